/*
 * Reports the outcome of binding or unbinding a user or a tag as one integer code passed to
 * bindCallBack. Each action has a success code followed by a failure code.
 */
package com.pridenix.xmpp.push.api;

public interface IBindCallBack {
	public int BIND_USER_SUCCESS = 1;
	public int BIND_USER_FAILED = 2;
	public int BIND_TAG_SUCCESS = 3;
	public int BIND_TAG_FAILED = 4;
	public int UNBIND_USER_SUCCESS = 5;
	public int UNBIND_USER_FAILED = 6;
	public int UNBIND_TAG_SUCCESS = 7;
	public int UNBIND_TAG_FAILED = 8;
	
	public void bindCallBack(int type);
	
}

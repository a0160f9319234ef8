/*
 * Contract for the XMPP session behind the push client. A user name and token are used both to
 * register an account, which returns a status code, and to log in. The connection can then be
 * checked for authentication and used to send messages, raw packets and server pings until logout.
 */
package com.pridenix.xmpp.push.api;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public interface Smack {

	/**
	 * 
	 * @param userName
	 * @param token
	 * @return 是否连接成功
	 */
	public boolean login(final String userName, final String token);

	/**
	 * 退出登陆
	 * 
	 * @return 是否成功
	 */
	public boolean logout();

	/**
	 * @return 是否登陆成功
	 */
	public boolean isAuthenticated();

	public void sendMessage(Message message)
			throws SmackException.NotConnectedException;

	public void sendServerPing();

	// 注册用户
	public int register(String username, String token);

	public boolean sendPacket(Packet packet) throws SmackException.NotConnectedException;

}

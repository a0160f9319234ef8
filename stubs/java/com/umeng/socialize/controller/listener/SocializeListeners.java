/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the share listener
 * ShareAbstractActivity implements.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener extends CallbackConfig.ICallbackListener {
		void onStart();

		/** stCode 200 为成功 */
		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}
}

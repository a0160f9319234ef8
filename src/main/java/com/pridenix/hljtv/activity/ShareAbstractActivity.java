/*
 * Base activity that sets up a social-sharing service when created and lets subclasses share text,
 * an image and a link to WeChat, WeChat Moments, Sina Weibo, QQ, Qzone and Tencent Weibo. onCreate
 * calls shareInfo, which registers the login and platform handlers and builds one content object
 * per platform. setShare fills those objects in place, so it must run after shareInfo. It then
 * either opens the SDK's platform picker or posts straight to one platform. showShareDialog shows
 * a bottom grid whose item positions turn into direct posts through setShare, and onDestroy
 * unregisters the picker callback.
 */
package com.pridenix.hljtv.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.adapter.ShareAdapter;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享的抽象类
 */
public class ShareAbstractActivity extends AbstractActivity {

	/**
	 * Callback for shares made through the picker; created in shareInfo, registered with the
	 * service each time setShare opens the picker, and unregistered in onDestroy.
	 */
	private CallbackConfig.ICallbackListener listener;

	/**
	 * Service taken from the factory under a fixed descriptor; protected so subclasses can reach
	 * its config.
	 */
	protected final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);

	private QQShareContent qqShareContent;

	private QZoneShareContent qZoneShareContent;

	private WeiXinShareContent weixinContent; // 微信分享内容
	private CircleShareContent circleMedia; // 微信朋友圈分享内容

	/**
	 * Image attached to every platform's content; set to the logo in shareInfo and replaced on
	 * each setShare call according to isIcon.
	 */
	private UMImage umImage;

	private Dialog shareDialog;

	private GridView shareGrideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setShare call, because the content objects that setShare fills stay
		// null until shareInfo creates them.
		shareInfo();
	}

	/**
	 * 分享内容
	 * @param type
	 *            显示分享分享界面还是直接分享true 为显示分享界面
	 * 
	 * @param shareMedia
	 *            是否包含腾讯微博
	 */
	public void setShare(boolean type, boolean shareMedia, String inviteContent, SHARE_MEDIA platform,
			String shareUrl, boolean newsOrQr, boolean isIcon) {
		// Nothing is built or shared unless isLogin() is true, so a call made while logged out
		// returns silently.
		if (isLogin()) {
			String shareCode = "";// 添加一个邀请码的字段
			String inviteCode = SharedPreferenceUtil.getString(this, "inviteCode");
			// The register link gets ?code= plus the stored invite code only when that code is
			// non-empty; for example, code ABC gives the base path followed by ?code=ABC.
			String sharePath = "http://app.example/sys/register/share"
					+ ("".equals(inviteCode) ? "" : ("?code=" + inviteCode));
			if (isIcon) {
				umImage = new UMImage(this, R.drawable.erweima);
			} else {
				umImage = new UMImage(this, R.drawable.hlj_logo); // 加载图片
			}
			// shareMedia true adds Tencent Weibo to the picker and sets the display order; false
			// lists the other five platforms and keeps the order set in shareInfo.
			if (shareMedia) {
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
				mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);

			} else {
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
			}
			

			String content = "";
			if (!StringUtil.isNullOrEmpty(inviteCode)) {
				shareCode = "我的邀请码：" + inviteCode + "，";
			}

			// With no inviteContent, a fixed promotional text plus the register link is used.
			// Otherwise newsOrQr true appends &code= and the invite code to inviteContent, and
			// false appends the register link. The invite prefix shareCode leads in every case.
			if (StringUtil.isNullOrEmpty(inviteContent)) {
				content = shareCode + "我正在使用" + "#黑龙江新闻#" + "手机客户端，最具本地新闻特色的APP，查看本地新闻资讯，发现身边新闻线索，多种互动玩法，瞬间收礼收到爆，马上下载注册，和我一起赢取丰富奖品呦~~"
						+ " 下载地址链接：" + sharePath + " ";
			} else {
				if (newsOrQr) {
					content = shareCode + inviteContent + ("".equals(inviteCode) ? "" : ("&code=" + inviteCode)) + " ";
				} else {
					content = shareCode + inviteContent + sharePath + " ";
				}

			}

			mController.setShareContent(content);
			mController.setShareImage(umImage);
			// 没有指定分享链接时使用注册分享地址
			if (StringUtil.isNullOrEmpty(shareUrl)) {
				qqShareContent.setTargetUrl(sharePath);
				qZoneShareContent.setTargetUrl(sharePath);
			} else {
				qqShareContent.setTargetUrl(shareUrl);
				qZoneShareContent.setTargetUrl(shareUrl);
			}

			// 设置QQ空间分享内容
			qZoneShareContent.setTitle(getResources().getString(R.string.shareTitle));
			qZoneShareContent.setShareContent(content);
			qZoneShareContent.setShareImage(umImage);
			mController.setShareMedia(qZoneShareContent);

			// 设置分享QQ的内容--------------------------------------------------------------
			qqShareContent.setTitle(getResources().getString(R.string.shareTitle));
			qqShareContent.setShareContent(content);
			qqShareContent.setShareImage(umImage);
			mController.setShareMedia(qqShareContent);
			// 设置分享微信的内容---------------------------------------------------------
			weixinContent.setTitle(getResources().getString(R.string.shareTitle));
			weixinContent.setShareContent(content);
			weixinContent.setShareImage(umImage);
			if (StringUtil.isNullOrEmpty(shareUrl)) {
				weixinContent.setTargetUrl(sharePath);
			} else {
				weixinContent.setTargetUrl(shareUrl);
			}
			mController.setShareMedia(weixinContent);

			// 设置分享微信--朋友圈
			circleMedia.setTitle(content);
			circleMedia.setShareImage(umImage);
			circleMedia.setShareContent(getResources().getString(R.string.shareTitle));

			if (StringUtil.isNullOrEmpty(shareUrl)) {
				circleMedia.setTargetUrl(sharePath);
			} else {
				circleMedia.setTargetUrl(shareUrl);
			}

			mController.setShareMedia(circleMedia);
			// type true registers the listener and opens the picker, and any exception while
			// opening is only printed. type false posts straight to the given platform with an
			// inline callback that behaves like the listener.
			if (type) {
				mController.registerListener(listener);
				try {
					mController.openShare(this, false);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						showShortToastMessage(getResources().getString(R.string.shareing));
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
						// Status 200 shows the success toast and passes the platform to
						// decidePlatform, 40000 shows nothing, and any other code shows the
						// failure toast.
						if (stCode == 200) {
							showShortToastMessage(getResources().getString(R.string.share_ok));
							decidePlatform(platform);
						} else if (stCode != 40000) {
							showShortToastMessage(getResources().getString(R.string.share_fail));
						}
					}
				});

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Registers the Sina and Tencent Weibo SSO handlers and removes Renren, Douban and SMS from
	 * the picker. It turns off the SDK's own toasts and builds the content holders. It then adds
	 * the QQ, Qzone, WeChat and Moments handlers, using IDs and secrets read from string
	 * resources.
	 */
	private void shareInfo() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		umImage = new UMImage(this, R.drawable.hlj_logo); // 加载图片

		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SMS);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
		mController.getConfig().closeToast();

		// 微信分享
		weixinContent = new WeiXinShareContent(umImage);
		// 微信分享朋友圈
		circleMedia = new CircleShareContent(umImage);

		qZoneShareContent = new QZoneShareContent();
		qqShareContent = new QQShareContent();

		String qqAppID = getString(R.string.qqAppID);
		String qqAppSecret = getString(R.string.qqAppSecret);

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppID, qqAppSecret);
		qqSsoHandler.addToSocialSDK();

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, qqAppID, qqAppSecret);
		qZoneSsoHandler.addToSocialSDK();

		String wxAppID = getString(R.string.wxAppID);
		String wxAppSecret = getString(R.string.wxAppSecret);

		// 参数1为当前Activity， 参数2为开发者在微信开放平台注册的appId， 参数3为开发者在微信开放平台注册的appSecret.
		UMWXHandler wxHandler = new UMWXHandler(this, wxAppID, wxAppSecret);
		wxHandler.addToSocialSDK();
		// 微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, wxAppID, wxAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		listener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				LogUtil.i("父类的监听~~~~~~");

				showShortToastMessage(getResources().getString(R.string.shareing));
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				// Same status handling as the inline callback in setShare.
				if (stCode == 200) {
					showShortToastMessage(getResources().getString(R.string.share_ok));
					decidePlatform(platform);
				} else if (stCode != 40000) {
					showShortToastMessage(getResources().getString(R.string.share_fail));
				}
			}
		};
	}

	/**
     * 显示分享窗
     */
    public Dialog showShareDialog() {
        // show() comes before the window's setContentView so that the custom layout is not
        // replaced when the dialog first builds its own content.
        shareDialog = new AlertDialog.Builder(this).create();
        shareDialog.show();
        shareDialog.getWindow().setContentView(R.layout.share_pop_layout);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        // Width is set to FlyApplication.widthPixels so the sheet spans the bottom edge.
        lp.width = FlyApplication.widthPixels;
    	shareDialog.getWindow().setAttributes(lp);
    	shareDialog.getWindow().setWindowAnimations(R.style.sharedialog);
        shareGrideView = (GridView) shareDialog.findViewById(R.id.gv_share);
        shareGrideView.setAdapter(new ShareAdapter(this));
        // The listener is attached only after shareGrideView has been assigned just above;
        // setShareOnItemClick dereferences it directly.
        setShareOnItemClick();
        return shareDialog;
    }
    
    /**
     * 分享窗内容点击监听
     */
    public void setShareOnItemClick() {
        shareGrideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 5 map to WeChat, Moments, Sina, QQ, Qzone and Tencent Weibo. Each
                // posts directly with the default text and the register link, then closes the
                // dialog, and any other position does nothing.
                switch (position) {
                case 0:
                	setShare(false, true, "", SHARE_MEDIA.WEIXIN, "", false, false);
            		shareDialog.dismiss();
                    break;
                case 1:
                	setShare(false, true, "", SHARE_MEDIA.WEIXIN_CIRCLE, "", false, false);
            		shareDialog.dismiss();
                    break;
                case 2:
                	setShare(false, true, "", SHARE_MEDIA.SINA, "", false, false);
            		shareDialog.dismiss();
                    break;
                case 3:
                	setShare(false, true, "", SHARE_MEDIA.QQ, "", false, false);
            		shareDialog.dismiss();
                    break;
                case 4:
                	setShare(false, true, "", SHARE_MEDIA.QZONE, "", false, false);
            		shareDialog.dismiss();
                    break;
                case 5:
                	setShare(false, true, "", SHARE_MEDIA.TENCENT, "", false, false);
            		shareDialog.dismiss();
                    break;
                }
            }

        });
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering removes the callback that setShare registered with the service; the check
		// skips this when shareInfo never assigned the listener.
		if (listener != null) {
			mController.unregisterListener(listener);
		}
	}

	
}

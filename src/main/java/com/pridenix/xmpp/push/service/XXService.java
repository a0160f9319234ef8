/*
 * Keeps an XMPP push session alive for an Android service: on start it registers the device
 * account once, records success in shared preferences, and from then on logs in. Registration and
 * login run on their own background threads, which report back through handler posts so that state
 * changes happen on the main thread. Any failure other than logout or register schedules a
 * reconnect alarm with a doubling delay, and the alarm receiver retries by registering or logging
 * in. Authenticated sessions can send bind and tag IQs; the last request's packet ID is kept so
 * that its reply is turned into a numeric code for the registered callback.
 */
package com.pridenix.xmpp.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.pridenix.xmpp.push.R;
import com.pridenix.xmpp.push.api.EventHandler;
import com.pridenix.xmpp.push.api.IBindCallBack;
import com.pridenix.xmpp.push.core.SmackImpl;
import com.pridenix.xmpp.push.element.MsgBody;
import com.pridenix.xmpp.push.element.ResIQ;
import com.pridenix.xmpp.push.element.SinoIQ;
import com.pridenix.xmpp.push.receiver.XXBroadcastReceiver;
import com.pridenix.xmpp.push.utils.Constants;
import com.pridenix.xmpp.push.utils.Installation;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Packet;

public abstract class XXService extends BaseService implements EventHandler, PacketListener {



	/**
	 * Reason that connectionFailed treats as a deliberate logout, cancelling the reconnect alarm
	 * instead of scheduling another.
	 */
	public static final String LOGOUT = "logout";
	
	public static final String PONG_TIMEOUT = "pong timeout";
	public static final String PONG_EXCEPTION = "pong exception";
	public static final String DISCONNECTED_WITHOUT_WARNING = "disconnected without warning";

	
	// constants
	private static final int RECONNECT_MAXIMUM = 10 * 60;
	/**
	 * First reconnect delay in seconds; connectionFailed doubles it after each scheduled retry,
	 * giving 5, 10, 20, 40, 80, 160, 320, then 640 clamped to RECONNECT_MAXIMUM (600).
	 */
	private static final int RECONNECT_AFTER = 5;

	protected static int SERVICE_NOTIFICATION = 1; // Notification ID
	
	/**
	 * Packet ID of the latest bind or tag IQ; MyIQListener ignores any reply whose ID differs, so
	 * only the newest request is answered.
	 */
	private String bindID = null;
	
	public static final int CONNECTED = 0;
	public static final int CONNECTING = 1;
	public static final int DISCONNECTED = -1;
	
	private MsgBody body;
	
	private IBindCallBack iBindCallBack;
	
	/**
	 * Built when the service is created, so posted runnables run on the main thread.
	 */
	private Handler mMainHandler = new Handler();

	// connect helpers
	private Thread mConnectingThread;
	/**
	 * Single PendingIntent reused for every reconnect; AlarmManager.set with the same
	 * PendingIntent replaces any pending alarm, so at most one retry is queued.
	 */
	private PendingIntent mPAlarmIntent;
	
	/**
	 * Read by ReconnectAlarmReceiver, which only retries while this is DISCONNECTED.
	 */
	private int mConnectedState = DISCONNECTED;
	private int mReconnectTimeout = RECONNECT_AFTER;
	/**
	 * Replaced by each register or login thread, so the last attempt to start owns the session.
	 */
	private SmackImpl mSmackable; // class implementing the XMPP functionality
	
	private Intent mAlarmIntent = new Intent(Constants.RECONNECT_ALARM);
	private BroadcastReceiver mAlarmReceiver = new ReconnectAlarmReceiver();
	private Thread mRegisterThread;
	private LogoutReceiver mLogoutReceiver = new LogoutReceiver();
	private String password = "######";
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.i("xxService onCreate");
		// 注册事件
		XXBroadcastReceiver.mListeners.add(this);
		
		// Made once here because connectionFailed, onDestroy and logout all cancel or set the
		// alarm through this same object.
		mPAlarmIntent = PendingIntent.getBroadcast(this, 0, mAlarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		registerReceiver(mAlarmReceiver, new IntentFilter(
				Constants.RECONNECT_ALARM));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.LOGOUT_ACTION);
		registerReceiver(mLogoutReceiver, filter);
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i("xxService start");
		// Work is done only for a non-null intent that is the boot action or arrives without an
		// authenticated session; a null intent, as START_STICKY restarts deliver, does nothing.
		if (intent !=null && (TextUtils.equals(intent.getAction(), Constants.BOOT_COMPLETED_ACTION)
				|| mSmackable == null || !mSmackable.isAuthenticated())) {
			
			boolean registerFlag = SharedPreferenceUtil.getBoolean(XXService.this, "pushregisterFlag");
			if (!registerFlag) {

				// Registration uses the bare installation ID while every login prefixes
				// Constants.PROJECTNAME.
				register(Installation.getID(this),password);
				
			}else {
				if (!TextUtils.isEmpty(Installation.getID(this)) && !TextUtils.isEmpty(password)) {
					LogUtil.i("service中登录");
					login(Constants.PROJECTNAME + Installation.getID(this),password);
				}
				
			}
			
		}
		
		return Service.START_STICKY;
	}
	
	public void registerBindCallBack(IBindCallBack iBindCallBack) {
		this.iBindCallBack = iBindCallBack;
	}
	
	public void removeBindCallBack() {
		this.iBindCallBack = null;
	}
	
	/**
	 * 是否登录
	 */
	public boolean isAuthenticated() {
		if (mSmackable != null) {
			return mSmackable.isAuthenticated();
		}
		return false;
	}

	/**
	 * 强制登出
	 */
	public boolean logout() {
		// Stays false when no session exists, so a logout without a connection still clears state
		// and cancels the alarm but returns false.
		boolean isLogout = false;
		// stop a connection attempt that is still running
		if (mConnectingThread != null) {
			synchronized (mConnectingThread) {
				try {
					mConnectingThread.interrupt();
					// Waits at most 50 ms; the thread reference is dropped in finally whether or
					// not it has stopped.
					mConnectingThread.join(50);
				} catch (InterruptedException e) {
					LogUtil.e("doDisconnect: failed catching connecting thread");
				} finally {
					mConnectingThread = null;
				}
			}
		}
		if (mSmackable != null) {
			isLogout = mSmackable.logout();
			mSmackable = null;
		}
		// Passing LOGOUT marks the state DISCONNECTED and cancels any queued reconnect alarm.
		connectionFailed(LOGOUT, 0);
		
		return isLogout;
	}
	
	/**
	 * 登陆到网络
	 */
	public void login(final String account, final String password) {
		LogUtil.i("UUID=="+account);
		// A network state of 0 means no connection: failing through connectionFailed with that
		// state cancels the alarm rather than scheduling a retry.
		if (NetWorkUtil.getNetworkState(this) == 0) {
			connectionFailed("network error", 0);
			return;
		}else {
			// Only one login thread at a time; a second call while one runs is dropped, and the
			// field is cleared in finally.
			if (mConnectingThread != null) {
				LogUtil.i("a connection is still goign on!");
				return;
			}
			mConnectingThread = new Thread() {
				@Override
				public void run() {
					try {
						postConnecting();
						mSmackable = new SmackImpl(XXService.this);
						mSmackable.setMessageListener(XXService.this);
						// Only login sessions get the IQ listener, so bind and tag replies are
						// seen only after a successful login.
						mSmackable.setIQListener(new MyIQListener());
						if (mSmackable.login(account, password)) {
							postConnectionScuessed("login");
							LogUtil.i("login scuess");
						}else {
							postConnectionFailed("login", 0);
							LogUtil.i("login failed");
						}

					} catch (Exception e) {
						// The failure reason becomes the exception text, which connectionFailed
						// handles in its retry branch.
						String message = e.getLocalizedMessage();
						if (e.getCause() != null) {
							message += "\n" + e.getCause().getLocalizedMessage();
						}
						postConnectionFailed(message, 0);
						LogUtil.i("YaximXMPPException in doConnect():");
						e.printStackTrace();
						
					} finally {
						if (mConnectingThread != null) {
							synchronized (mConnectingThread) {
								mConnectingThread = null;
							}
						}
					}
				}
			};
			mConnectingThread.start();
		}
	}
	
	/**
	 * 连接失败处理：登出时取消重连，注册时账号已存在则登录，否则按退避时间安排重连。
	 * @param reason
	 */
	private void connectionFailed(final String reason, final int code) {
		LogUtil.i("connectionFailed: " + reason);
		mConnectedState = DISCONNECTED;
		// Three paths: LOGOUT cancels retries; "register" acts only on code 1; every other reason
		// schedules a backoff retry when the network is up.
		if (TextUtils.equals(reason, LOGOUT)) {
			((AlarmManager)this.getSystemService(Context.ALARM_SERVICE)).cancel(mPAlarmIntent);
		}else if ("register".equals(reason)) {
			switch (code) {
			// Code 1 means the account exists, so a login follows; codes 0, 2 and 4 from register
			// do nothing here.
			case 1: //已经有该账号，就重新登录
				
				login(Constants.PROJECTNAME + Installation.getID(this), password);
				break;

			default:
				break;
			}
		}else {
			// With no network the alarm is cancelled; onNetChange restarts login when connectivity
			// returns.
			if (NetWorkUtil.getNetworkState(this) == 0) {
				((AlarmManager)this.getSystemService(Context.ALARM_SERVICE)).cancel(mPAlarmIntent);
			}else {
				String account = Installation.getID(this);
				if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
					LogUtil.d("connectionFailed(): registering reconnect in "
							+ mReconnectTimeout + "s");
					((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
							+ mReconnectTimeout * 1000, mPAlarmIntent);
					
					mReconnectTimeout = mReconnectTimeout * 2;
					if (mReconnectTimeout > RECONNECT_MAXIMUM) {
						mReconnectTimeout = RECONNECT_MAXIMUM;
					}
				}else {
					LogUtil.d("account = null || password = null");
				}
				
			}
			
		}

	}
	
	public class LogoutReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.LOGOUT_ACTION)) {
				logout();
			}
		}
		
	}
	
	/**
	 * 发送异步消息，刷新界面<br>
	 * 
	 * @param reason
	 */
	private void postConnectionScuessed(final String reason) {
		mMainHandler.post(new Runnable() {
            public void run() {
            	connectionScuessed(reason);
            }
		});
		
	}
	
	/**
	 * 连接成功处理，注册成功后保存标志并登录。
	 * 
	 * @param reason
	 */
	private void connectionScuessed(final String reason) {
		// Any success, register or login, resets the backoff to RECONNECT_AFTER.
		mConnectedState = CONNECTED;
		mReconnectTimeout = RECONNECT_AFTER;
		if (TextUtils.equals(reason, "register")) {
			LogUtil.i("保存注册成功标志");
			// The flag saved here makes onStartCommand and the reconnect alarm choose login over
			// register from now on.
			SharedPreferenceUtil.saveBoolean(this, "pushregisterFlag", true);
			login(Constants.PROJECTNAME + Installation.getID(this), password);
		}
	}
	
	/**
	 * 发送异步消息，刷新界面。
	 */
	private void postConnecting() {
		// Posted instead of set directly, so state changes stay on the main thread like the other
		// handler callbacks.
		mMainHandler.post(new Runnable() {
            public void run() {
            	connecting();
            }
		});
		
	}
	
	private void connecting() {
		mConnectedState = CONNECTING;
	}
	
	/**
	 * 发送异步消息，刷新界面。<br>
	 * @param reason
	 */
	public void postConnectionFailed(final String reason, final int code) {
		mMainHandler.post(new Runnable() {
            public void run() {
            	connectionFailed(reason, code);
            }
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes each onCreate step, then logout ends the session; its LOGOUT path cancels the
		// same alarm again.
		XXBroadcastReceiver.mListeners.remove(this);
		((AlarmManager)this.getSystemService(Context.ALARM_SERVICE)).cancel(mPAlarmIntent);
		unregisterReceiver(mAlarmReceiver);
		unregisterReceiver(mLogoutReceiver);
		logout();
	}
	
	public void newMessage(final String title, final String message,
			final Map<String, String> extras, final Class<?> targetClass) {
		// The sound plays only when the stored soundNotify flag is false; the notification itself
		// is shown on the main thread.
		boolean soundNotify = SharedPreferenceUtil.getBoolean(getApplicationContext(), "soundNotify");
		if (!soundNotify) {
			MediaPlayer.create(XXService.this, R.raw.office).start();
		}
		
		mMainHandler.post(new Runnable() {
            public void run() {
            	notifyClient(title, message, extras, targetClass);
            }
		});
	}
	
	@Override
	public void onNetChange() {
		// Losing the network cancels retries; regaining it logs in straight away if no
		// authenticated session exists, without waiting for the alarm.
		if (NetWorkUtil.getNetworkState(this) == 0) {
			connectionFailed("network error", 0);
		}else {
			if (!isAuthenticated()) {
				String account = Installation.getID(this);
				if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
					login(Constants.PROJECTNAME + account, password);
				}
			}
		}
	}
	
	public void register(final String account, final String password) {
		// Like login, only one register thread runs; the field is cleared in finally.
		if (mRegisterThread != null) {
			LogUtil.i("a register is still goign on!");
			return;
		}
		mRegisterThread = new Thread() {
			@Override
			public void run() {
				try {
					postConnecting();
					mSmackable = new SmackImpl(XXService.this);
					mSmackable.setMessageListener(XXService.this);
					// Result mapping: 0 no result, 1 account exists, 2 failed, 3 success; any
					// other value posts nothing.
					int result = mSmackable.register(account, password);
					switch (result) {
					case 0:
						LogUtil.i("register failed  无结果");
						postConnectionFailed("register", 0);
						break;
					case 1:
						LogUtil.i("register failed  账号已存在");
						postConnectionFailed("register", 1);
						break;
					case 2:
						LogUtil.i("register failed  ");
						postConnectionFailed("register", 2);
						break;
					case 3:
						postConnectionScuessed("register");
						LogUtil.i("register scuess");
						break;

					default:
						break;
					}

				} catch (Exception e) {
					String message = e.getLocalizedMessage();
					if (e.getCause() != null) {
						message += "\n" + e.getCause().getLocalizedMessage();
					}
					// Code 4 with an exception message as the reason falls into connectionFailed's
					// retry branch, not the register branch.
					postConnectionFailed(message, 4);
					LogUtil.i("XMPPException in doConnect():");
					e.printStackTrace();

				} finally {
					if (mRegisterThread != null) {
						synchronized (mRegisterThread) {
							mRegisterThread = null;
						}
					}
				}
			}
		};
		mRegisterThread.start();
	}
	
	/**
	 * 绑定设备
	 * @param flag
	 * @throws SmackException.NotConnectedException 
	 */
	public boolean toDevices(String userId, String flag) throws SmackException.NotConnectedException {
		boolean sent = false;
		// Returns false without sending when either argument is empty or no authenticated session
		// exists.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(flag)) {
			SinoIQ iq = new SinoIQ("user", "user-devices");
			iq.setTo(Constants.XMPPSERVICENAME);
			iq.setFrom(Constants.PROJECTNAME + Installation.getID(this) +"@" +Constants.XMPPSERVICENAME);
			// bindID is updated before the session check, so an unsent request still replaces the
			// ID awaited by MyIQListener.
			bindID = iq.getPacketID();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("code", Constants.PROJECTNAME);
			paramMap.put("userid", userId);
			paramMap.put("flag", flag);
			iq.setAttributes(paramMap);
			if (mSmackable != null && mSmackable.isAuthenticated()) {
				LogUtil.i("用户绑定设备 " + iq.toXML());
				sent = mSmackable.sendPacket(iq);
			}
			
		}
		return sent;
	}
	
	/**
	 * 用户打标签
	 * @param name
	 * @param code
	 * @param type
	 * @param userId
	 * @param flag
	 * @throws SmackException.NotConnectedException 
	 */
	public boolean toDevicesTag(String name, String code, String type, 
			String userId, String flag) throws SmackException.NotConnectedException {
		boolean sent = false;
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(type) 
				&& !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(flag)) {
			// All five arguments must be non-empty; the project name goes in as "pcode" and the
			// caller's code as "code".
			SinoIQ iq = new SinoIQ("tag", "iq-tag");
			iq.setTo(Constants.XMPPSERVICENAME);
			iq.setFrom(Constants.PROJECTNAME + Installation.getID(this) +"@" +Constants.XMPPSERVICENAME);
			bindID = iq.getPacketID();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("name", name);
			paramMap.put("type", type);
			paramMap.put("code", code);
			paramMap.put("pcode", Constants.PROJECTNAME);
			paramMap.put("userid", userId);
			paramMap.put("flag", flag);
			iq.setAttributes(paramMap);
			if (mSmackable != null && mSmackable.isAuthenticated()) {
				sent = mSmackable.sendPacket(iq);
			}
			
		}
		return sent;
	}
	
	/**
	 * 绑定回执（IQ）监听
	 * 
	 */
	private class MyIQListener implements PacketListener {

		@Override
		public void processPacket(Packet packet)
				throws SmackException.NotConnectedException {
			// A reply counts only if it is a ResIQ whose packet ID matches bindID.
			if (!TextUtils.isEmpty(bindID) && TextUtils.equals(bindID, packet.getPacketID()) 
					&& packet instanceof ResIQ) {
				ResIQ iq = (ResIQ) packet;
				LogUtil.i("xxSerivce ResIQ" + iq.toXML());
				String type = iq.getBind();
				String flag = iq.getFlag();
				String code = iq.getCode();
				// The reply's bind type and flag choose the code; a code text containing "exist"
				// or "success" counts as success, so adding an existing tag reports 3.
				if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "tag")) {
					if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "add")) {
						if (!TextUtils.isEmpty(code) && (code.contains("exist")
								|| code.contains("success"))) {
							
							postHandler(3); //标签绑定成功
						}else {
							
							postHandler(4); //标签绑定失败
						}
					}else if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "remove")) {
						if (!TextUtils.isEmpty(code) && (code.contains("exist")
								|| code.contains("success"))) {
							
							postHandler(7); //标签解绑定成功
						}else {
							
							postHandler(8); //标签解绑定失败
						}
					}
				}else if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "user-devices")) {
					if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "add")) {
						if (!TextUtils.isEmpty(code) && (code.contains("exist") 
								|| code.contains("success"))) {
							
							postHandler(1);  //绑定设备成功
						}else {
							
							postHandler(2);  //绑定设备失败
						}
					}else if (!TextUtils.isEmpty(flag) && TextUtils.equals(flag, "remove")) {
						if (!TextUtils.isEmpty(code) && (code.contains("exist")
								|| code.contains("success"))) {
							
							postHandler(5);  //解除绑定成功
						}else {
							
							postHandler(6);  //解除绑定失败
						}
					}
				}
				
			}
			
			
		}
		
	}
	
	/**
	 * Codes passed to the callback: 1/2 device bind, 3/4 tag add, 5/6 device unbind, 7/8 tag remove.
	 */
	private void postHandler(final int code) {
		// The callback field is read when the runnable runs on the main thread, not when posted.
		mMainHandler.post(new Runnable() {
            public void run() {
            	// the callback may have been removed before the reply arrived
            	if (iBindCallBack != null) {
            		iBindCallBack.bindCallBack(code);
            	}
            }
		});
	}

	/**
	 * 用于重连的ALARM.
	 */
	private class ReconnectAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent i) {
			
			LogUtil.d("Alarm received.");
			// CONNECTING also aborts, so an alarm firing during an attempt does not start a second
			// one.
			if (mConnectedState != DISCONNECTED) {
				LogUtil.d("Reconnect attempt aborted: we are connected again!");
				return;
			}
			String account = Installation.getID(XXService.this);
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
				// Mirrors onStartCommand: register until the success flag is saved, then log in
				// with the prefixed account.
				if (!SharedPreferenceUtil.getBoolean(XXService.this, "pushregisterFlag")) {
					register(account, password);
				} else {
					login(Constants.PROJECTNAME + account, password);
				}
			}else {
				LogUtil.d("account = null || password = null");
			}
		}
	}
}

/*
 * Implements the Smack session over one plain TCP XMPP connection. login reconnects, starts the
 * library's ping and delivery receipts, authenticates, announces presence, and then wires
 * listeners plus a pair of AlarmManager broadcasts that check the link. The 15-minute ping alarm
 * calls sendServerPing, which arms a pong timeout. The pong listener clears that timeout when the
 * matching reply arrives; otherwise the timeout receiver reports the failure to XXService and
 * calls logout. mPingID is the state these three share. register uses the same connection to send
 * an in-band registration IQ and maps the reply to the REGIST_ codes.
 */
package com.pridenix.xmpp.push.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pridenix.xmpp.push.api.Smack;
import com.pridenix.xmpp.push.provider.ResIQProvider;
import com.pridenix.xmpp.push.service.XXService;
import com.pridenix.xmpp.push.utils.Constants;
import com.pridenix.xmpp.push.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

public class SmackImpl implements Smack {

	/**
	 * Receives failure reports and supplies the system services and receivers; logout sets it to
	 * null, and registerAllListener checks for that.
	 */
	private XXService mService;
	/**
	 * Built once in the constructor; login and register reuse it by disconnecting and connecting
	 * it again.
	 */
	private XMPPConnection mXMPPConnection;
	private ConnectionConfiguration mXMPPConfig;

	/**
	 * Assigned only in initServiceDiscovery, and only when a receipt listener was set before
	 * login.
	 */
	private DeliveryReceiptManager dm;
	private PacketListener mPongListener;
	/**
	 * Set through setMessageListener and attached to the connection by registerMessageListener
	 * after a successful login.
	 */
	private PacketListener mMessageListener;
	private PacketListener mIQListener;
	private ReceiptReceivedListener mReceiptReceivedListener;
	private PingFailedListener mPingFailedListener;

	/**
	 * Its action matches the IntentFilter that registerPongListener gives to mPingAlarmReceiver,
	 * so the alarm reaches that receiver.
	 */
	private Intent mPingAlarmIntent = new Intent(Constants.PING_ALARM);
	private PendingIntent mPingAlarmPendIntent;
	private Intent mPongTimeoutAlarmIntent = new Intent(
			Constants.PONG_TIMEOUT_ALARM);
	private PendingIntent mPongTimeoutAlarmPendIntent;

	private PongTimeoutAlarmReceiver mPongTimeoutAlarmReceiver = new PongTimeoutAlarmReceiver();
	private BroadcastReceiver mPingAlarmReceiver = new PingAlarmReceiver();

	/**
	 * Packet ID of the ping awaiting its pong. null means none is in flight. sendServerPing sets
	 * it; the pong listener, the timeout receiver and registerPongListener clear it.
	 */
	private String mPingID;
	/**
	 * Send time of the pending ping, used only to log the latency when the pong arrives.
	 */
	private long mPingTimestamp;

	/**
	 * 30 seconds, used as the library's reply timeout and as the base of the pong timeout.
	 */
	private static final int PACKET_TIMEOUT = 30000;

	private static final String DEFAULT_IDENTITY_CATEGORY = "client";
	private static final String DEFAULT_IDENTITY_NAME = "HLJNS";
	private static final String DEFAULT_IDENTITY_TYPE = "Android";

	/**
	 * Results returned by register; 0 also covers a missing connection, no reply, or a reply of
	 * another type.
	 */
	public static final int REGIST_NO_DATA = 0;
	public static final int REGIST_EXIST = 1;
	public static final int REGIST_FAILED = 2;
	public static final int REGIST_SUCCEED = 3;
	public static final int REGIST_SERVICE_EXCEPTION = 4;

	/**
	 * Must be set before login, because initServiceDiscovery attaches the receipt manager only
	 * when this listener is non-null.
	 */
	public void setReceiptReceivedListener(
			ReceiptReceivedListener mReceiptReceivedListener) {
		this.mReceiptReceivedListener = mReceiptReceivedListener;
	}

	public SmackImpl(XXService mService) {
		mXMPPConfig = new ConnectionConfiguration(Constants.XMPPHOST,
				Integer.parseInt(Constants.XMPPPORT), Constants.XMPPSERVICENAME);
		mXMPPConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// Automatic reconnection is off; closures reach the service through postConnectionFailed
		// instead, and recovery is left to it.
		mXMPPConfig.setReconnectionAllowed(false);
		mXMPPConfig.setSendPresence(true);
		mXMPPConfig.setCompressionEnabled(false);
		mXMPPConfig.setDebuggerEnabled(true);
		mXMPPConnection = new XMPPTCPConnection(mXMPPConfig);
		this.mService = mService;
	}

	static {
		// Runs once at class load, so the providers and identity exist before any connection is
		// built.
		registerSmackProviders();
	}

	static void registerSmackProviders() {
		// Parses IQ children named response in the response-bind namespace with ResIQProvider.
		ProviderManager.addIQProvider("response", "response-bind",
				new ResIQProvider());
		ProviderManager.addIQProvider("ping", "urn:xmpp:ping",
				new PingProvider());
		// Enables SASL PLAIN at preference index 0.
		SASLAuthentication.supportSASLMechanism("PLAIN", 0);
		DiscoverInfo.Identity identity = new DiscoverInfo.Identity(
				DEFAULT_IDENTITY_CATEGORY, DEFAULT_IDENTITY_NAME,
				DEFAULT_IDENTITY_TYPE);
		ServiceDiscoveryManager.setDefaultIdentity(identity);
	}

	@Override
	public boolean login(final String userName, final String token) {
		try {

			// A repeat login first closes any open stream, so connect below always starts a new
			// one.
			if (mXMPPConnection.isConnected()) {
				try {
					mXMPPConnection.disconnect();
				} catch (Exception e) {
					LogUtil.d("conn.disconnect() failed: " + e);
				}
			}

			// This is a global library setting. It also bounds how long register waits for its
			// reply.
			SmackConfiguration.setDefaultPacketReplyTimeout(PACKET_TIMEOUT);
			mXMPPConnection.connect();

			// Turns a connect that ended silently into the same logged failure path as a thrown
			// one.
			if (!mXMPPConnection.isConnected()) {
				throw new Exception("SMACK connect failed without exception!");
			}
			// Reports both error closures and normal closures to the service. The reconnect
			// callbacks only log, since reconnection is disabled.
			mXMPPConnection.addConnectionListener(new ConnectionListener() {

				@Override
				public void connectionClosedOnError(Exception e) {
					LogUtil.e("connectionClosedOnError  ");
					e.printStackTrace();
					mService.postConnectionFailed(e.getMessage(), 0);

				}

				@Override
				public void connectionClosed() {
					LogUtil.e("connectionClosed");
					mService.postConnectionFailed("", 0);

				}

				@Override
				public void reconnectingIn(int arg0) {
					LogUtil.e("reconnectingIn");

				}

				@Override
				public void reconnectionFailed(Exception e) {
					LogUtil.e("reconnectionFailed");

				}

				@Override
				public void reconnectionSuccessful() {
					LogUtil.e("reconnectionSuccessful");

				}

				@Override
				public void authenticated(XMPPConnection arg0) {
					LogUtil.e("authenticated");

				}

				@Override
				public void connected(XMPPConnection arg0) {
					LogUtil.i("connected");

				}

			});
			// Needs a live connection because it pings the server; a NotConnectedException there
			// triggers logout.
			initServiceDiscovery();
			// Authenticates only when the stream is not already authenticated.
			if (!mXMPPConnection.isAuthenticated()) {
				LogUtil.i("登录中" + userName);
				mXMPPConnection.login(userName, token);

			}

			mXMPPConnection.sendPacket(new Presence(Presence.Type.available));
			// Reached only if every step above succeeded, since any exception jumps to the catch
			// blocks and skips the pong listener and alarms.
			registerPongListener();
		} catch (XMPPException.XMPPErrorException e) {
			LogUtil.e("login: " + e.getXMPPError().getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.e("login2(): " + Log.getStackTraceString(e));
			e.printStackTrace();
		}
		// Runs after failures too; it does nothing unless the connection ended up authenticated.
		registerAllListener();
		// The result reflects the connection state, not whether each step above ran.
		return mXMPPConnection.isAuthenticated();
	}

	@Override
	public boolean logout() {
		LogUtil.d("unRegisterCallback()");
		try {
			// remove callbacks _before_ tossing old connection
			if (mMessageListener != null) {
				// Only listeners that were set are removed, which mirrors registerMessageListener
				// attaching only non-null ones.
				mXMPPConnection.removePacketListener(mMessageListener);
			}
			if (mIQListener != null) {
				mXMPPConnection.removePacketListener(mIQListener);
			}
			if (mReceiptReceivedListener != null) {
				dm.removeReceiptReceivedListener(mReceiptReceivedListener);
			}
			if (mPingFailedListener != null) {
				PingManager pingManager = PingManager
						.getInstanceFor(mXMPPConnection);
				pingManager.unregisterPingFailedListener(mPingFailedListener);
			}
			// Removing listeners, alarms and receivers before disconnecting stops a late pong or
			// alarm from acting on a closed session.
			mXMPPConnection.removePacketListener(mPongListener);
			((AlarmManager) mService.getSystemService(Context.ALARM_SERVICE))
					.cancel(mPingAlarmPendIntent);
			((AlarmManager) mService.getSystemService(Context.ALARM_SERVICE))
					.cancel(mPongTimeoutAlarmPendIntent);
			mService.unregisterReceiver(mPingAlarmReceiver);
			mService.unregisterReceiver(mPongTimeoutAlarmReceiver);
		} catch (Exception e) {
			// the ping alarms and their receivers are set up only by a login that succeeded; their
			// absence must not keep the connection open
			LogUtil.d("unRegisterCallback(): " + e);
		}
		
			// The disconnect runs on its own thread so the caller, which may be a broadcast
			// receiver such as the pong timeout, does not wait for the socket to close.
			if (mXMPPConnection.isConnected()) {
				// disconnect on a separate thread
				new Thread() {
					@Override
					public void run() {
						LogUtil.d("shutDown thread started");
						try {
							mXMPPConnection.disconnect();
						} catch (SmackException.NotConnectedException e) {
							e.printStackTrace();
						}
						LogUtil.d("shutDown thread finished");
					}
				}.start();
			}
			// From here on this instance cannot reach the service, so alarms, receivers and
			// failure reports that need it cannot be set up again.
			mService = null;
		// Returns true in every case; cleanup errors are only logged.
		return true;
	}

	@Override
	public boolean isAuthenticated() {

		// All three must hold: the object exists, the socket is open, and the login is done.
		return (mXMPPConnection != null && mXMPPConnection.isConnected() && mXMPPConnection
				.isAuthenticated());
	}

	@Override
	public void sendMessage(Message message) throws SmackException.NotConnectedException {

		// When not authenticated, the message is dropped without an exception.
		if (isAuthenticated()) {
			mXMPPConnection.sendPacket(message);
		}
	}

	@Override
	public void sendServerPing() {
		// Allows only one ping in flight; repeats are ignored until a pong or the timeout clears
		// mPingID.
		if (mPingID != null) {
			LogUtil.d("Ping: requested, but still waiting for " + mPingID);
			return; // a ping is still on its way
		}
		Ping ping = new Ping();
		ping.setType(IQ.Type.GET);
		ping.setTo(Constants.XMPPHOST);
		mPingID = ping.getPacketID();
		mPingTimestamp = System.currentTimeMillis();
		LogUtil.d("Ping: sending ping " + mPingID);

		// The timeout is set before the ping goes out, so a pong that comes back at once cancels it.
		AlarmManager alarmManager = ((AlarmManager) mService
				.getSystemService(Context.ALARM_SERVICE));
		// The deadline is now plus 30000 plus 5000, that is 35 seconds, so the server gets 5
		// seconds more than the reply timeout.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ PACKET_TIMEOUT + 5000, mPongTimeoutAlarmPendIntent);

		try {
			// If sending fails, the error is only printed. The timeout alarm stays armed and fires
			// the timeout path after 35 seconds.
			mXMPPConnection.sendPacket(ping);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	private void initServiceDiscovery() {
		ServiceDiscoveryManager sdm = ServiceDiscoveryManager
				.getInstanceFor(mXMPPConnection);
		if (sdm == null) {
			sdm = ServiceDiscoveryManager.getInstanceFor(mXMPPConnection);
		}
		// Created once and reused, so logout can unregister the same instance that was registered.
		if (mPingFailedListener == null) {
			mPingFailedListener = new PingFailedListener() {

				@Override
				public void pingFailed() {
					LogUtil.i("ping failed");

				}
			};
		}
		PingManager pingManager = PingManager.getInstanceFor(mXMPPConnection);
		pingManager.registerPingFailedListener(mPingFailedListener);
		// The library pings the server on its own every 59 seconds, apart from the alarm-driven
		// ping.
		pingManager.setPingInterval(59);
		try {
			// A NotConnectedException here reports a pong timeout and runs logout, which also sets
			// mService to null.
			PingManager.getInstanceFor(mXMPPConnection).pingMyServer();
		} catch (SmackException.NotConnectedException e1) {

			LogUtil.i("PingServer,but server is not connection");
			mService.postConnectionFailed("pong timeout", 0);
			logout();

		}

		// Auto receipts answer receipt requests automatically; the listener hears receipts sent
		// back for this client's messages.
		if (mReceiptReceivedListener != null) {
			dm = DeliveryReceiptManager.getInstanceFor(mXMPPConnection);
			dm.enableAutoReceipts();
			dm.addReceiptReceivedListener(mReceiptReceivedListener);

		}
	}

	private void registerPongListener() {
		LogUtil.i("registerPongListener");
		// Drops any ping ID left over from an earlier session; otherwise sendServerPing would keep
		// refusing to send.
		mPingID = null;
		// Removes the previous pong listener, so repeated logins do not stack duplicate listeners.
		if (mPongListener != null) {
			mXMPPConnection.removePacketListener(mPongListener);
		}
		mPongListener = new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				if (packet == null)
					return;

				// Any IQ with the pending ping's ID counts as the pong. While no ping is pending,
				// mPingID is null and equals returns false.
				if (packet.getPacketID().equals(mPingID)) {
					// Example: a pong 1234 ms after sending is logged as a latency of 1.234s.
					LogUtil.i(String.format("Ping: server latency %1.3fs",
							(System.currentTimeMillis() - mPingTimestamp) / 1000.0));
					mPingID = null;
					((AlarmManager) mService
							.getSystemService(Context.ALARM_SERVICE))
							.cancel(mPongTimeoutAlarmPendIntent);
				}
			}
		};

		mXMPPConnection.addPacketListener(mPongListener, new PacketTypeFilter(
				IQ.class));

		// Both PendingIntents use request code 0. They stay distinct because their intent actions
		// differ, and FLAG_UPDATE_CURRENT reuses an existing one.
		mPingAlarmPendIntent = PendingIntent.getBroadcast(
				mService.getApplicationContext(), 0, mPingAlarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mPongTimeoutAlarmPendIntent = PendingIntent.getBroadcast(
				mService.getApplicationContext(), 0,
				mPongTimeoutAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// register for ping alarm
		mService.registerReceiver(mPingAlarmReceiver, new IntentFilter(
				Constants.PING_ALARM));
		// Both receivers are registered on the service, which logout unregisters. The repeating
		// alarm set next first fires 15 minutes from now, then about every 15 minutes, waking the
		// device.
		mService.registerReceiver(mPongTimeoutAlarmReceiver, new IntentFilter(
				Constants.PONG_TIMEOUT_ALARM));

		((AlarmManager) mService.getSystemService(Context.ALARM_SERVICE))
				.setInexactRepeating(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis()
								+ AlarmManager.INTERVAL_FIFTEEN_MINUTES,
						AlarmManager.INTERVAL_FIFTEEN_MINUTES,
						mPingAlarmPendIntent);
	}

	// PING Timeout handler: we did not receive a PONG in time
	private class PongTimeoutAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent i) {
			LogUtil.i("Ping: timeout for " + mPingID);
			// Clearing the ID lets a later session send pings again.
			mPingID = null;

			// A missing pong is treated as a lost connection: the service is told, and the session
			// is torn down.
			mService.postConnectionFailed("pong timeout", 0);
			logout();
		}
	}

	// Ping alarm handler: sends a ping to the server when authenticated
	private class PingAlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent i) {
			LogUtil.d("Ping: alarm receiving.");
			// Only an authenticated connection is pinged; otherwise the alarm tick is just logged.
			if (mXMPPConnection.isAuthenticated())
				sendServerPing();
			else
				LogUtil.d("Ping: alarm received, but not connected to server.");
		}
	}

	private void registerAllListener() {
		// Message and IQ listeners are attached only after a successful authentication.
		if (isAuthenticated()) {
			registerMessageListener();// 注册消息监听
			// mService is null when logout already ran during this login, for example from the
			// failed ping in initServiceDiscovery, so the new session is closed again.
			if (mService == null){
				try {
					mXMPPConnection.disconnect();
				} catch (SmackException.NotConnectedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void registerMessageListener() {
		// Attaches the IQ listener to every IQ packet, alongside the pong listener, which sees the
		// same IQs.
		if (mIQListener != null) {
			PacketTypeFilter filter = new PacketTypeFilter(IQ.class);

			mXMPPConnection.addPacketListener(mIQListener, filter);
		}

		if (mMessageListener != null) {
			PacketFilter filter = new PacketTypeFilter(Message.class);
			mXMPPConnection.addPacketListener(mMessageListener, filter);

		}
	}

	/**
	 * 此函数必须在登录前调用.
	 * 
	 * @param packetListener
	 */
	public void setMessageListener(PacketListener packetListener) {

		this.mMessageListener = packetListener;
	}

	/**
	 * 此函数必须在登录前调用.
	 * 
	 * @param packetListener
	 */
	public void setIQListener(PacketListener packetListener) {

		this.mIQListener = packetListener;
	}

	public XMPPConnection getXMPPConnection() {
		if (null == mXMPPConnection)
			return null;
		return mXMPPConnection;
	}

	@Override
	public int register(String userName, String token) {

		// Stays 0 when the connection is missing, no reply arrives in time, or the reply is
		// neither ERROR nor RESULT.
		int errorCode = REGIST_NO_DATA;

		if (null == mXMPPConnection)
			return errorCode;

		// As in login, registration always starts on a new stream.
		if (mXMPPConnection.isConnected()) {
			try {
				mXMPPConnection.disconnect();
			} catch (Exception e) {
				LogUtil.d("conn.disconnect() failed: " + e);
			}
		}

		try {

			mXMPPConnection.connect();

			if (!mXMPPConnection.isConnected()) {
				throw new Exception("SMACK connect failed without exception!");
			}
		} catch (Exception e) {

			// A connect failure is only printed. The send below then fails, the wait ends without
			// a reply, and the method returns 0.
			e.printStackTrace();
		}

		Registration reg = new Registration();
		reg.setType(IQ.Type.SET);
		reg.setTo(mXMPPConnection.getServiceName());
		// The account fields travel as registration attributes: username, password (the token) and
		// a code taken from Constants.PROJECTNAME.
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("username", userName);

		attributes.put("password", token);
		attributes.put("code", Constants.PROJECTNAME);

		reg.setAttributes(attributes);
		// Matches only the IQ reply that carries this request's packet ID.
		PacketFilter filter = new AndFilter(new PacketIDFilter(
				reg.getPacketID()), new PacketTypeFilter(IQ.class));
		// The collector is created before sending, so a reply that arrives at once is still
		// captured.
		PacketCollector collector = mXMPPConnection
				.createPacketCollector(filter);
		try {
			mXMPPConnection.sendPacket(reg);
		} catch (SmackException.NotConnectedException e) {

			e.printStackTrace();
		}
		LogUtil.i(reg.toXML());
		// Blocks for up to the default reply timeout, 30 seconds once login has set it; a timeout
		// gives null.
		IQ result = (IQ) collector.nextResult(SmackConfiguration
				.getDefaultPacketReplyTimeout());
		// Cancelling removes the collector from the connection, so it stops holding packets.
		collector.cancel();
		if (result == null) {
			return errorCode;
		}
		if (result.getType() == IQ.Type.ERROR) {
			// Only an error whose text is conflict(409), ignoring case, means the account already
			// exists; every other error is REGIST_FAILED.
			if (result.getError().toString().equalsIgnoreCase("conflict(409)")) {
				return REGIST_EXIST;
			} else {
				return REGIST_FAILED;
			}
		} else if (result.getType() == IQ.Type.RESULT) {
			return REGIST_SUCCEED;
		}
		return errorCode;
	}

	@Override
	public boolean sendPacket(Packet packet) throws SmackException.NotConnectedException {

		if (isAuthenticated()) {
			// Makes the connection stamp sent packets with the logged-in user's address, then
			// sends; returns false and sends nothing when not authenticated.
			mXMPPConnection.setFromMode(XMPPConnection.FromMode.USER);
			mXMPPConnection.sendPacket(packet);
			return true;
		}
		return false;
	}
}

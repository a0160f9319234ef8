package com.pridenix.hljtv.activity.interactive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import com.pridenix.hljtv.TestServer;
import com.pridenix.hljtv.Ui;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.SharedPreferenceUtil;

/** The game tests' user: logged in as the server's user 1001 (or another), with a phone that shakes. */
public final class GameUser {

	/** Server back to its seed; the user logged in as LoginActivity leaves it; sounds and the accelerometer ready. */
	public static void login(String userId, String sex) throws Exception {
		TestServer.get().reset();
		FlyApplication.USER_ID = userId;
		Context c = FlyApplication.context;
		SharedPreferenceUtil.saveString(c, "userId", userId);
		SharedPreferenceUtil.saveString(c, "nickName", "用户" + userId);
		SharedPreferenceUtil.saveString(c, "sex", sex);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	public static ShadowSensorManager sensors() {
		return shadowOf((SensorManager) FlyApplication.context.getSystemService(Context.SENSOR_SERVICE));
	}

	/** One strong jolt of the phone along x. */
	public static void shake(float x) {
		SensorManager sm = (SensorManager) FlyApplication.context.getSystemService(Context.SENSOR_SERVICE);
		SensorEvent e = SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { x, 0, 9.8f })
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
		sensors().sendSensorEventToListeners(e);
	}

	/** The texts of the dialog shown last. */
	public static String dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : Ui.texts(d.getWindow().getDecorView());
	}

	/** Runs the main looper with its clock going forward, for animations and delayed posts. */
	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Opens a screen whose first answer must find its window up, as on a phone: the tasks it starts
	 * wait until the screen is visible (Robolectric runs posted results between the lifecycle steps).
	 */
	public static <T extends Activity> T openVisible(Class<T> screen, Intent intent) {
		final List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable task) {
				held.add(task);
			}
		});
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task : held) {
			AsyncTask.SERIAL_EXECUTOR.execute(task);
		}
		return activity;
	}
}

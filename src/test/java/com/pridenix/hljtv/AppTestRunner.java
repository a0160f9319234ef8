package com.pridenix.hljtv;

import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import net.tsz.afinal.FinalBitmap;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric, and after each test the app's background tasks and image loads are let finish and answer,
 * so that no late answer of one test's screens reaches the next test.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return Lifecycle.class;
	}

	public static class Lifecycle extends DefaultTestLifecycle {
		@Override
		public void afterTest(Method method) {
			long end = System.currentTimeMillis() + 15000;
			try {
				// the tasks, and the image loads whose pictures would lay out this test's screens in the next
				Field images = FinalBitmap.class.getDeclaredField("executor");
				images.setAccessible(true);
				ThreadPoolExecutor[] pools = { (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR, (ThreadPoolExecutor) images.get(null) };
				// done when no task ran before the answers were taken, and taking them started none
				while (System.currentTimeMillis() < end) {
					boolean quiet = quiet(pools);
					shadowOf(Looper.getMainLooper()).idle();
					if (quiet && quiet(pools)) {
						break;
					}
					Thread.sleep(20);
				}
			} catch (Exception e) {
				// the next test starts anyway
			}
			super.afterTest(method);
		}

		private static boolean quiet(ThreadPoolExecutor[] pools) {
			for (ThreadPoolExecutor pool : pools) {
				if (pool.getCompletedTaskCount() != pool.getTaskCount()) {
					return false;
				}
			}
			return true;
		}
	}
}

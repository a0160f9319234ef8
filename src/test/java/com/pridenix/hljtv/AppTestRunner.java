package com.pridenix.hljtv;

import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric, and after each test the app's background tasks are let finish and answer, so that no late
 * answer of one test's screens reaches the next test.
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
			ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			long end = System.currentTimeMillis() + 15000;
			try {
				// done when no task ran before the answers were taken, and taking them started none
				while (System.currentTimeMillis() < end) {
					boolean quiet = pool.getCompletedTaskCount() == pool.getTaskCount();
					shadowOf(Looper.getMainLooper()).idle();
					if (quiet && pool.getCompletedTaskCount() == pool.getTaskCount()) {
						break;
					}
					Thread.sleep(20);
				}
			} catch (Exception e) {
				// the next test starts anyway
			}
			super.afterTest(method);
		}
	}
}

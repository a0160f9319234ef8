package com.pridenix.hljtv.activity.channel;

import android.os.AsyncTask;

import com.pridenix.hljtv.Ui;

import java.util.concurrent.ThreadPoolExecutor;

/** The end of a channel test: the screens' tasks (loads, posts, task credits) are done, so none answers into the next test. */
final class ChannelTasks {

	static void finish() throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Ui.waitUntil(new Ui.Condition() {
			public boolean holds() {
				return pool.getCompletedTaskCount() == pool.getTaskCount();
			}
		});
	}
}

/*
 * Static helpers that send work to ThreadPoolManager's executors or to one shared CallbackHandler.
 * They run an Action directly when the caller is already on the main thread.
 */
package com.fenlevo.minisdk.base.baseutils;

import android.os.Handler;
import android.os.Looper;

import app.login.Action;
import app.login.CallbackHandler;
import app.login.CallbackRunnable2;

public class ThreadUtil {

	public static Handler handler = new CallbackHandler();

	public ThreadUtil() {
	}

	/**
	 * On the main thread the action runs at once, and a null action is skipped; on other threads
	 * it is wrapped in CallbackRunnable2 and posted to the handler.
	 */
	public static void checkThread(Action a) {
		if (isMainThread()) {
			if (a != null) {
				a.onAction();
			}
			return;
		}

		runInUiThread(new CallbackRunnable2(a));
	}

	public static void checkThread() {
		Thread.currentThread();
		Looper.getMainLooper().getThread();
	}


	public static boolean isMainThread() {
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}


	public static void runDownloadTask(Runnable r) {
		ThreadPoolManager.getInstance().addDownloadTask(r);
	}

	public static void runInSubThread(Runnable r) {
		ThreadPoolManager.getInstance().addTask(r);
	}

	public static void runInUiThread(Runnable r) {
		handler.post(r);
	}

	public static void runPostDelayed(Runnable r, long delayMillis) {
		handler.postDelayed(r, delayMillis);
	}
}

/*
 * Eagerly created singleton that holds three executors: an unbounded cached pool for general
 * tasks, five fixed threads for downloads, and one thread with a bounded queue for UDP tasks.
 */
package com.fenlevo.minisdk.base.baseutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	private static final ThreadPoolManager manager = new ThreadPoolManager();


	private ExecutorService service = Executors.newCachedThreadPool();


	private ExecutorService downloadServices = Executors.newFixedThreadPool(5);
	private ExecutorService udpServices = Executors.newSingleThreadExecutor();

	{
		// Runs after the field initializer, so this executor is the one addUdpTask uses. It has
		// one worker plus 127 queued tasks, and while both are full, execute throws
		// RejectedExecutionException.
		udpServices = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(127), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
	}

	private ThreadPoolManager() {
	}

	public static ThreadPoolManager getInstance() {
		return manager;
	}

	public void addDownloadTask(Runnable run) {
		downloadServices.execute(run);
	}

	public void addTask(Runnable run) {
		service.execute(run);
	}

	public void addUdpTask(Runnable run) {
		udpServices.execute(run);
	}


}

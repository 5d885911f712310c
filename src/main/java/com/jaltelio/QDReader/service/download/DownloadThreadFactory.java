/*
 * Makes the chapter download threads, each a daemon so it does not keep the JVM from exiting, and
 * numbered from 1 upward.
 */
package com.jaltelio.QDReader.service.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, "ChapterDownload #" + count.getAndIncrement());
		thread.setDaemon(true);
		return thread;
	}
}

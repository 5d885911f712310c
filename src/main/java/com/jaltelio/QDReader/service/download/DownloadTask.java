package com.jaltelio.QDReader.service.download;

import java.util.ArrayList;

/**
 * One book in DownloadManager's queue. status: 0 queued, 1 preparing, 2 chapter list, 3 queuing,
 * -1 cancelled. mode 1 fetches the chapter contents too.
 */
public final class DownloadTask {
	public int bookId;
	public String name;
	public int downloadedCount;
	public volatile int status;
	public int mode;
	public final ArrayList chapters = new ArrayList();
	public int totalCount;
	public int progress;
}

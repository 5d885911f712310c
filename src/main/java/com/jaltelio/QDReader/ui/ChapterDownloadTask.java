package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.download.ChapterDownloader;
import com.jaltelio.QDReader.model.ChapterItem;

/**
 * Worker of the single-activity main screen: fetches one free chapter, marks it downloaded and
 * posts what 8 (book arg1, chapter arg2) to open the book there; a failure posts what 1 with a
 * message.
 */
final class ChapterDownloadTask implements Runnable {
	final MainActivity activity;
	private final ChapterDownloader downloader;
	private final int chapterId;
	private final ChapterDataAccess chapters;
	private final ChapterItem chapter;
	private final int qdBookId;

	ChapterDownloadTask(MainActivity activity, ChapterDownloader downloader, int chapterId,
			ChapterDataAccess chapters, ChapterItem chapter, int qdBookId) {
		this.activity = activity;
		this.downloader = downloader;
		this.chapterId = chapterId;
		this.chapters = chapters;
		this.chapter = chapter;
		this.qdBookId = qdBookId;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		if (downloader.downloadContent(chapterId) != null) {
			chapters.setDownloadState(chapterId, 1);
			chapter.isDownloaded = 1;
			msg.what = 8;
			msg.arg1 = qdBookId;
			msg.arg2 = chapterId;
		} else {
			msg.what = 1;
			msg.obj = "下载章节失败，请检查网络";
		}
		MainActivity.getHandler(activity).sendMessage(msg);
	}
}

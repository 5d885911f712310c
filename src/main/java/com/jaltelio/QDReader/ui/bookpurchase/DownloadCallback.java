package com.jaltelio.QDReader.ui.bookpurchase;

/**
 * Told by the download handler when chapters have been downloaded or deleted.
 */
public interface DownloadCallback {
	void onChapterDownloaded(int page);

	void onChapterDownloadFinished(int chapterIndex);

	void onChapterDeleted(int value);
}

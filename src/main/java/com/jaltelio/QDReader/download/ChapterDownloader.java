package com.jaltelio.QDReader.download;

import android.content.Context;

import com.jaltelio.QDReader.service.download.ChapterFiles;
import com.jaltelio.QDReader.util.NetworkUtil;

import java.io.File;

/**
 * Fetches one free chapter of a book into its .cpt file and gives its text.
 */
public final class ChapterDownloader {
	private final Context context;
	private final int bookId;

	public ChapterDownloader(Context context, int bookId) {
		this.context = context;
		this.bookId = bookId;
	}

	/** The chapter's text, or null when it cannot be fetched. */
	public String downloadContent(int chapterId) {
		String path = ChapterFiles.getCptFilePath(bookId, chapterId);
		if (!new File(path).exists()
			&& !NetworkUtil.downloadFile(context, ChapterFiles.getRemoteChapterUrl(bookId, chapterId), path))
			return null;
		return ChapterFiles.readChapterText(bookId, chapterId);
	}
}

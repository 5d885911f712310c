/*
 * Clears the local copy of a list of chapters on a worker thread, then asks the server to download
 * the paid VIP ones again. Inside one ChapterDataAccess transaction it marks every chapter as not
 * downloaded and deletes its file. Only if that transaction completes does it build the id list
 * and call BookCaseApi.requestDownload. The outcome goes back to the BookActionHelper handler as a
 * single Message.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.util.ChapterDownloadResult;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.service.download.ChapterFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;

public final class BookChapterListTask implements Runnable {
	final BookActionHelper shelf;
	private final ArrayList chapters;
	private final int bookId;
	
	public BookChapterListTask(final BookActionHelper shelf, final int bookId, final ArrayList chapters) {
		this.shelf = shelf;
		this.bookId = bookId;
		this.chapters = chapters;
	}

	@Override
	public final void run() {
		boolean success = false;
		
		ChapterDataAccess da = ChapterDataAccess.getInstance(shelf.app, this.bookId, shelf.app.getQDUserId());
		try {
			da.beginTransaction();
			ChapterItem item;
			
			int i = 0;
			while (i < chapters.size()) {
				item = (ChapterItem) chapters.get(i);
				item.isDownloaded = 0;
				da.setDownloadState(item.chapterId, 0);
				// VIP and non-VIP chapters are stored at different paths, so each branch deletes
				// the file that chapter type uses.
				if (item.isVip == 1) {
					String cptFile = ChapterFiles.getQdFilePath(bookId, item.chapterId);
					new File(cptFile).delete();
				} else {
					String cptFile = ChapterFiles.getCptFilePath(bookId, item.chapterId);
					new File(cptFile).delete();
				}
				i++;
			}//while
			da.setTransactionSuccessful();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			da.endTransaction();
		}
		
		if (success) {
			ArrayList chapterIds = new ArrayList();
			ChapterItem chapterItem;
			int i = 0;
			while (i < this.chapters.size()) {
				chapterItem = (ChapterItem) chapters.get(i);
				// The loop above set isDownloaded to 0 on every chapter, so this keeps all VIP
				// chapters with a positive price.
				if ((chapterItem.isDownloaded == 0)
						&& (chapterItem.isVip == 1) && (chapterItem.price > 0)) {
					chapterIds.add(Integer.valueOf(chapterItem.chapterId));
				}
				i++;
			}
			if (chapterIds.size() > 0) {
				StringBuffer tmp = new StringBuffer();
				Iterator iter = chapterIds.iterator();
				while (iter.hasNext()) {
					tmp.append(iter.next() + ",");
				}
				// Drops the trailing comma: ids 12 and 15 give "12,15," and then "12,15".
				String strIds = tmp.toString()
						.substring(0, tmp.length() - 1);
				BookCaseApi r = new BookCaseApi(
						shelf.app, bookId);
				
				JSONObject respJson = r.requestDownload(strIds);
				if (respJson != null) {
					try {
						// Only a Result of 1 sends code 1000011 with a ChapterDownloadResult and
						// returns early.
						if (respJson.getInt("Result") == 1) {
							Message msg = new Message();
							msg.what = 1000011;
							ChapterDownloadResult result = new ChapterDownloadResult(
									respJson, chapters);
							msg.arg1 = bookId;
							msg.obj = result;
							BookActionHelper.getHandler(shelf).sendMessage(msg);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Reached when the reset failed (arg1 -1), or when nothing priced was requested or the
		// request did not return Result 1 (arg1 0).
		Message msg = new Message();
		msg.what = 1000010;
		msg.arg1 = success ? 0 : -1;
		msg.arg2 = bookId;
		msg.obj = chapters;
		BookActionHelper.getHandler(shelf).sendMessage(msg);
	}
}

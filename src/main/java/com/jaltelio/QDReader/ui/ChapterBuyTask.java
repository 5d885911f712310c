/*
 * Downloads one chapter on a worker thread, and does nothing when the network is unavailable. A
 * free chapter (isVip 0) is downloaded directly. A VIP chapter first needs a server request, and
 * the download goes ahead only when the reply's Result is 0 or 1. Every failure path returns
 * silently, without a message to the handler.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;

public final class ChapterBuyTask implements Runnable {
    final BookActionHelper bookShelfManager;
    private final int bookId;

    private final ChapterItem chapter;
    public ChapterBuyTask(BookActionHelper bookShelfManager, int bookId, ChapterItem chapter) {
	this.bookShelfManager = bookShelfManager;
	this.bookId = bookId;
	this.chapter = chapter;
    }

    @Override
    public final void run() {
        if (NetworkUtil.isNetworkAvailable(this.bookShelfManager.activity)) {
            BookCaseApi localBookCaseApi = new BookCaseApi(bookShelfManager.activity.app, bookId);
            JSONObject localJSONObject;
            if (chapter.isVip == 0)
                this.bookShelfManager.downloadSingleChapter(bookId, chapter);
            else {
                // Type 0 with the chapter id; a null reply means the request failed, and the run
                // ends without downloading.
                localJSONObject = localBookCaseApi.requestBookData(chapter.chapterId, 0, 0, "");
                if (localJSONObject == null) {
                    return;
                }
                try {
                    int i = localJSONObject.getInt("Result");
                    // The text is read and then discarded, but a missing Message key throws and so
                    // also ends the run in the catch.
                    localJSONObject.getString("Message");
                    if ((i != 0) && (i != 1))
                        return;
                } catch (Exception localException) {
                    localException.printStackTrace();
                    return;
                }
                this.bookShelfManager.downloadSingleChapter(bookId, chapter);
            }
        }
    }
}

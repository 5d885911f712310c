/*
 * Requests purchase data for a set of chapters and reports the result to the BookActionHelper
 * handler as what 1000013. The volume code supplies both the numeric id and the full code string
 * for the request. arg1 holds the server Result, or -1 for a failed request, and arg2 holds index.
 * On success obj holds the chapter list; on failure it holds a message string.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import java.util.ArrayList;

import org.json.JSONObject;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;

final class ChapterInfoLoader implements Runnable {
    private final String volumeCode;

    private final int index;

    private final ArrayList chapters;
    final BookActionHelper bookShelfManager;
    ChapterInfoLoader(BookActionHelper bookShelfManager, String volumeCode, int index, ArrayList chapters) {
	this.bookShelfManager = bookShelfManager;
	this.volumeCode = volumeCode;
	this.index = index;
	this.chapters = chapters;
    }

    @Override
    public final void run() {
        // For example, "123,456" gives 123, and "789" gives 789.
        int i = 0;
        // The code may be a comma-separated list; only its first entry is the id
        if (this.volumeCode.indexOf(",") >= 0)
            i = Integer.valueOf(this.volumeCode.substring(0, this.volumeCode
                    .indexOf(","))).intValue();
        else
            i = Integer.valueOf(this.volumeCode).intValue();
        // The api is built with index in the slot that other tasks fill with a book id, and the
        // same index goes back to the handler in arg2.
        BookCaseApi localBookCaseApi = new BookCaseApi(bookShelfManager.activity.app, this.index);
        Object localObject = localBookCaseApi.requestBookData(i, 3, 0,
                this.volumeCode);
        Message localMessage = new Message();
        localMessage.what = 1000013;

        // A null reply is treated as a network failure: arg1 -1 with the network-failure text, and
        // arg2 left unset.
        if (localObject == null) {
            localMessage.arg1 = -1;
            localMessage.obj = "访问网络失败,请检查网络";
            BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage);
            return;
        }

        try {
            int j = ((JSONObject) localObject).getInt("Result");
            localMessage.arg1 = j;
            localMessage.arg2 = this.index;
            // Result 0 to 2 (bought) carries the chapter list in obj, which the handler downloads;
            // a negative value carries the server's Message text.
            if (localMessage.arg1 >= 0)
                localMessage.obj = this.chapters;
            else
                localMessage.obj = ((JSONObject) localObject).getString("Message");
        } catch (Exception localException) {
            // A parse failure overwrites any Result already copied into arg1 with -1 and the
            // network-failure text.
            localException.printStackTrace();
            localMessage.arg1 = -1;
            localMessage.obj = "访问网络失败,请检查网络";
        }
        BookActionHelper.getHandler(bookShelfManager).sendMessage(localMessage);
    }
}

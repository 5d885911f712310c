/*
 * Fetches bag info for the current book on a worker thread and passes the resulting JSONObject to
 * the BuyUnitView UI handler in a what 1 message.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

//下载JSON数据
final class LoadJsonRunnable implements Runnable {
    final BuyUnitView owner;
    LoadJsonRunnable(BuyUnitView owner) {
    	this.owner = owner;
    }
    @Override
    public final void run() {
        BookCaseApi api = new BookCaseApi(owner.activity,owner.activity.bookId);
        JSONObject json = api.fetchBagInfo();
        //子线程中不能刷新UI，通过Handler交给主线程处理
        Message message = new Message();
        // what 1 marks this message as carrying the bag-info JSON, which is passed on as returned
        // without checks.
        message.what = 1;
        message.obj = json;
        BuyUnitView.getUiHandler(owner).sendMessage(message);
    }
}

/*
 * Background task that fetches the user's bag info through BookCaseApi and posts the returned JSON
 * to RentUnitView's handler.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

final class BagDataLoader implements Runnable {

    final RentUnitView owner;

    BagDataLoader(RentUnitView rentView) {
        owner = rentView;
    }

    @Override
    public final void run() {
        JSONObject jsonObject = (new BookCaseApi(owner.activity,
                owner.activity.bookId)).fetchBagInfo();
        Message msg = new Message();
        // what 1 marks the bag-info reply, distinct from the 2 sent by UnitDataLoader and the 3
        // sent by ChapterListLoader.
        msg.what = 1;
        msg.obj = jsonObject;
        RentUnitView.obtainHandler(owner).sendMessage(msg);
    }
}

/*
 * Background task started by UnitGroupClickListener. It fetches one unit's data for the activity's
 * book and posts the JSON to RentUnitView's handler with what 2.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

final class UnitDataLoader implements Runnable {

    final UnitGroupClickListener owner;
    /**
     * UnitId read from the clicked group's entry, 0 when that entry had none.
     */
    private final long unitId;

    UnitDataLoader(UnitGroupClickListener listener, long unitIdValue) {
        owner = listener;
        unitId = unitIdValue;
    }

    @Override
    public final void run() {
        // The RentUnitView is reached through the listener's static accessor, both for the
        // activity here and for the handler below.
        JSONObject jsonObject = (new BookCaseApi(UnitGroupClickListener.getOwner(owner).activity,
                UnitGroupClickListener.getOwner(owner).activity.bookId)).fetchUnit(
                UnitGroupClickListener.getOwner(owner).activity.bookId, unitId
        );
        Message msg = new Message();
        msg.what = 2;
        msg.obj = jsonObject;
        RentUnitView.obtainHandler(UnitGroupClickListener.getOwner(owner)).sendMessage(msg);
    }
}

/*
 * Handles a tap on a unit group. Unless the unit's id is already in activity.params, it shows a
 * progress dialog and runs UnitDataLoader in the background. It always returns false, so the list
 * still expands or collapses the group as usual.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListView;

import org.json.JSONObject;

final class UnitGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final RentUnitView owner;

    static RentUnitView getOwner(UnitGroupClickListener listener) {
        return listener.owner;
    }

    UnitGroupClickListener(RentUnitView rentView) {
        owner = rentView;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // With no chapter data yet, the tap is passed straight to the default expand handling.
        if (owner.activity.chapterIds == null || owner.activity.chapterIds.length() <= 0) {
            return false;
        }
        JSONObject jsonObject = owner.activity.chapterIds.optJSONObject(groupPosition);
        long unitId = jsonObject.optLong("UnitId", 0);
        // A unit id already present in params skips both the dialog and the fetch.
        if (owner.activity.params.containsKey(unitId)) {
            return false;
        }
        // Stored on owner. The dialog is indeterminate and cancelable, and a random motto is
        // appended to its message.
        owner.progressDialog = ProgressDialog.show(owner.activity, null,
                "正在提交，请稍候...\n" + owner.activity.getRandomMotto(), true, true);
        owner.activity.runInBackground(new UnitDataLoader(this, unitId));
        return false;
    }
}

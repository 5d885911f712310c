/*
 * Reacts to a unit's check box by writing IsChecked into the matching entry of the activity's
 * chapterIds array. Checking a box also plays the fly animation. It then recalculates the
 * selection through RentUnitView, warns when the checked count exceeds the available bags, and
 * refreshes the adapter.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;
import android.widget.Toast;

import org.json.JSONObject;

final class BagCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final RentUnitView owner;

    BagCheckedChangeListener(RentUnitView rentView) {
        owner = rentView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (owner.activity.chapterIds == null || owner.activity.chapterIds.length() <= 0) {
            return;
        }
        // The button's tag must hold the group position as decimal text; a non-numeric tag throws
        // NumberFormatException before any entry is touched.
        int groupPosition = Integer.valueOf(buttonView.getTag().toString());
        JSONObject jsonObject = owner.activity.chapterIds.optJSONObject(groupPosition);

        try {
            if (isChecked) {
                jsonObject.put("IsChecked", 1);
                RentUnitView.playFlyAnimation(owner, buttonView);
            } else {
                jsonObject.put("IsChecked", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after IsChecked is written, so it sees this change before checkedCount is
        // compared below.
        RentUnitView.refreshSelection(owner);
        // The warning is only for users holding at least one bag. For example, checkedCount 3 with
        // availableBag 2 shows the toast, while checkedCount 2 does not.
        if (owner.activity.userBagInfo != null && owner.activity.userBagInfo.currentBagCount > 0) {
            if (owner.checkedCount > owner.activity.userBagInfo.availableBag) {
                Toast.makeText(owner.activity, "可用的月租包不够了,你可以为书包扩容", Toast.LENGTH_SHORT).show();
            }
        }
        owner.adapter.notifyDataSetChanged();
    }
}

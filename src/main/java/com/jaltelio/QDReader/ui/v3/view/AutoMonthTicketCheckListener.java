/*
 * Saves the check state of a compound button as a setting: each toggle stores "1" when checked or
 * "0" when unchecked under the SettingAutoMonthTicket key, through the outer view's activity data
 * access.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

final class AutoMonthTicketCheckListener implements CompoundButton.OnCheckedChangeListener {
    AutoMonthTicketCheckListener(InteractionView interactionView) {
        this.outer = interactionView;
    }

    final InteractionView outer;

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        SettingsStore.putString(outer.activity.getDataAccess(), "SettingAutoMonthTicket",
                flag ? "1" : "0");
    }
}

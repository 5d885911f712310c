/*
 * Toggles a row's position in the activity's selected list when the row is tapped, and updates
 * that row's checkbox to match.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

final class BookItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final UpdateNotifyActivity activity;

    BookItemClickListener(UpdateNotifyActivity updatenotifyactivity) {
        activity = updatenotifyactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The tag is the ViewHolder set in BookAdapter.getView, so the clicked view must be a row
        // from that adapter.
        ViewHolder viewholder = (ViewHolder)view.getTag();
        if (activity.selected.contains(Integer.valueOf(i))) {
            activity.selected.remove(Integer.valueOf(i));
            viewholder.checkBox.setChecked(false);
        } else {
            activity.selected.add(Integer.valueOf(i));
            viewholder.checkBox.setChecked(true);
        }
    }
}

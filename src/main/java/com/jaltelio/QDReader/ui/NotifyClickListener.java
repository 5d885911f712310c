/*
 * Dispatches taps on the update-notify screen by view id. The select-all button toggles between
 * selecting every row and none: it rewrites the shared selected list, flips allSelected, and
 * relabels itself. Other ids cancel notify for the selection, close the screen, or show a help
 * dialog.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

final class NotifyClickListener implements android.view.View.OnClickListener {
    final UpdateNotifyActivity activity;

    NotifyClickListener(UpdateNotifyActivity updatenotifyactivity) {
        activity = updatenotifyactivity;
    }

    public final void onClick(View view) {
        if (view.getId() == R.id.updatenotify_selectall) {
            if (activity.selected == null)
                activity.selected = new ArrayList();
            // Cleared before the toggle, so going from all to none leaves the list empty.
            activity.selected.clear();
            if (activity.bookItems != null) {
                // allSelected still holds the old state here, so false fills every index. With
                // three books, selected becomes 0, 1, 2.
                if (!activity.allSelected) {
                    for (int i = 0; i < activity.bookItems.size(); i++)
                        activity.selected.add(Integer.valueOf(i));
                    activity.selectAllButton.setText(activity.getResources().getString(R.string.quxiao));
                } else {
                    activity.selectAllButton.setText(activity.getResources().getString(R.string.quanxuan));
                }
                boolean flag;
                if (!activity.allSelected)
                    flag = true;
                else
                    flag = false;
                // Inverts allSelected so the next tap takes the other branch.
                activity.allSelected = flag;
                // Rows read their checked state from selected, so a redraw brings every checkbox
                // in line.
                if (activity.adapter != null)
                    activity.adapter.notifyDataSetChanged();
            }
            return;
        }
        if (view.getId() == R.id.updatenotify_cancel)
            activity.cancelNotify();
        else
        if (view.getId() == R.id.btnBack)
            activity.finish();
        else
        if (view.getId() == R.id.btnHelp)
            if (!activity.isFinishing())
                (new AlertDialog.Builder(activity)).setTitle("\u5982\u4F55\u8BBE\u7F6E\u66F4\u65B0\u63D0\u9192").setIcon(0x1080027).setMessage("1\u3001\u6253\u5F00\u4E66\u7C4D\uFF0C\u6309\u4E0Bmenu\u952E\u5F39\u51FA\u83DC\u5355\r\n2\u3001\u70B9\u51FB\u5C4F\u5E55\u5E95\u90E8 \u201C\u66F4\u65B0\u63D0\u9192\u201D \u6309\u94AE\uFF0C\u6216\u5728\u4E66\u67B6\u754C\u9762\u957F\u6309\u4E66\u7C4D\r\n3\u3001\u5F53\u8BE5\u4E66\u6709\u65B0\u7AE0\u8282\u65F6\uff0c\u4F1A\u5728\u7CFB\u7EDF\u901A\u77E5\u680F\u91CC\u663E\u793A\u66F4\u65B0\u63D0\u9192\u3002").setPositiveButton(activity.getResources().getString(R.string.queding), null).show();
    }
}

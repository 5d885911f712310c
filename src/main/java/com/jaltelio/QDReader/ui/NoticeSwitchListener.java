/*
 * Click listener that saves the state of a checkbox as the notice-update setting for the host's
 * current user. It then dismisses the clicked dialog and hides the notice dialog's panel.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.DialogHelper;

final class NoticeSwitchListener implements DialogInterface.OnClickListener {
    private final CheckBox checkBox;
    final NoticeDialog dialog;

    NoticeSwitchListener(NoticeDialog noticeDialog, CheckBox checkBox) {
        this.dialog = noticeDialog;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // When dialogInterface is null, the setting is not written and nothing is dismissed, but
        // the panel is still hidden below.
        if (dialogInterface != null) {
            // A checked box is stored as "0", an unchecked one as "1"
            String checked = this.checkBox.isChecked() ? "0" : "1";
            String userId = dialog.host.getUserId();
            SettingsStore.putString(userId, "SettingNoticeUpdate", checked);
            DialogHelper.dismiss(dialogInterface);
        }
        // Runs on every click, whether or not the setting was saved.
        dialog.panel.hide();
    }
}

/*
 * Confirms a batch delete: it reads the checkbox, shows a progress dialog on the owner's activity
 * and hands the work to BatchDeleteTask on a background thread. That task's message 14 to the
 * owner's handler closes the dialog and refreshes the views.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.util.DialogHelper;

final class BatchDeleteClickListener implements DialogInterface.OnClickListener {
    private final CheckBox checkBox;
    final BookListController owner;

    BatchDeleteClickListener(BookListController manager, CheckBox checkbox) {
        owner = manager;
        checkBox = checkbox;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        DialogHelper.dismiss(dialoginterface);
        // The checkbox is read here, on the UI thread, and passed to the task as a plain boolean,
        // so the background code does not need the view.
        final boolean isCheck = checkBox.isChecked();
        // Stored in progressDialog so that handler message 14 can dismiss it. It is indeterminate and
        // cannot be cancelled.
        owner.activity.progressDialog = ProgressDialog.show(owner.activity, null, (new StringBuilder("\u6B63\u5728\u5220\u9664\u4E66\u7C4D,\u8BF7\u7A0D\u5019...\n")).append(owner.activity.getRandomMotto()).toString(), true, false);
        owner.activity.progressDialog.show();
        owner.activity.runInBackground(new BatchDeleteTask(this, isCheck));
    }
}

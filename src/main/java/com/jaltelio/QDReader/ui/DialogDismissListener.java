/*
 * Click listener that dismisses the notice dialog's panel. It reaches the dialog through its host
 * and ignores the clicked DialogInterface and button index.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final NoticeDialogHost host;

    DialogDismissListener(NoticeDialogHost noticeDialogHost) {
        this.host = noticeDialogHost;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NoticeDialog noticeDialog = NoticeDialogHost.dialogOf(this.host);
        noticeDialog.panel.dismiss();
    }
}

/*
 * Dialog button listener that cancels the dialog it was clicked in. Any exception thrown by the
 * cancel is printed and swallowed, so the click itself never throws.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * 点击时取消对话框
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    DialogCancelListener(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    final PluginView pluginView;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

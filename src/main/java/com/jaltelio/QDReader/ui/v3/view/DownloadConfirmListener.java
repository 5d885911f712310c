/*
 * Dialog button listener that starts a plugin download. It sets the plugin view's status to
 * downloading, shows the progress bar and records the plugin URL on the context, then runs the
 * plugin load on a new thread so the click returns at once.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框的点击事件监听器
 * 点击时开始下载
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    DownloadConfirmListener(PluginView dependency) {
        this.pluginView = dependency;
    }

    final PluginView pluginView;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        pluginView.statusText.setText("下载中");
        pluginView.progressBar.setVisibility(View.VISIBLE);
        pluginView.context.setDownloadUrl(pluginView.pluginUrl);
        new Thread(new PluginLoadRunnable(pluginView)).start();
    }
}

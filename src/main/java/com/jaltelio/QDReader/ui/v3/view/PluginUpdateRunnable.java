/*
 * Runnable that checks whether the plugin's package is installed. Only if it is, the runnable
 * sends message 3 to the plugin view's handler so that the icon is loaded on the handler's thread.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.model.PluginUtils;

/**
 * 检查通过后通知 Handler 加载插件图标
 */
final class PluginUpdateRunnable implements Runnable {
    PluginUpdateRunnable(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    final PluginView pluginView;

    @Override
    public final void run() {
        if (PluginUtils.getPackageInfo2(pluginView.context, pluginView.pluginInfo.packageName, pluginView.pluginInfo.flag) != null) {
            PluginView.getHandler(pluginView).sendEmptyMessage(3);
        }
    }
}

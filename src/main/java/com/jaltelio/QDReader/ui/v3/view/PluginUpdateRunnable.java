package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.util.PluginStateChecker;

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
        PluginStateChecker stateChecker = new PluginStateChecker(pluginView.context);
        // Message 3 is sent only when the plugin is installed. The handler then reloads the icon.
        if (stateChecker.isInstalled(pluginView.pluginInfo.pluginId)) {
            PluginView.getHandler(pluginView).sendEmptyMessage(3);
        }
    }
}

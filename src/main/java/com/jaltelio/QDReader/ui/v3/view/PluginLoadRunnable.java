/*
 * Runnable that loads the plugin and keeps isLoadingPlugin true while the load runs. If the load
 * throws, the flag is not reset.
 */
package com.jaltelio.QDReader.ui.v3.view;

/**
 * 加载插件的 Runnable
 */
final class PluginLoadRunnable implements Runnable {
    PluginLoadRunnable(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    final PluginView pluginView;

    @Override
    public final void run() {
        pluginView.isLoadingPlugin = true;
        PluginView.loadPlugin(pluginView);
        pluginView.isLoadingPlugin = false;
    }
}

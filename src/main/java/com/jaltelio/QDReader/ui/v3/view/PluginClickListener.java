/*
 * Click listener for the plugin view that checks whether the plugin's package is installed. If it
 * is not, the no-argument state display is shown. If it is, the state is shown with the package
 * name and apk.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class PluginClickListener implements View.OnClickListener {
    PluginClickListener(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    final PluginView pluginView;

    @Override
    public final void onClick(View v) {
        if (com.jaltelio.QDReader.model.PluginUtils.getPackageInfo2(pluginView.context, pluginView.pluginInfo.packageName, pluginView.pluginInfo.flag) == null) {
            PluginView.showPluginState(pluginView);
            return;
        }

        PluginView.showPluginState(pluginView, pluginView.pluginInfo.packageName, pluginView.pluginInfo.apk);
    }
}

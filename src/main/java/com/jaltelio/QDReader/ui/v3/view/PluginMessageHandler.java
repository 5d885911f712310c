/*
 * Handler that applies plugin events to the plugin view, choosing the work by message code. Code 1
 * carries a Double progress fraction for the progress bar. Code 2 carries an object whose text is
 * shown as the plugin state before the bar is reset. Code 3 loads the plugin icon and sets it on
 * the icon view. Other codes are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PluginMessageHandler extends Handler {
    PluginMessageHandler(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    final PluginView pluginView;

    @Override
    public final void handleMessage(Message msg) {
        Drawable drawable = null;
        switch (msg.what) {
            case 1:
                // For code 1, msg.obj must be a Double, or the cast throws.
                double progress = ((Double) msg.obj).doubleValue();
                // Progress is scaled and truncated, so 0.375 becomes 37. Exactly 1.0 resets the
                // bar and hides it.
                if (progress != 1.0d) {
                    pluginView.progressBar.setVisibility(View.VISIBLE);
                    pluginView.progressBar.setMax(100);
                    pluginView.progressBar.setProgress((int) (100.0d * progress));
                } else {
                    pluginView.progressBar.setProgress(0);
                    pluginView.progressBar.setVisibility(View.GONE);
                }
                break;
            case 2:
                // After the state is shown, the status text reverts to the plugin description and
                // the bar is hidden and set back to 0.
                PluginView.showPluginState(pluginView, msg.obj.toString());
                pluginView.statusText.setText(pluginView.pluginInfo.description);
                pluginView.progressBar.setVisibility(View.GONE);
                pluginView.progressBar.setProgress(0);
                break;
            case 3:
                drawable = pluginView.loadIcon();
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // The icon is passed to the extra state display only when the package is not
                    // installed. It is set as the icon view background either way.
                    if (com.jaltelio.QDReader.model.PluginUtils.getPackageInfo2(pluginView.context, pluginView.pluginInfo.packageName, pluginView.pluginInfo.flag) == null) {
                        PluginView.showPluginState(drawable);
                    }
                    pluginView.iconView.setBackgroundDrawable(drawable);
                }
                break;
        }
    }
}

/*
 * Receives battery broadcasts for the reading screen. It turns the level into a percentage stored
 * on the activity and, when a page loader exists, copies it there and redraws the reader view.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryReceiver extends BroadcastReceiver {
    final TextReadActivity activity;

    BatteryReceiver(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Multiplying before dividing keeps integer division from truncating: level 45 with
            // scale 50 gives 4500 / 50 = 90.
            activity.batteryLevel = 100 * level / scale;
            if (activity.pageLoader != null) {
                activity.pageLoader.batteryLevel = activity.batteryLevel;
                TextReadActivity.callRefreshReaderView(activity);
            }
        }
    }
}

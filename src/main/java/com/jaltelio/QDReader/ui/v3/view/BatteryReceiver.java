/*
 * Battery broadcast receiver that ignores other actions and does nothing while the reader has no
 * page engine.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Hands the battery level in percent to the page footer and redraws the page.
 */
final class BatteryReceiver extends BroadcastReceiver {
	final ReadView owner;

	BatteryReceiver(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) && owner.pageEngine != null) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Level times 100 over scale, with scale floored at 1 to avoid division by zero; for
			// example, level 45 of scale 50 gives 90.
			owner.pageEngine.batteryLevel = 100 * level / Math.max(scale, 1);
			owner.refreshPageView();
		}
	}
}

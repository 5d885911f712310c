/*
 * Handles a dialog button click, whichever button it is, by calling the activity's sendChargeSms.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class UnicomChargeRetryListener implements DialogInterface.OnClickListener {
    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeRetryListener(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendChargeSms();
    }
}

/*
 * Reports the outcome of the charge SMS. With RESULT_OK it hides the loading layout and shows a
 * short toast; any other result code calls openSmsApp.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class UnicomSmsSentReceiver extends BroadcastReceiver {
    final UnicomCdmaMessageChargeActivity activity;

    UnicomSmsSentReceiver(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (getResultCode() == Activity.RESULT_OK) {
            activity.loadingLayout.setVisibility(View.GONE);
            Toast.makeText(activity, "短信发送成功", Toast.LENGTH_SHORT).show();
        } else {
            activity.openSmsApp();
        }
    }
}

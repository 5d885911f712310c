/*
 * Handles the charge screen's buttons. The back view finishes the activity, the pay view calls
 * requestGoods, and other ids do nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class UnicomChargeClickListener implements View.OnClickListener {
    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeClickListener(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.pay:
                UnicomCdmaMessageChargeActivity.requestGoods(activity);
                break;
            default:
                break;
        }
    }
}

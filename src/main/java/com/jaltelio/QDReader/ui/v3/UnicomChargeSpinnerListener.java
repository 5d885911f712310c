package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

/**
 * Copies the chosen spinner entry into the activity and shows its amount in red inside priceText.
 */
final class UnicomChargeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeSpinnerListener(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View selectedView, int position, long id) {
        // The three lists are read at the same position, so each must hold an entry there; a null
        // in goodsAmounts makes the unboxing throw.
        activity.serviceId = (String) activity.goodsNames.get(position);
        activity.serviceUrl = (String) activity.goodsDisplays.get(position);
        activity.selectedIndex = (Integer) activity.goodsAmounts.get(position);
        activity.priceText.setText(Html.fromHtml("充值晨光币: <font color='red'>" + activity.selectedIndex + "</font>晨光币"));
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}

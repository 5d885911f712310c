/*
 * Dispatches the chapter buy screen's buttons by view id. Buy, buy all and forward subscribe open
 * dialogs, the two charge links start a charge screen for a result, back finishes, and two text
 * labels toggle auto-buy and request update notification.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

/**
 * Buttons of the chapter buy screen.
 */
final class ButtonClickListener implements View.OnClickListener {
	final BuyChapterActivity activity;

	ButtonClickListener(BuyChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnBuyChapter) {
			BuyChapterActivity.showBatchBuyDialog(activity);
		} else if (id == R.id.btnBuyAllChapter) {
			BuyChapterActivity.showBuyAllDialog(activity);
		} else if (id == R.id.btnBuyChapterForward) {
			BuyChapterActivity.showForwardSubscribeDialog(activity);
		} else if (id == R.id.txtCharge || id == R.id.txtCharge_iap) {
			// The balance is compared on return (request 103) to tell the user the money arrived.
			Intent intent = new Intent(activity, id == R.id.txtCharge ? ChargeMainActivity.class : IAPActivity.class);
			intent.putExtra("Source", "BuyChapter");
			// The flag is set before startActivityForResult, so it is already set when the result
			// comes back.
			activity.balanceInfo.waitingRecharge = true;
			activity.startActivityForResult(intent, 103);
		} else if (id == R.id.btnBack) {
			activity.finish();
		} else if (id == R.id.buychapter_main_autobuy_txt) {
			// Tapping the label flips the checkbox, so the text acts as part of its touch target.
			activity.autoBuyCheckBox.setChecked(!activity.autoBuyCheckBox.isChecked());
		} else if (id == R.id.buychapter_main_updatenotify_txt) {
			BuyChapterActivity.doUpdateNotify(activity);
		}
	}
}

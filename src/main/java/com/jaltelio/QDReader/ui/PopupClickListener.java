package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

/**
 * Buttons of the VIP upgrade popup: charge opens the charge screen, upgrade asks for the upgrade,
 * the cross closes the popup.
 */
final class PopupClickListener implements View.OnClickListener {
	final FullPopupView popup;

	PopupClickListener(FullPopupView popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.charge_layout) {
			Intent intent = new Intent(popup.activity, ChargeMainActivity.class);
			intent.putExtra("Source", "VIPDialog");
			popup.activity.startActivity(intent);
		} else if (id == R.id.update_layout) {
			FullPopupView.showUpgrading(popup);
		} else if (popup.profile.popupWindow != null) {
			popup.profile.popupWindow.dismiss();
		}
	}
}

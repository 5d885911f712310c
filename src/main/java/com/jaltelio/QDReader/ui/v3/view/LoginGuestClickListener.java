package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

/**
 * Every button of the guest view asks for a login first.
 */
final class LoginGuestClickListener implements View.OnClickListener {
	final UserCenterTitleView owner;

	LoginGuestClickListener(UserCenterTitleView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		owner.activity.requireLogin();
	}
}

package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

/**
 * Dialog button handler for the card code. The value of which is ignored, so any button
 * saves.
 */
final class ProfileSaveListener implements DialogInterface.OnClickListener {
	final UserCenterClickListener profile;

	static UserCenterClickListener getProfile(ProfileSaveListener listener) {
		return listener.profile;
	}

	ProfileSaveListener(UserCenterClickListener profile) {
		this.profile = profile;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The typed card code is stored on the profile before the runnable is queued.
		UserCenterClickListener.getProfile(profile).actionCode = BookStore_UserCenter_Profile
				.getCardInput(UserCenterClickListener.getProfile(profile))
				.getText().toString();
		UserCenterClickListener.getProfile(profile).activity
				.runInBackground(new ExchangeDuShuQuanRunnable(this));
	}
}

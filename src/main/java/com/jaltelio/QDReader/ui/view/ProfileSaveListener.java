package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

/**
 * Dialog button handler for the profile nickname. The value of which is ignored, so any button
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
		// The typed name is stored on the activity before the runnable is queued on its task.
		UserCenterClickListener.getProfileActivity(profile).nickname = BookStore_UserCenter_Profile
				.getNameInput(UserCenterClickListener.getProfileActivity(profile))
				.getText().toString();
		UserCenterClickListener.getProfileActivity(profile).task
				.execute(new ExchangeDuShuQuanRunnable(this));
	}
}

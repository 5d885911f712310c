/*
 * When run, shows the owner's setting guide, so the guide can be posted or delayed.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class SettingGuideRunnable implements Runnable {
	final UserCenterTitleView owner;

	SettingGuideRunnable(UserCenterTitleView owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.showSettingGuide();
	}
}

package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;

/**
 * The user centre title's handler; it only runs the delayed setting guide.
 */
final class UserCenterHandler extends Handler {
	UserCenterHandler(UserCenterTitleView owner) {
	}
}

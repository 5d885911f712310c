/*
 * Turns the update reminder on or off for the book open in a TextReadActivity. Each change sets
 * book.updateNotify in memory, shows a toast, records a tracking event and stores the new value
 * through the activity's data access.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;

public final class UpdateNotifyHelper {
	TextReadActivity activity;
	public UpdateNotifyHelper(Context context) {
		// The context must be a TextReadActivity, or the cast throws.
		this.activity = (TextReadActivity)context;
	}

	public final void enableUpdateNotify( ) {
		// This method only switches the reminder on: with no book, or a reminder already set,
		// nothing changes.
		if ((activity.book == null) || (activity.book.updateNotify != 0))
			return;
		activity.book.updateNotify = 1;
		activity.toastHelper.showMessage(this.activity, "设置更新提醒成功，您可以在更多设置中取消", 1);
		activity.trackEvent("TextReadView", activity.book.bookId + "", "", "SetUpdateNotify", activity.book.bookId + "", "");
		this.activity.getDataAccess().setUpdateNotify(activity.bookId, activity.book.updateNotify);
	}

	public final void toggleUpdateNotify() {
		if (activity.book == null)
			return;
		// Any non-zero value counts as on and is switched to 0.
		if (activity.book.updateNotify == 0) {
			activity.book.updateNotify = 1;
			activity.toastHelper.showMessage(this.activity, "设置更新提醒成功，您可以在更多设置中取消", 1);
			
			activity.trackEvent("TextReadView", activity.book.bookId + "", "", "SetUpdateNotify", activity.book.bookId + "", "");
			
			this.activity.getDataAccess().setUpdateNotify(activity.bookId, activity.book.updateNotify);
		} else {
			activity.book.updateNotify = 0;
			activity.toastHelper.showMessage(this.activity, "取消更新提醒成功", 1);
			
			activity.trackEvent("TextReadView", activity.book.bookId + "", "", "CancelUpdateNotify", activity.book.bookId + "", "");
			this.activity.getDataAccess().setUpdateNotify(activity.bookId, activity.book.updateNotify);
		}
	}
}

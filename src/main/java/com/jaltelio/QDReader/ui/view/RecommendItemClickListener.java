/*
 * Opens the recommended book tapped in the profile gallery, and records a GetUserRecommend event
 * either way.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class RecommendItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	RecommendItemClickListener(
			BookStore_UserCenter_Profile bookstoreUsercenterProfile) {
		this.profile = bookstoreUsercenterProfile;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		int bookid = 0;
		try {
			// Gallery positions map directly to galleryData indexes; a missing entry or BookId
			// leaves bookid 0, so no book opens but the event still logs 0.
			bookid = this.profile.galleryData.getJSONObject(position)
					.getInt("BookId");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (bookid > 0) {
			this.profile.openBook(bookid);
		}
		this.profile.activity.trackEvent("GetUserRecommend", "", "", "GetBook",
				String.valueOf(bookid),
				this.profile.activity.app.statPageId);

	}

	final BookStore_UserCenter_Profile profile;
}

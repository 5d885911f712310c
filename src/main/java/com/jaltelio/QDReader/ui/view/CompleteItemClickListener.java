/*
 * Opens the book picked from the complete-book list, and records a tracking event for every tap,
 * even when no book was resolved.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.NovelInfo;

final class CompleteItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	CompleteItemClickListener(CompleteBookView completeBookView) {
		this.owner = completeBookView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Stays 0 if the lookup fails: position 1 maps to featuredBooks index 0, so position 0
		// throws and opens nothing.
		int bookid = 0;
		try {
			bookid = ((NovelInfo) this.owner.featuredBooks.get(position - 1)).status;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (bookid > 0) {
			this.owner.openBook(bookid);
		}
		this.owner.activity.trackEvent("GetCompleteList", "", position + "",
				"GetBook", bookid + "", this.owner.activity.app.channel);

	}

	final CompleteBookView owner;
}

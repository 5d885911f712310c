/*
 * Compares the clicked view by identity against the detail view's fields, in a fixed order, and
 * runs the first match. A view that matches none of them is ignored. Most branches hand off to the
 * activity for the browser, reader, category or purchase, or to BookDetailView's own helpers.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.InteractionActivity;

/**
 * One listener for the controls of the detail page's header, told apart by the view.
 */
final class ActionClickListener implements View.OnClickListener {
	final BookDetailView view;
	// whether the description shows in full
	private boolean extended;

	ActionClickListener(BookDetailView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// An action can be bound to both a text and its surrounding layout, so tapping either one
		// triggers it.
		if (v == view.shareText || v == view.shareLayout) {
			view.shareBook();
		} else if (v == view.webText || v == view.webLayout) {
			view.activity.openBrowser("http://www.bookstore.example/Book/" + view.bookId + ".aspx");
		} else if (v == view.interactionText || v == view.interactionLayout) {
			Intent intent = new Intent(view.activity, InteractionActivity.class);
			intent.putExtra("BookName", view.nameText.getText().toString());
			intent.putExtra("qdbookid", view.bookId);
			view.activity.startActivity(intent);
		} else if (v == view.readText || v == view.coverImage) {
			// The read text and the cover open the reader at chapter id 0. The update line passes
			// lastChapterId instead.
			view.activity.openReader(0, "");
		} else if (v == view.lastUpdateText) {
			view.activity.openReader(view.lastChapterId, "");
		} else if (v == view.addBookText) {
			view.addToBookshelf(true);
		} else if (v == view.extendButton) {
			// bookInfo is null until the details load, and the tap does nothing then. Each tap
			// switches between the full text and the shortened text. Both are rebuilt from
			// Description, with <br> turned into CRLF and &nbsp; into a space.
			if (view.bookInfo != null) {
				extended = !extended;
				String description = view.bookInfo.optString("Description").replaceAll("<br>", "\r\n").replaceAll("&nbsp;", " ");
				view.descriptionText.setText(extended ? description : BookDetailView.shortenText(description));
			}
		} else if (v == view.categoryText) {
			if (view.bookInfo != null) {
				view.activity.openCategory(view.bookInfo.optString("CategoryId"), "");
			}
		} else if (v == view.moreButton) {
			// Tabs 0, 1 and 2 are the more list, the author's books and the similar books.
			BookDetailView.switchTab(view, 0);
		} else if (v == view.authorBooksButton) {
			BookDetailView.switchTab(view, 1);
		} else if (v == view.similarButton) {
			BookDetailView.switchTab(view, 2);
		} else if (v == view.lookUnitLayout || v == view.purchaseByUnitLayout) {
			// Viewing units and buying by unit both pass 1. Renting by unit passes 0.
			view.activity.handleBuyClick(1);
		} else if (v == view.rentByUnitLayout) {
			view.activity.handleBuyClick(0);
		}
	}
}

package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ItemRemoveCallback implements DragCallback {
	final BooksView panel;

	ItemRemoveCallback(BooksView booksView) {
		panel = booksView;
	}

	@Override
	public final void removeItem(int index) {
		// Indexes at or beyond the category count are ignored. The page at that index
		// is then refreshed and checked for auto-sync.
		if (panel.categories.size() > index) {
			BooksView.selectCategoryAt(panel, index);
			View view = panel.dragSpace.getChildAt(index);
			if (view instanceof BookcaseThumbView) {
				BookcaseThumbView v = (BookcaseThumbView) view;
				v.showBooks();
				v.checkAutoSync();
			} else if (view instanceof BookShelfView) {
				BookShelfView v = (BookShelfView) view;
				v.bindData();
				v.checkAutoSync();
			}
		}
	}

	@Override
	public final void onItemSelected(int position) {

	}
}

/*
 * Opens the rename dialog when a category tag is long-pressed. This only happens in display mode 1
 * and for a tag position from 1 up to the last category index, so the category at position 0 can't
 * be renamed this way.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ShelfCategoryItem;

final class TagLongClickListener implements View.OnLongClickListener {
	final BooksView panel;

	TagLongClickListener(BooksView booksView) {
		panel = booksView;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (panel.displayMode == 1) {
			TextView tv = (TextView) v;
			int position = (Integer) tv.getTag();

			if ((position > 0) && (position < panel.categories.size())) {
				ShelfCategoryItem category = (ShelfCategoryItem) panel.categories.get(position);
				panel.showRenameDialog(category);
			}
		}
		return false;
	}
}

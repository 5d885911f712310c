package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Clicks of a BooksView: a category tab (tag = its index; the local mode's placeholder has -999)
 * shows its page, and the shelf / local switches change the mode and reload the categories.
 */
final class BooksViewClickListener implements View.OnClickListener {
	final BooksView panel;

	BooksViewClickListener(BooksView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (view == panel.qdLocalView || view == panel.localQdView) {
			panel.displayMode = view == panel.qdLocalView ? 1 : 0;
			panel.loadCategories();
		} else if (view.getTag() instanceof Integer && ((Integer) view.getTag()).intValue() >= 0) {
			panel.dragSpace.setCurrentScreen(((Integer) view.getTag()).intValue());
		}
	}
}

/*
 * Turns a tap on the chapter directory list into an adapter index, then either toggles that
 * chapter in the owning view's shared selection list or passes the index to the reader's page
 * view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ChapterItem;

/**
 * In edit mode a tapped chapter is selected or unselected for download; otherwise the reader goes
 * to it and the panel closes.
 */
final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
	final BookDirectoryView view;

	DirectoryItemClickListener(BookDirectoryView view) {
		this.view = view;
	}

	public final void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		// Header rows shift list positions, so taps on a header or past the adapter's end are
		// dropped.
		int index = position - view.listView.getHeaderViewsCount();
		if (index < 0 || index >= view.adapter.getCount()) {
			return;
		}
		if (view.editMode) {
			ChapterItem chapter = (ChapterItem) view.adapter.getItem(index);
			// Matching by chapterId keeps each chapter in the selection at most once.
			int selected = BookDirectoryView.findChapterIndex(view, chapter.chapterId);
			if (selected >= 0) {
				view.selectedItems.remove(selected);
			} else {
				view.selectedItems.add(chapter);
			}
			// Redraws the rows so they show the new selection.
			view.adapter.notifyDataSetChanged();
			return;
		}
		if (view.descending) {
			index = BookDirectoryView.reversedIndexOf(view, index);
		}
		view.activity.handleBack();
		view.activity.readPageView.goToChapter(index);
	}
}

package com.jaltelio.QDReader.ui.view;

/**
 * Told by DragableSpace of the page that became current.
 */
public interface DragCallback {
	void removeItem(int index);

	void onItemSelected(int position);
}

package com.jaltelio.QDReader.base;

/**
 * A book-store page that loads its content when it becomes the current page.
 */
public interface LoadableView {
	void loadData();
}

package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.DirectoryCallback;

/**
 * DirectoryCallback that only keeps the manager and declares no methods.
 */
final class ChapterPurchaseCallback implements DirectoryCallback {

    final BookShelfManager bookShelfManager;

    ChapterPurchaseCallback(BookShelfManager bookShelfManager) {
	this.bookShelfManager = bookShelfManager;

    }

}

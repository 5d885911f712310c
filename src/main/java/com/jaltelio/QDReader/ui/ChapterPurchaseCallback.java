/*
 * Implements DirectoryCallback and only stores the BookActionHelper it is given; no methods of its
 * own are defined.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.DirectoryCallback;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;

public final class ChapterPurchaseCallback implements DirectoryCallback {

    final BookActionHelper bookShelfManager;

    public ChapterPurchaseCallback(BookActionHelper bookShelfManager) {
	this.bookShelfManager = bookShelfManager;

    }

}

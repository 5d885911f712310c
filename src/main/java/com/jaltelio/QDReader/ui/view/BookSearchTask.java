/*
 * Filters the books of the shown shelf page by a keyword and posts the matches to the controller's
 * uiHandler in a message with what 15 and arg1 0. The book list is cached in the controller's
 * pendingItems, which later searches share. If no page is current, pendingItems stays null and
 * nothing is posted.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;

final class BookSearchTask implements Runnable {
    private final String keyword;
    final BookListController outer;

    BookSearchTask(BookListController bookListController, String str) {
        this.outer = bookListController;
        this.keyword = str;
    }

    @Override
    public final void run() {
        ArrayList arrayList = new ArrayList();
        // The shown shelf's books are taken once under BaseApplication.lock, then reused by later
        // searches until pendingItems is set back to null.
        synchronized (BaseApplication.lock) {
            if (this.outer.pendingItems == null) {
                View page = BookListController.getCurrentView(this.outer);
                // A BookcaseThumbView page gives its books list; any other page is cast to
                // BookShelfView and gives queriedBooks. A null current page leaves the cache null.
                this.outer.pendingItems = page == null ? null : page instanceof BookcaseThumbView ? ((BookcaseThumbView) page).books : ((BookShelfView) page).queriedBooks;
            }
        }
        if (this.outer.pendingItems != null) {
            // Chinese keywords match the book name directly, others match the converted name
            if (com.jaltelio.QDReader.util.SearchTextUtil.containsChinese(this.keyword.toLowerCase())) {
                Iterator it = this.outer.pendingItems.iterator();
                while (true) {
                    Iterator it2 = it;
                    if (!it2.hasNext()) {
                        break;
                    }
                    BookItem bookItem = (BookItem) it2.next();
                    if (bookItem.bookName.indexOf(this.keyword.toLowerCase()) >= 0) {
                        arrayList.add(bookItem);
                    }
                    it = it2;
                }
            } else {
                Iterator it3 = this.outer.pendingItems.iterator();
                while (true) {
                    Iterator it4 = it3;
                    if (!it4.hasNext()) {
                        break;
                    }
                    BookItem bookItem2 = (BookItem) it4.next();
                    // Every book matches an empty keyword, since indexOf of an empty string
                    // returns 0 on the name converted by SearchTextUtil.toPinyin.
                    if (com.jaltelio.QDReader.util.SearchTextUtil.toPinyin(bookItem2.bookName).indexOf(this.keyword.toLowerCase()) >= 0) {
                        arrayList.add(bookItem2);
                    }
                    it3 = it4;
                }
            }
            // An empty result list is still sent when nothing matches; only a null pendingItems
            // skips the message.
            Message message = new Message();
            message.what = 15;
            message.arg1 = 0;
            message.obj = arrayList;
            this.outer.uiHandler.sendMessage(message);
        }
    }
}

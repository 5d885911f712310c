/*
 * Retry action that BookOpenTask puts in pendingLoginAction when downloadChapterList returns -1;
 * execute repeats openBookTask with the stored book id, position and book info.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.ActionCallback;

final class BookcaseRetryOnLogin implements ActionCallback {

    private final int bookId;

    private final int index;

    private final String bookInfo;
    final BookOpenTask bookOpenTask;
    BookcaseRetryOnLogin(BookOpenTask bookOpenTask, int bookId, int index, String bookInfo) {
	this.bookOpenTask = bookOpenTask;
	this.bookId = bookId;
	this.index = index;
	this.bookInfo = bookInfo;
    }

    @Override
    public final void execute() {
        bookOpenTask.bookShelfManager.openBookTask(this.bookId, this.index, this.bookInfo);
    }
}

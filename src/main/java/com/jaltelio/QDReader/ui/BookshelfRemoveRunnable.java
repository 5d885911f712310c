/*
 * Deletes the selected bookshelf books on a worker thread, reading positions, bookMap, context,
 * toaster and handler from the presenter's state. For each position it looks up the BookItem and,
 * if asked to, removes books of file type qd from the website shelf. It then deletes the local
 * files even when the server call failed. One empty message 0 on the state's handler signals that
 * all are done.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.api.BookCaseApi;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;

final class BookshelfRemoveRunnable implements Runnable {
	BookshelfRemoveRunnable(BookshelfPresenter presenter, boolean b) {
		owner = presenter;
		deleteFromWebsite = b;
	}

	@Override
	public final void run() {
		for (int i = 0; i < BookshelfPresenter.getState(owner).positions.size(); i++) {
			BookItem item = (BookItem) BookshelfPresenter.getState(owner).bookMap.get(BookshelfPresenter.getState(
				owner).positions.get(i));
			if (deleteFromWebsite) {
				if (item.fileType.equalsIgnoreCase("qd")) {
					BookCaseApi qdapi = new BookCaseApi(BookshelfPresenter.getState(owner).context, item.qdBookId);
					int result = qdapi.removeBook(item.qdBookId);
					// A result of 0 shows no toast, -1 shows the network-failure toast, and any
					// other value shows the generic removal-failure toast.
					if (result != 0) {
						if (result == -1) {
							BookshelfPresenter.getState(owner).toaster.showToast(
								BookshelfPresenter.getState(owner), "联网失败，请检查网络", 0);
						} else {
							BookshelfPresenter.getState(owner).toaster.showToast(
								BookshelfPresenter.getState(owner), "从网站书架中删除失败", 0);
						}
					}
				}
			}
			BookShelfManager.deleteBookFiles(item, BaseApplication.getInstance().getDataAccess());
		}
		BookshelfPresenter.getState(owner).handler.sendEmptyMessage(0);
	}

	final BookshelfPresenter owner;
	private final boolean deleteFromWebsite;
}

/*
 * Runnable that calls the controller's refreshCurrentView, so that refresh can be passed anywhere
 * a Runnable is accepted.
 */
package com.jaltelio.QDReader.ui.view;

final class RefreshTask implements Runnable {
    final BookListController outer;

    RefreshTask(BookListController bookListController) {
        this.outer = bookListController;
    }

    @Override
    public final void run() {
        this.outer.refreshCurrentView();
    }
}

/*
 * Action stored as pendingLoginAction when a bookmark download needs login; it reloads the
 * activity's bookmarks.
 */
package com.jaltelio.QDReader.ui;

final class RetryDownloadCallback implements ActionCallback {
    final TextReadHandler handler;

    RetryDownloadCallback(TextReadHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute() {
        TextReadHandler.getActivity(handler).reloadBookmarks();
    }
}

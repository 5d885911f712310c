/*
 * Action stored as pendingLoginAction when an upload reports that login is needed; it calls the
 * activity's bookmarkView.
 */
package com.jaltelio.QDReader.ui;

final class RetryUploadCallback implements ActionCallback {
    final TextReadHandler handler;

    RetryUploadCallback(TextReadHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute() {
        TextReadHandler.getActivity(handler).bookmarkView();
    }
}

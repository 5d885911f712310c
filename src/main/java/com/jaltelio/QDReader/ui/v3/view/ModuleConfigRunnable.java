/*
 * Loads the ad helper's config from the interaction view's book and chapter fields and stores it
 * in moduleConfig, then sends a message with what 2 and the book name to the view's UI handler.
 * The field is set before the message is sent.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.common.AdHelper;

final class ModuleConfigRunnable implements Runnable {
    ModuleConfigRunnable(InteractionView view) {
        outer = view;
    }

    final InteractionView outer;

    @Override
    public final void run() {
        AdHelper adhelper = new AdHelper(outer.activity);
        outer.moduleConfig = adhelper.loadConfig(outer.bookId, outer.bookName, outer.chapterNumber, outer.extraInfo, outer.chapterCount, outer.loadPage, outer.buyMode, outer.actionTag, outer.chapterPosition, outer.pageFlag);
        Message message = new Message();
        message.what = 2;
        message.obj = outer.bookName;
        outer.uiHandler.sendMessage(message);
    }
}

/*
 * Receives messages on the handler's thread and updates BookListController's views. Message 14
 * closes the batch-delete progress dialog and reloads the children and the view, and 0 only
 * refreshes the current view. Message 15 either replaces the books shown by the current view (arg1
 * 0, list in obj) or asks that view to refresh its books (arg1 1). Any other code is ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.util.DialogHelper;

import java.util.ArrayList;

final class BookShelfHandler extends Handler {
    final BookListController owner;

    BookShelfHandler(BookListController manager) {
        owner = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 14:
                // Batch deletion finished
                if (owner.activity.progressDialog != null) {
                    DialogHelper.dismiss(owner.activity.progressDialog);
                }
                // Children are reloaded before the view is refreshed, the same order
                // MoveToCategoryClickListener and UpdateNotifyClickListener use after changing
                // books.
                owner.refreshCurrentChildren();
                owner.refreshCurrentView();
                break;
            case 0:
                owner.refreshCurrentView();
                break;
            case 15:
                {
                    View view = BookListController.getCurrentView(owner);
                    // With no current view there is nothing to update, so the message is dropped.
                    if (view == null) break;
                    if (message.arg1 == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList arraylist = (ArrayList)message.obj;
                        // Only BookcaseThumbView and BookShelfView are handled, and an arg1 other
                        // than 0 or 1 does nothing, so any other case leaves the message without
                        // effect.
                        if (view instanceof BookcaseThumbView) {
                            ((BookcaseThumbView)view).setShownBooks(arraylist);
                        } else
                        if (view instanceof BookShelfView) {
                            ((BookShelfView)view).setBooks(arraylist);
                        }
                    } else
                    if (message.arg1 == 1) {
                        if (view instanceof BookcaseThumbView) {
                            ((BookcaseThumbView)view).refreshBooks();
                        } else
                        if (view instanceof BookShelfView) {
                            ((BookShelfView)view).refreshBooks();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}

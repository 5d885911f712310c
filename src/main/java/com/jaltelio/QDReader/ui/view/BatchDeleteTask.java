/*
 * Runs off the UI thread over owner.selectedBooks. When file removal was chosen, each site book is
 * removed from the online shelf through BookCaseApi and each local book's file is deleted from
 * disk. Every book then goes through BookShelfManager.deleteBookFiles, whatever the flag. The task
 * ends with message 14 to the owner's handler, which closes the progress dialog and refreshes
 * children and view.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.api.BookCaseApi;

import java.io.File;

/**
 * Deletes every book in owner.selectedBooks away from the click. A failure for one book only shows a
 * toast, and the loop goes on with the rest.
 */
final class BatchDeleteTask implements Runnable {
    /**
     * True when the confirm dialog's checkbox was ticked. False skips both the server and the disk
     * removal, but deleteBookFiles still runs for each book.
     */
    private final boolean deleteFiles;
    final BatchDeleteClickListener listener;

    BatchDeleteTask(BatchDeleteClickListener batchListener, boolean flag) {
        listener = batchListener;
        deleteFiles = flag;
    }

    @Override
    public final void run() {
        // selectedBooks belongs to the owner and its size is re-read on each pass, so changes made
        // to it during the run alter which books are processed.
        for (int i = 0; i < listener.owner.selectedBooks.size(); i++) {
            BookItem book = (BookItem)listener.owner.selectedBooks.get(i);
            if (deleteFiles) {
                if (book.fileType.equalsIgnoreCase("qd")) {
                    int j = (new BookCaseApi(listener.owner.activity, book.qdBookId)).removeBook(book.qdBookId);
                    // removeBook returns 0 on success, so only a non-zero code shows a toast: -1
                    // gets one message and any other value gets another.
                    if (j != 0) {
                        if (j == -1) {
                            listener.owner.activity.toastHelper.showMessage(listener.owner.activity, "\u8054\u7F51\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 0);
                        } else {
                            listener.owner.activity.toastHelper.showMessage(listener.owner.activity, "\u4ECE\u7F51\u7AD9\u4E66\u67B6\u4E2D\u5220\u9664\u5931\u8D25", 0);
                        }
                    }
                } else {
                    File file = new File(book.filePath);
                    try {
                        // The boolean result of delete is ignored, so a file that could not be
                        // removed is not reported; only a thrown exception is printed.
                        file.delete();
                    }
                    	catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            BookShelfManager.deleteBookFiles(book, listener.owner.activity.getDataAccess());
        }

        // Tells the handler that the batch deletion is done
        listener.owner.uiHandler.sendEmptyMessage(14);
    }
}

package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.network.BookShelfRequest;

import java.io.File;

/**
 * Deletes every book in owner.categories away from the click. A failure for one book only shows a
 * toast, and the loop goes on with the rest.
 */
final class BatchDeleteTask implements Runnable {
    private final boolean deleteFiles;
    final BatchDeleteClickListener listener;

    BatchDeleteTask(BatchDeleteClickListener batchListener, boolean flag) {
        listener = batchListener;
        deleteFiles = flag;
    }

    @Override
    public final void run() {
        for (int i = 0; i < listener.owner.categories.size(); i++) {
            BookItem book = (BookItem)listener.owner.categories.get(i);
            // When deleteFiles is false, each shelf entry is still removed through
            // deleteBookFiles.
            if (deleteFiles) {
                if (book.bookType.equalsIgnoreCase("qd")) {
                    int j = (new BookShelfRequest(listener.owner.activity.userInfo, book.bookId)).deleteBook(book.bookId);
                    // Each failed site book gets its own toast, so several failures show several
                    // toasts.
                    if (j != 0) {
                        if (j == -1) {
                            listener.owner.activity.isEditing.showToast(listener.owner.activity, "\u8054\u7F51\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 0);
                        } else {
                            listener.owner.activity.isEditing.showToast(listener.owner.activity, "\u4ECE\u7F51\u7AD9\u4E66\u67B6\u4E2D\u5220\u9664\u5931\u8D25", 0);
                        }
                    }
                } else {
                    File file = new File(book.filePath);
                    try {
                        file.delete();
                    }
                    	catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            BookShelfHelper.deleteBookFiles(book, listener.owner.activity.updateCategoryTabs());
        }

        // Tells the handler that the batch deletion is done
        listener.owner.handler.sendEmptyMessage(14);
    }
}

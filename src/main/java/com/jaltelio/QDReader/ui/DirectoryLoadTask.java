package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.reader.cache.DirectoryCacheLoader;

final class DirectoryLoadTask implements Runnable {
    private final com.jaltelio.QDReader.model.BookItem item;
    final DirectoryActivity activity;

    DirectoryLoadTask(DirectoryActivity directoryactivity,
                      com.jaltelio.QDReader.model.BookItem bookitem) {
        activity = directoryactivity;
        item = bookitem;
    }

    @Override
    public final void run() {
        DirectoryCacheLoader loader = new DirectoryCacheLoader(
                activity.filePath, activity.bookId,
                activity.getDataAccess(),
                activity.bookIdFromIntent);
        loader.load();
        // bookType is set only after load returns and is then persisted. Message 1 is sent last,
        // so the receiver sees the saved item.
        item.bookType = 1;
        activity.getDataAccess().updateBook(
                item);
        activity.handler.sendEmptyMessage(1);
    }
}

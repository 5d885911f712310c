package com.jaltelio.QDReader.pagination;

import com.jaltelio.QDReader.ReadSessionManager.DialogHelper;

final class CacheReloadTask implements Runnable {
    final BookmarkAware host;

    CacheReloadTask(BookmarkAware host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // The reader context is read when this runs, not when it is built.
        DialogHelper.show(this.host.readerContext);
    }
}

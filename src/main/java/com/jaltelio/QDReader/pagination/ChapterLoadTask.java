/*
 * Runnable that, when run, shows the network-error dialog on the host's activity; it holds nothing
 * but the host.
 */
package com.jaltelio.QDReader.pagination;

import com.jaltelio.QDReader.util.DialogHelper;

final class ChapterLoadTask implements Runnable {
    final BookmarkAware host;

    ChapterLoadTask(BookmarkAware host) {
        this.host = host;
    }

    @Override
    public final void run() {
        DialogHelper.showNetworkError(this.host.activity);
    }
}

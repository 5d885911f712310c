/*
 * Runnable that builds a ChapterDownloader on the service's app and runs download, then calls
 * addPackageInfo only when the IsAddPackageInfo setting is absent, that is, when its lookup
 * returns the null default.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.network.ChapterDownloader;
import com.jaltelio.QDReader.ui.BaseApplication;

final class PackageInfoTask implements Runnable {
    final DownloadService service;

    PackageInfoTask(DownloadService downloadService) {
        service = downloadService;
    }

    @Override
    public final void run() {
        ChapterDownloader chapterDownloader = new ChapterDownloader(service.app);
        chapterDownloader.download();
        if (SettingsStore.getString(BaseApplication.getInstance().getDataAccess(), "IsAddPackageInfo", null) == null) {
            chapterDownloader.addPackageInfo();
        }
    }
}

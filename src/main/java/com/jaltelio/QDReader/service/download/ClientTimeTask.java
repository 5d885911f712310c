/*
 * Timer task that, on each tick, reads the token stored under SettingClientTime, parses it back to
 * a number, adds the service's refresh interval, and stores the result as a new token.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.TimerTask;

final class ClientTimeTask extends TimerTask {

    final DownloadService service;

    ClientTimeTask(DownloadService downloadService) {
        service = downloadService;
    }

    @Override
    public final void run() {
        BookCacheHelper cacheHelper = BaseApplication.getInstance().getDataAccess();
        long lastRunSeconds = ChapterFiles.parseVersionToken(SettingsStore.getString(cacheHelper, "SettingClientTime", ""));
        // Each tick moves the stored value forward by one interval; for example, 5000 with an
        // interval of 600 becomes 5600.
        lastRunSeconds += service.refreshIntervalMs;
        // The value is re-encoded with the app key so the next run's parseVersionToken can read it back.
        SettingsStore.putString(cacheHelper, "SettingClientTime", ChapterFiles.buildVersionToken(service.app.deviceId, lastRunSeconds));
    }
}

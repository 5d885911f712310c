/*
 * Android Binder carrying a reference to the download service passed to its constructor.
 */
package com.jaltelio.QDReader.Game.service;

import android.os.Binder;

public final class DownloadBinder extends Binder {
    final GameDownLoadService service;

    public DownloadBinder(GameDownLoadService service) {
        this.service = service;
    }
}

/*
 * Mutable description of one download task: the handler reads its URL and version code, and the
 * storage check reads its URL and save folder.
 */
package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.GameStorage;

import java.io.Serializable;

/**
 * Serializable, so it can be passed between components. savePath defaults to the game folder on
 * external storage unless reassigned.
 */
public final class DownloadTaskInfo implements Serializable {
    public int versionCode;
    /**
     * The empty default only applies until the constructor runs, and the constructor always
     * overwrites it with its argument, which may be null.
     */
    public String title = "";
    public String url;
    public String name;
    public boolean paused = false;
    /**
     * The folder is looked up separately for each new instance when it is constructed.
     */
    public String savePath = GameStorage.getDir();
    public String gameId;
    public String checksum;

    /**
     * The Integer is unboxed into the int field, so a null version code throws
     * NullPointerException.
     */
    public DownloadTaskInfo(Integer versionCode, String title, String url) {
        this.versionCode = versionCode;
        this.title = title;
        this.url = url;
    }

    public final String getSavePath() {
        return this.savePath;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String s) {
        this.name = s;
    }

    public final String getGameId() {
        return this.gameId;
    }

    public final String getTitle() {
        return this.title;
    }
}

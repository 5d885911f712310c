/*
 * Mutable record of a game download's save path, paused flag, URL, title, name and version code.
 * Every value is a String that is stored unchanged without validation.
 */
package com.jaltelio.QDReader.Game.model;

public final class GameDownloadInfo
{

    public void setSavePath(String s)
    {
        savePath = s;
    }

    public void setPaused(String s)
    {
        paused = s;
    }

    public void setUrl(String s)
    {
        url = s;
    }

    public String getUrl()
    {
        return url;
    }

    public void setTitle(String s)
    {
        title = s;
    }

    public String getSavePath()
    {
        return savePath;
    }

    public void setName(String s)
    {
        name = s;
    }

    public void setVersionCode(String s)
    {
        versionCode = s;
    }

    private String savePath;
    /**
     * The paused state is text rather than a boolean, so the values that count as paused are left
     * to callers.
     */
    private String paused;
    private String url;
    private String title;
    private String name;
    private String versionCode;
}

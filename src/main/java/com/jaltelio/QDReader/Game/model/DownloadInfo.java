/*
 * Mutable record of one download: source URL, display name, save path, version and a checksum
 * string. Setters store values unchanged, without checks, and fields stay null until set.
 */
package com.jaltelio.QDReader.Game.model;

public final class DownloadInfo
{

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String s)
    {
        url = s;
    }

    public String getSavePath()
    {
        return savePath;
    }

    public void setSavePath(String s)
    {
        savePath = s;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String s)
    {
        name = s;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String s)
    {
        version = s;
    }

    public  void setChecksum(String s)
    {
        checksum = s;
    }

    private String url;
    private String name;
    private String savePath;
    /**
     * Stored as text exactly as given; no hashing or comparison happens in this class.
     */
    private String checksum;
    private String version;
}

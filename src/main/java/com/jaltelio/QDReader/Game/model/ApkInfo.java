/*
 * Plain mutable record for one APK entry: id, title, URL, package name, version and size, all
 * stored as strings through matching getters and setters. Nothing is validated, and every field
 * stays null until its setter runs.
 */
package com.jaltelio.QDReader.Game.model;

public final class ApkInfo
{

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String s)
    {
        url = s;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String s)
    {
        title = s;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String s)
    {
        id = s;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String s)
    {
        version = s;
    }

    public String getSize()
    {
        return size;
    }

    public void setSize(String s)
    {
        size = s;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String s)
    {
        packageName = s;
    }

    private String id;
    private String title;
    private String url;
    private String packageName;
    /**
     * Version and size are kept as raw text, so comparing or summing them means parsing by the
     * caller.
     */
    private String version;
    private String size;
}

package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.webkit.JavascriptInterface;

import com.jaltelio.QDReader.webview.JsInterfaceBase;

class ChmPlugin extends JsInterfaceBase
{

    final HtmlReadActivity activity;

    // The page's script calls in on the WebView's bridge thread; the WebView and the screen are used on the UI thread.
    @JavascriptInterface
    public void AddBookMark(int i, int j)
    {
        activity.runOnUiThread(() -> activity.addBookmarkAt(j));
    }

    @JavascriptInterface
    public void SavePosition(int i, int j)
    {
        activity.runOnUiThread(() -> activity.saveProgress(i, j));
    }

    @JavascriptInterface
    public void showHTML(String s)
    {
        if(activity.isFinishing()) return;
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle("HTML").setMessage(s).setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show());
        return;
    }

    ChmPlugin(HtmlReadActivity htmlReadActivity)
    {
        super();
        activity = htmlReadActivity;
    }
}

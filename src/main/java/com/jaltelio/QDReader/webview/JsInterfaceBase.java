package com.jaltelio.QDReader.webview;

/**
 * Base of the objects a WebView page reaches through addJavascriptInterface. Only methods marked
 * with android.webkit.JavascriptInterface are visible to the page.
 */
public class JsInterfaceBase {
}

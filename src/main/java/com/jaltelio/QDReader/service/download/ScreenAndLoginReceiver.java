/*
 * Pauses the service's DownloadHelper on screen off, restarts it on screen on, and on login
 * completion stores the token as a WebView cookie and in SessionManager. DownloadService registers
 * it for exactly these three actions.
 */
package com.jaltelio.QDReader.service.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.util.SessionManager;

final class ScreenAndLoginReceiver extends BroadcastReceiver
{
  final DownloadService service;

  ScreenAndLoginReceiver(DownloadService paramDownloadService)
  {
    this.service = paramDownloadService;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_ON"))
    {
      this.service.downloadHelper.start();
    }
    else if (paramIntent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_OFF"))
    {
      this.service.downloadHelper.stop();
    }
    else if (paramIntent.getAction().equalsIgnoreCase("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE"))
    {
      String str = paramIntent.getStringExtra("CmfuToken");
      CookieManager localCookieManager = CookieManager.getInstance();
      // Cookies must be accepted before setCookie so WebView requests carry the login token.
      localCookieManager.setAcceptCookie(true);
      localCookieManager.setCookie("rd.example", str);
      // Keeps a static copy of the token for code outside WebView.
      SessionManager.cmfuToken = str;
      // Flushes the newly set cookie to persistent storage.
      CookieSyncManager.getInstance().sync();
    }
  }
}

/*
 * Shows a charge page's load progress on ChargeActivity's progress bar, in addition to whatever
 * ChargeWebChromeClient does for the same events.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

final class ChargeProgressChromeClient extends ChargeWebChromeClient {
   final ChargeActivity activity2;

   ChargeProgressChromeClient(ChargeActivity activity, Context context) {
      super(activity, context);
      this.activity2 = activity;
   }

   @Override
   public final void onProgressChanged(WebView view, int progress) {
      super.onProgressChanged(view, progress);
      // The WebView reports progress from 0 to 100, and the value is set on the bar before its
      // visibility is decided.
      this.activity2.progressBar.setProgress(progress);
      // At 100 the page has loaded, so the bar is hidden; below that it shows.
      if(progress >= 100) {
         this.activity2.progressBar.setVisibility(View.GONE);
      } else {
         this.activity2.progressBar.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public final void onReceivedTitle(WebView view, String title) {
      // The title only goes to the base class; nothing here displays it.
      super.onReceivedTitle(view, title);
   }
}

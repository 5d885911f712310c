/*
 * Dialog button listener for ChargeWebChromeClient that calls confirm on the held JsResult,
 * answering the page's pending JavaScript dialog as accepted.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements DialogInterface.OnClickListener {
   final ChargeWebChromeClient host;
   private final JsResult jsResult;

   JsConfirmListener(ChargeWebChromeClient host, JsResult jsResult) {
      this.host = host;
      this.jsResult = jsResult;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.jsResult.confirm();
   }
}

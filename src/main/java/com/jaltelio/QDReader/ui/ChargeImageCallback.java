/*
 * Image-load callback for the charge screen that takes no action; the loaded drawable and its
 * source are ignored.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.drawable.Drawable;

import com.jaltelio.QDReader.util.ImageCallback;

final class ChargeImageCallback implements ImageCallback {
   final ChargeMainActivity activity;

   ChargeImageCallback(ChargeMainActivity activity) {
      this.activity = activity;
   }

   public final void onImageLoaded(Drawable drawable, String source) {
   }
}

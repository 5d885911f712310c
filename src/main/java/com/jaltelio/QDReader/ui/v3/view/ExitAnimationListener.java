/*
 * Hides the browser's bottom bar once its exit animation ends, setting it GONE so that after
 * sliding out it no longer takes space or clicks; animation start and repeat need no action.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.animation.Animation;

final class ExitAnimationListener
  implements Animation.AnimationListener {
  final BrowserView browserView;

  ExitAnimationListener(BrowserView browserView) {
    this.browserView = browserView;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    browserView.bottomLayout.setVisibility(View.GONE);
  }
}

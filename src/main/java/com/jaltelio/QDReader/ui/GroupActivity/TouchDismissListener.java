/*
 * Touch handler that closes the more-menu and the fourth guide popup when a touch ends.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener
  implements View.OnTouchListener
{
  final BooksViewActivity activity;

  TouchDismissListener(BooksViewActivity paramBooksViewActivity)
  {
    this.activity = paramBooksViewActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    // Action 1 is MotionEvent.ACTION_UP, so closing happens when the finger lifts. Returning true
    // consumes every touch event, including downs and moves.
    case 1:
      this.activity.dismissMoreMenu();
      this.activity.dismissGuidePopupFour();
      break;
    default:
      break;
    }
    return true;
  }
}

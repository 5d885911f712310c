/*
 * Shows the rent-result dialog on the activity once run, offering a month-bag extension button
 * only when monthBagCount is positive.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;

final class RentDialogRunnable
  implements Runnable
{
  final RentMonthActivity activity;
  private final String message;
  private final int monthBagCount;

  /**
   * Lets the dialog's button listeners, which receive this runnable, reach the activity.
   */
  static RentMonthActivity getActivity(RentDialogRunnable paramRentDialogRunnable)
  {
    return paramRentDialogRunnable.activity;
  }

  RentDialogRunnable(RentMonthActivity paramRentMonthActivity, String paramString, int paramInt)
  {
    this.activity = paramRentMonthActivity;
    this.message = paramString;
    this.monthBagCount = paramInt;
  }

  public final void run()
  {
    // A closing activity can't host a new dialog window, so nothing is shown while it finishes.
    if (!this.activity.isFinishing())
    {
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
      localBuilder.setMessage(this.message);
      if (this.monthBagCount > 0)
        localBuilder.setPositiveButton("月租包扩容", new ExtendMonthBagDialogListener(this));
      // The dismiss button is always added, so the dialog has at least one button even when
      // monthBagCount is 0.
      localBuilder.setNegativeButton("我知道了", new ExitOnCodeClickListener(this));
      localBuilder.show();
    }
  }
}

/*
 * Reacts to the month-bag result message on the UI thread by closing the progress dialog, then
 * either finishing the screen or showing the error.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class BugMonthBagHandler extends Handler
{
  final BugMonthBagActivity activity;

  BugMonthBagHandler(BugMonthBagActivity paramBugMonthBagActivity)
  {
    this.activity = paramBugMonthBagActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.dismiss();
      int i;
      // A non-negative arg1 counts as success: the optional text is shown as a short toast
      // (duration 0), RESULT_OK (-1) is returned, and the screen closes. A negative arg1 with no
      // text only dismisses the dialog.
      if (paramMessage.arg1 >= 0)
      {
        i = 0;
        if (paramMessage.obj != null)
          Toast.makeText(this.activity, paramMessage.obj.toString(), i).show();
        this.activity.setResult(-1);
        this.activity.finish();
      }
      else if (paramMessage.obj != null)
      {
        this.activity.showError(paramMessage.obj.toString());
      }
      break;
    default:
      break;
    }
  }
}

package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

/**
 * Only message 1, the extension result, is handled, and other codes are ignored.
 */
final class ExtendMonthBagHandler extends Handler
{
  final ExtendMonthBagActivity activity;

  ExtendMonthBagHandler(ExtendMonthBagActivity paramExtendMonthBagActivity)
  {
    this.activity = paramExtendMonthBagActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      // The progress dialog, if it is showing, is closed before the result is reported.
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.dismiss();
      // A negative result keeps the activity open and only shows the message
      if (paramMessage.arg1 < 0)
      {
        if (paramMessage.obj != null)
          this.activity.showMessageDialog(paramMessage.obj.toString(), null, "我知道了", "提示");
        break;
      }
      // On success the message gets only a confirm button, which finishes the activity with
      // RESULT_OK.
      if (paramMessage.obj != null)
        this.activity.showMessageDialog(paramMessage.obj.toString(), "我知道了", null, null);
      break;
    default:
      break;
    }
  }
}

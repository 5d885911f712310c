/*
 * Runnable that builds and shows an alert dialog on ExtendMonthBagActivity unless the activity is
 * finishing. The title and each button are added only when their text is non-null. The positive
 * button uses ConfirmExitClickListener, which finishes the activity with RESULT_OK, and the
 * negative button uses DismissClickListener, which only closes the dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;

final class MessageDialogTask
  implements Runnable
{
  final ExtendMonthBagActivity activity;
  private final String message;
  private final String negativeButtonText;
  private final String positiveButtonText;
  private final String title;

  /**
   * The arguments come in the order message, title, positive text, negative text, which differs
   * from the order the fields are declared in, so match callers against this constructor.
   */
  MessageDialogTask(ExtendMonthBagActivity paramExtendMonthBagActivity, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    this.activity = paramExtendMonthBagActivity;
    this.message = paramString1;
    this.title = paramString2;
    this.positiveButtonText = paramString3;
    this.negativeButtonText = paramString4;
  }

  public final void run()
  {
    AlertDialog.Builder localBuilder;
    // Showing a dialog on an activity that is already finishing would attach it to a window that
    // is going away, so that case does nothing.
    if (!this.activity.isFinishing())
    {
      localBuilder = new AlertDialog.Builder(this.activity);
      localBuilder.setMessage(this.message);
      if (this.title != null)
        localBuilder.setTitle(this.title);
      if (this.positiveButtonText != null)
        localBuilder.setPositiveButton(this.positiveButtonText, new ConfirmExitClickListener(this));
      if (this.negativeButtonText != null)
        localBuilder.setNegativeButton(this.negativeButtonText, new DismissClickListener(this));
      localBuilder.show();
    }
  }
}

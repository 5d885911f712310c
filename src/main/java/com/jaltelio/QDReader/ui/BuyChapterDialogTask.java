/*
 * Runnable that shows a confirmation dialog titled 提示 with the given message, unless the activity
 * is finishing. The positive button gets a ChargeDialogClickListener and the negative one a
 * CancelDialogListener, and both receive this task; getActivity exposes the task's activity.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;

final class BuyChapterDialogTask implements Runnable {
   final BuyChapterActivity activity;
   private final String message;

   static BuyChapterActivity getActivity(BuyChapterDialogTask task) {
      return task.activity;
   }

   BuyChapterDialogTask(BuyChapterActivity activity, String message) {
      this.activity = activity;
      this.message = message;
   }

   @Override
   public final void run() {
      if(!this.activity.isFinishing()) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
         builder.setMessage(this.message);
         builder.setTitle("提示");
         builder.setPositiveButton("确认", new ChargeDialogClickListener(this, this.message));
         builder.setNegativeButton("取消", new CancelDialogListener(this));
         builder.show();
      }
   }
}

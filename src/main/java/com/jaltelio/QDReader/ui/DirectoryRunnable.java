/*
 * Downloads a book's chapter list off the main thread and reports the outcome to the directory
 * activity's handler. Result 0 sends message 5 with arg1 1 and the book id. Results -1 and -2 send
 * message 5 with that code in arg1, and -3 sends message 3. Any other result sends nothing.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.model.BookShelfManager;

final class DirectoryRunnable implements Runnable {
   final DirectoryActivity activity;
   private final DirectoryCallback callback;

   /**
    * Static accessor that returns the activity held by the given runnable.
    */
   static DirectoryActivity getActivity(DirectoryRunnable runnable) {
      return runnable.activity;
   }

   DirectoryRunnable(DirectoryActivity activity, DirectoryCallback callback) {
      this.activity = activity;
      this.callback = callback;
   }

   public final void run() {
      int result = BookShelfManager.downloadChapterList(this.activity.bookId, this.activity.app, this.activity.getDataAccess(), false);
      if(result == 0) {
         Message message = new Message();
         message.what = 5;
         message.arg1 = 1;
         // Only the success message carries the book id, in arg2; the failure messages leave arg2
         // at 0.
         message.arg2 = this.activity.bookId;
         this.activity.handler.sendMessage(message);
      } else if(result == -1) {
         // The retry is set only for -1, before the message is posted; it runs after a login.
         this.activity.pendingLoginAction = new DirectoryRefreshCallback(this);
         Message message = new Message();
         message.what = 5;
         message.arg1 = -1;
         this.activity.handler.sendMessage(message);
      } else if(result == -2) {
         Message message = new Message();
         message.what = 5;
         message.arg1 = -2;
         this.activity.handler.sendMessage(message);
      } else if(result == -3) {
         Message message = new Message();
         message.what = 3;
         this.activity.handler.sendMessage(message);
      }

   }
}

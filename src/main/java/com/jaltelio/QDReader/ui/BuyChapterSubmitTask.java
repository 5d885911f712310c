/*
 * Runnable that submits a chapter purchase through BookCaseApi. It uses the activity's bookId,
 * loadStatus, chapterId and extraChapterCount as they are when it runs, then posts the JSON reply
 * to the UI handler as a what == 4 message.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

final class BuyChapterSubmitTask implements Runnable {
   final BuyChapterActivity activity;

   BuyChapterSubmitTask(BuyChapterActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      JSONObject json = (new BookCaseApi(this.activity, this.activity.bookId)).submitChapterBuy(this.activity.loadStatus, this.activity.chapterId, this.activity.extraChapterCount);
      Message message = new Message();
      message.what = 4;
      message.obj = json;
      BuyChapterActivity.getUiHandler(this.activity).sendMessage(message);
   }
}

/*
 * Runnable that requests buy info for the activity's unitId through BookCaseApi. It posts the
 * reply as a what == 1 message to BuyActivity's handler, which treats a null obj as a network
 * failure.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

final class BuyRequestTask implements Runnable {
   final BuyActivity activity;

   BuyRequestTask(BuyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      JSONObject json = (new BookCaseApi(this.activity, this.activity.bookId)).requestBuyInfo(this.activity.unitId);
      Message message = new Message();
      message.what = 1;
      message.obj = json;
      BuyActivity.getHandler(this.activity).sendMessage(message);
   }
}

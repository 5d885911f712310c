/*
 * Runnable that submits a bag purchase for the given page index and page size through BookCaseApi.
 * It reports the result to BuyBagActivity's handler as a what == 2 message, with Result in arg1
 * and the server's Message text in obj.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

final class BuyBagRequestTask implements Runnable {
   final BuyBagActivity activity;
   private final int pageIndex;
   private final int pageSize;

   BuyBagRequestTask(BuyBagActivity activity, int pageIndex, int pageSize) {
      this.activity = activity;
      this.pageIndex = pageIndex;
      this.pageSize = pageSize;
   }

   @Override
   public final void run() {
      JSONObject json = (new BookCaseApi(this.activity)).requestBuyBags(this.pageIndex, this.pageSize);
      Message message = new Message();
      message.what = 2;
      if(json == null) {
         message.arg1 = -1;
         message.obj = "访问网络失败,请检查网络";
      } else {
         try {
            // A response without a numeric Result lands in the catch and is reported like a
            // network failure, with arg1 set to -1.
            message.arg1 = json.getInt("Result");
            message.obj = json.optString("Message");
         } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = -1;
            message.obj = "访问网络失败,请检查网络";
         }
      }

      BuyBagActivity.getHandler(this.activity).sendMessage(message);
   }
}

/*
 * Handles two message kinds for BuyBagActivity. what == 1 carries the loaded JSON: null shows a
 * load-failure toast, Result -1 shows the load error, Result 0 shows the bag options, and other
 * Result values do nothing. what == 2 carries the purchase outcome posted by BuyBagRequestTask: a
 * non-negative arg1 reports success and finishes the activity, while a negative one shows obj as
 * text.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class BuyBagHandler extends Handler {
   final BuyBagActivity activity;

   BuyBagHandler(BuyBagActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      if(message != null) {
         switch(message.what) {
         case 1:
            JSONObject json = (JSONObject)message.obj;

            try {
               if(json == null) {
                  Toast.makeText(this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                  return;
               }

               // An error response may carry no Data; Result alone decides what is shown.
               this.activity.responseJson = json.optJSONObject("Data");
               // getInt throws if Result is missing or not numeric, and the catch below then only
               // prints the trace.
               if(json.getInt("Result") == -1) {
                  this.activity.showLoadError();
                  return;
               }

               if(json.getInt("Result") == 0) {
                  BuyBagActivity.showBagOptions(this.activity);
               }
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
            break;
         case 2:
            // The progress dialog is dismissed before either outcome is shown.
            if(this.activity.progressDialog != null) {
               this.activity.progressDialog.dismiss();
            }

            // BuyBagRequestTask puts -1 here for network or parse failures, so those cases show
            // its failure text.
            if(message.arg1 >= 0) {
               Toast.makeText(this.activity, "购买成功", Toast.LENGTH_SHORT).show();
               this.activity.finish();
            } else {
               String debugText = "msg.obj====" + message.obj;
               String text = "";
               if(message != null && message.obj != null) {
                  text = message.obj.toString();
               }

               Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
            }
         }
      }

   }
}

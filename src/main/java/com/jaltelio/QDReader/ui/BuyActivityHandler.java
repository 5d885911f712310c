/*
 * Receives the what == 1 message posted after the buy-info request. A JSON object in obj is stored
 * as resultJson and passed to BuyActivity.handleBuyInfo. A missing obj shows a network-failure
 * message instead.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class BuyActivityHandler extends Handler {
   final BuyActivity activity;

   BuyActivityHandler(BuyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1:
    	  if(message != null && message.obj != null) {
    	      this.activity.resultJson = (JSONObject)message.obj;
    	      String debugText = "BuyActivity  json == " + this.activity.resultJson;
    	      BuyActivity.handleBuyInfo(this.activity);
    	  } else {
    		  this.activity.showMessage("网络连接失败,请检查网络");
    	  }
    	  break;
      default:
      }
   }
}

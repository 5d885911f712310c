/*
 * Runnable that fetches the recharge mode list over HTTP, parses it as JSON and sends it to the
 * activity's handler as a what == 1 message.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ChargeModeListTask implements Runnable {
   final ChargeMainActivity activity;

   ChargeModeListTask(ChargeMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      try {
         String response = NetworkUtil.get(this.activity, "http://api.reader.example/Recharge/RechargeModeList.ashx?from=2");
         // A null response or an unparsable body sends no message at all, so the handler gets no
         // failure signal.
         if(response != null) {
            JSONObject json = new JSONObject(response);
            Message message = new Message();
            message.what = 1;
            message.obj = json;
            this.activity.handler.sendMessage(message);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}

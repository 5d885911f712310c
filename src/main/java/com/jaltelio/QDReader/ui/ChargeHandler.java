/*
 * Handles the charge data load on the main thread, acting only on message code 1. A JSON result
 * whose Result field is 0 is written to Charge.json under the storage data path, and the activity
 * is told the data is ready. A null result, any other code, or a JSONException shows a
 * network-failure toast instead.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.util.EncodingDetector;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class ChargeHandler extends Handler {
   final ChargeMainActivity activity;

   ChargeHandler(ChargeMainActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message message) {
         switch(message.what) {
         case 1:
            try {
               JSONObject result = (JSONObject)message.obj;
               // The null check comes first, so a missing result shows the toast instead of
               // throwing.
               if(result != null && result.getInt("Result") == 0) {
                  String path = (new StringBuilder(String.valueOf(this.activity.app.getStorage().getDataPath()))).append("Charge.json").toString();
                  EncodingDetector.writeFile(new File(path), result.toString());
                  ChargeMainActivity.onChargeLoaded(this.activity);
               } else {
                  Toast.makeText(this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
               }
            } catch (JSONException e) {
               e.printStackTrace();
               Toast.makeText(this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            }
            break;
         }
   }
}

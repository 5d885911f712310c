/*
 * Turns the hot-word response posted by SearchTopsLoader into the activity's static hotWords list.
 * It acts only on messages whose what is 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchTopsHandler extends Handler {
   final SearchMainActivity activity;

   SearchTopsHandler(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         // The object may be null when the request produced nothing. That case shows the failure
         // toast.
         JSONObject result = (JSONObject)message.obj;

         try {
            if(result == null) {
               Toast.makeText(this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
               return;
            }

            // A non-zero Result returns without a toast. A missing Result key throws and reaches
            // the catch below.
            if(result.getInt("Result") != 0) {
               return;
            }

            JSONArray data = result.getJSONArray("Data");
            // hotWords is static, so this replaces the list for every SearchMainActivity instance.
            // Its size follows Data: five entries give five LabelName strings, kept in order.
            SearchMainActivity.hotWords = new String[data.length()];

            for(int index = 0; index < data.length(); ++index) {
               JSONObject item = data.getJSONObject(index);
               SearchMainActivity.hotWords[index] = item.getString("LabelName");
            }

            // The refresh runs only after the whole array is filled.
            SearchMainActivity.refreshHotWords(this.activity);
            return;
         } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
         }
      // After the catch, control falls into the empty default and ends there.
      default:
      }
   }
}

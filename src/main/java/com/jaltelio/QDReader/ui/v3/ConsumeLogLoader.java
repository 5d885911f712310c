/*
 * Runnable that requests one page of the user's consume log, chosen by activity.pageIndex, and
 * reports the outcome to the activity's handler as a message whose what is 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

final class ConsumeLogLoader
  implements Runnable
{
  final BookStore_UserCenter_ConsumeLogActivity activity;

  ConsumeLogLoader(BookStore_UserCenter_ConsumeLogActivity paramBookStore_UserCenter_ConsumeLogActivity)
  {
    this.activity = paramBookStore_UserCenter_ConsumeLogActivity;
  }

  public final void run()
  {
    JSONObject localJSONObject = this.activity.network.requestJson("http://api.bookstore.example/BookStoreAPI/GetUserConsumeLog.ashx?PageIndex=" + this.activity.pageIndex, "UTF-8");
    Message localMessage = new Message();
    localMessage.what = 1;
    try
    {
      // Exactly one message is sent on every path: arg1 0 with the Data array as obj on success,
      // while a null response, a nonzero Result or any JSON error gives arg1 -1 and no obj.
      if ((localJSONObject != null) && (localJSONObject.getInt("Result") == 0))
      {
        JSONArray localJSONArray = localJSONObject.getJSONArray("Data");
        localMessage.arg1 = 0;
        localMessage.obj = localJSONArray;
        this.activity.handler.sendMessage(localMessage);
        return;
      }
      localMessage.arg1 = -1;
      this.activity.handler.sendMessage(localMessage);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localMessage.arg1 = -1;
      this.activity.handler.sendMessage(localMessage);
    }
  }
}

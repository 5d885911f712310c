/*
 * Fetches the charge log as UTF-8 JSON through the activity's request helper and hands the outcome
 * to the activity's handler as a message with what 1. On success arg1 is 0 and obj holds the Data
 * array; every failure sends arg1 -1 with no array.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChargeLogLoader
  implements Runnable
{
  final BookStore_UserCenter_ChargeLogActivity activity;

  ChargeLogLoader(BookStore_UserCenter_ChargeLogActivity paramBookStore_UserCenter_ChargeLogActivity)
  {
    this.activity = paramBookStore_UserCenter_ChargeLogActivity;
  }

  public final void run()
  {
    String str1 = "http://bookstore.example/BookStoreAPI/GetChargeLog.ashx";
    JSONObject localJSONObject = this.activity.requestHelper.requestJson(str1, "UTF-8");
    Message localMessage = new Message();
    localMessage.what = 1;
    try
    {
      // Failure covers a null response and any Result other than 0; a missing Result or Data key
      // throws and is handled in the catch below.
      if ((localJSONObject != null) && (localJSONObject.getInt("Result") == 0))
      {
        JSONArray localJSONArray = localJSONObject.getJSONArray("Data");
        localMessage.arg1 = 0;
        localMessage.obj = localJSONArray;
        this.activity.handler.sendMessage(localMessage);
      }
      else
      {
        localMessage.arg1 = -1;
        this.activity.handler.sendMessage(localMessage);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localMessage.arg1 = -1;
      this.activity.handler.sendMessage(localMessage);
    }
  }
}

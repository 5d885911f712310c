/*
 * Runnable that fetches the JSON for one hot-book list query through the activity's adHelper and
 * hands the result, which may be null, to the activity's handler in a message whose what is 0.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;


final class HotBookFirstLoadTask
  implements Runnable
{
  final HotBookActivity activity;
  private final String query;

  HotBookFirstLoadTask(HotBookActivity paramHotBookActivity, String paramString)
  {
    this.activity = paramHotBookActivity;
    this.query = paramString;
  }

  public final void run()
  {
    try
    {
      // The query is the list's URL with its page; a failed request gives null.
      JSONObject localJSONObject = this.activity.adHelper.requestJson(this.query, "UTF-8");
      Message localMessage = new Message();
      localMessage.what = 0;
      localMessage.obj = localJSONObject;
      this.activity.handler.sendMessage(localMessage);
      return;
    }
    catch (Exception localException)
    {
      // When the request or the send throws, the exception is only printed and no message reaches
      // the handler, so the activity gets no reply for this query.
      localException.printStackTrace();
    }
  }
}

package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaltelio.QDReader.network.BookCaseApi;

/**
 * Background loader for HotBookActivity that posts the parsed JSON to the activity's handler as
 * message 0.
 */
final class HotBookLoadTask2
  implements Runnable
{
  final HotBookActivity activity;
  private final String query;

  HotBookLoadTask2(HotBookActivity paramHotBookActivity, String paramString)
  {
    this.activity = paramHotBookActivity;
    this.query = paramString;
  }

  public final void run()
  {
    try
    {
      // A source of "BookStore", in any letter case, fetches activity.url through BookCaseApi;
      // every other source uses the query string instead.
      JSONObject localJSONObject = this.activity.source.equalsIgnoreCase("BookStore") ? new JSONObject(BookCaseApi.fetchBookStore(this.activity, this.activity.url)) : this.activity.network.get(this.query, "UTF-8");
      Message localMessage = new Message();
      localMessage.what = 0;
      localMessage.obj = localJSONObject;
      this.activity.handler.sendMessage(localMessage);
      return;
    }
    catch (JSONException localJSONException)
    {
      // A JSON parse error sends no message at all.
      localJSONException.printStackTrace();
    }
  }
}

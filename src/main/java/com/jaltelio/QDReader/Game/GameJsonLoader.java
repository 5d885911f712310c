/*
 * Fetches a URL as text with the given charset and parses it into a JSONObject. It returns null
 * when the network is unavailable, when the body is null or empty, or when any exception is
 * thrown.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;

public final class GameJsonLoader
{
  private Context context;

  public GameJsonLoader(Context context)
  {
    this.context = context;
  }

  public final JSONObject requestJson(String url, String charset)
  {
    JSONObject json = null;
    if (NetworkUtil.isNetworkAvailable(this.context))
    {
      try
      {
        String body = NetworkUtil.get(this.context, url, charset);
        if ((body != null) && (body.length() != 0))
        {
          json = new JSONObject(body);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return json;
  }
}

/*
 * Main-thread Handler that turns results posted for a BuyChapterView into UI actions, choosing by
 * what. what 3 ends a purchase step: it closes the progress dialog, shows the text in obj for
 * negative arg1 codes, and calls prepareChapterDownload for arg1 0 to 2. what 4 carries the VIP
 * chapter list JSON and passes it to onChaptersLoaded when Result is 0. what 5 carries an
 * auto-subscribe reply and shows its Message only when Result is not 0. what 6 closes the dialog
 * and shows the text in obj.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadHandler extends Handler
{
  final BuyChapterView buyChapterView;

  DownloadHandler(BuyChapterView buyChapterView)
  {
    this.buyChapterView = buyChapterView;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 3:
    {
      if ((this.buyChapterView.progressDialog != null) && (this.buyChapterView.progressDialog.isShowing()))
        this.buyChapterView.progressDialog.dismiss();
      // Holds only the current chapter id; it is passed to prepareChapterDownload for arg1 0 and 1.
      ArrayList bookIds = new ArrayList();
      bookIds.add(Integer.valueOf(this.buyChapterView.activity.chapterId));
      // arg1 -5 to -1 all behave alike and show the obj text when present. arg1 0 and 1 both
      // prepare a download of only the current chapter.
      switch (message.arg1)
      {
      case -5:
        if (message.obj != null)
          this.buyChapterView.activity.showMessage(message.obj.toString());
        break;
      case -4:
        if (message.obj != null)
          this.buyChapterView.activity.showMessage(message.obj.toString());
        break;
      case -3:
        if (message.obj != null)
          this.buyChapterView.activity.showMessage(message.obj.toString());
        break;
      case -2:
        if (message.obj != null)
          this.buyChapterView.activity.showMessage(message.obj.toString());
        break;
      case -1:
        if (message.obj != null)
          this.buyChapterView.activity.showMessage(message.obj.toString());
        break;
      case 0:
        this.buyChapterView.activity.prepareChapterDownload(0, 0, bookIds);
        break;
      case 1:
        this.buyChapterView.activity.prepareChapterDownload(0, 0, bookIds);
        break;
      case 2:
      {
        // For arg1 2, arg2 picks the arguments. 1 passes no count and no ids. 2 passes the Integer
        // in obj as the second argument. 3 passes obj as the id list. Any other arg2 does nothing.
        int type = message.arg2;
        if (type == 1)
        {
          this.buyChapterView.activity.prepareChapterDownload(type, 0, null);
          break;
        }
        if (type == 2)
        {
          this.buyChapterView.activity.prepareChapterDownload(type, ((Integer)message.obj).intValue(), null);
          break;
        }
        if (type == 3)
          this.buyChapterView.activity.prepareChapterDownload(type, 0, (ArrayList)message.obj);
        break;
      }
      default:
        break;
      }
      break;
    }
    case 4:
    {
      if (message.obj == null)
      {
        this.buyChapterView.activity.showMessage("网络连接失败,请检查网络");
        break;
      }
      JSONObject response = (JSONObject)message.obj;
      String description = "vip章节列表:" + response;
      int result;
      try
      {
        // getInt throws when Result is missing or not numeric; that case shows an error message
        // and the handler stops there.
        result = response.getInt("Result");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        this.buyChapterView.activity.showMessage("获取章节信息出错");
        break;
      }
      // When Result is not 0, the server's Message is forwarded through postMessage; optString
      // gives an empty string if Message is absent.
      if (result == 0)
      {
        BuyChapterView.onChaptersLoaded(this.buyChapterView, response);
        break;
      }
      this.buyChapterView.postMessage(response.optString("Message"));
      break;
    }
    case 5:
    {
      if (message.obj == null)
      {
        this.buyChapterView.activity.showMessage("网络连接失败,请检查网络");
        break;
      }
      JSONObject response = (JSONObject)message.obj;
      String resultMessage;
      try
      {
        int result = response.getInt("Result");
        resultMessage = response.getString("Message");
        // Result 0 leaves without showing anything. A missing Message key throws before this
        // check, so the catch below handles it.
        if (result == 0)
          break;
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        this.buyChapterView.activity.showMessage("设置自动订阅出错");
        break;
      }
      this.buyChapterView.activity.showMessage(resultMessage);
      break;
    }
    case 6:
      if ((this.buyChapterView.progressDialog != null) && (this.buyChapterView.progressDialog.isShowing()))
        this.buyChapterView.progressDialog.dismiss();
      if (message.obj != null)
        this.buyChapterView.activity.showMessage(message.obj.toString());
      break;
    default:
      break;
    }
  }
}

/*
 * Runnable that sends a bag purchase request for one chapter of RentMonthActivity's book and
 * reports the answer to the activity's handler as a what-1 message. arg1 carries the server's
 * Result code and obj its Message text, while a null response or a JSON error gives arg1 -1 with
 * the network-failure text.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;

import com.jaltelio.QDReader.api.BookCaseApi;

final class RentResultTask
  implements Runnable
{
  final RentMonthActivity activity;
  private final int chapterId;
  private final int flag;

  RentResultTask(RentMonthActivity paramRentMonthActivity, int paramInt1, int paramInt2)
  {
    this.activity = paramRentMonthActivity;
    this.chapterId = paramInt1;
    this.flag = paramInt2;
  }

  public final void run()
  {
    BookCaseApi localRentRequest = new BookCaseApi(this.activity, this.activity.bookId);
    JSONObject localJSONObject = localRentRequest.requestBuyBags(this.chapterId, this.flag);
    Message localMessage = new Message();
    localMessage.what = 1;
    if (localJSONObject == null)
    {
      localMessage.arg1 = -1;
      localMessage.obj = "访问网络失败,请检查网络";
    }
    else
    {
      try
      {
        localMessage.arg1 = localJSONObject.getInt("Result");
        // optString yields an empty string when Message is absent, so only a missing Result falls
        // into the error branch.
        localMessage.obj = localJSONObject.optString("Message");
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        localMessage.arg1 = -1;
        localMessage.obj = "访问网络失败,请检查网络";
      }
    }
    RentMonthActivity.getHandler(this.activity).sendMessage(localMessage);
  }
}

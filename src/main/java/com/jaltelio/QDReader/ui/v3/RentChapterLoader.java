/*
 * Runnable that checks the logged-in user for RentMonthActivity's book and then requests the
 * chapters of one rent unit, reporting to the activity's handler. Login and account problems are
 * reported as what 3 with arg1 -1 and a message text. The chapter request is reported as what 2,
 * with a list of ChapterItem on success or a message text on failure. Along the way it may write
 * the user id and the lease expiry into activity.bookItem and save the record through
 * getDataAccess().
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.api.BookCaseApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class RentChapterLoader
  implements Runnable
{
  final RentMonthActivity activity;
  private final String ticket;
  private final int unitIndex;

  RentChapterLoader(RentMonthActivity paramRentMonthActivity, String paramString, int paramInt)
  {
    this.activity = paramRentMonthActivity;
    this.ticket = paramString;
    this.unitIndex = paramInt;
  }

  public final void run()
  {
    BookCaseApi localRentRequest = new BookCaseApi(this.activity, this.activity.bookId);
    // As the messages sent below show, a result of 0 means not logged in and a negative value
    // means the network failed; only a positive id goes on to the chapter request.
    long l = localRentRequest.getQDUserId();
    Message localMessage;
    if (l == 0L)
    {
      localMessage = new Message();
      localMessage.what = 3;
      localMessage.arg1 = -1;
      localMessage.obj = "未登录，请重新登录";
      RentMonthActivity.getHandler(this.activity).sendMessage(localMessage);
    }
    else if (l < 0L)
    {
      localMessage = new Message();
      localMessage.what = 3;
      localMessage.arg1 = -1;
      localMessage.obj = "联网失败，请检查网络";
      RentMonthActivity.getHandler(this.activity).sendMessage(localMessage);
    }
    else
    {
      // Bind the rent record to the logged-in user when none is stored yet
      if (this.activity.bookItem != null && this.activity.bookItem.userId <= 0L)
      {
        this.activity.bookItem.userId = l;
        this.activity.getDataAccess().updateBook(this.activity.bookItem);
      }
      // After binding, a book stored under a different user id stops here with a what-3 message,
      // so its chapters are never requested for the wrong account.
      if (this.activity.bookItem != null && this.activity.bookItem.userId != l)
      {
        localMessage = new Message();
        localMessage.what = 3;
        localMessage.arg1 = -1;
        localMessage.obj = "当前用户与下载用户不匹配，请删除本书后重新下载";
        RentMonthActivity.getHandler(this.activity).sendMessage(localMessage);
      }
      else
      {
        int i = this.activity.bookId;
        JSONObject localJSONObject = localRentRequest.requestChapters(this.ticket, 1, this.unitIndex);
        localMessage = new Message();
        localMessage.what = 2;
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
            // A negative Result is a server-side refusal, and its Message text is passed on as
            // obj; zero or above is treated as success.
            if (localMessage.arg1 >= 0)
            {
              ArrayList localArrayList = new ArrayList();
              JSONArray localJSONArray1 = localJSONObject.getJSONArray("Data");
              String.valueOf("选择的unit的数据:" + localJSONArray1);
              // Each Data entry carries its own ChapterIds, and all of them are flattened into one
              // list with each item marked not downloaded and VIP, so two entries holding 3 and 2
              // ids give 5 items.
              for (int j = 0; j < localJSONArray1.length(); j++)
              {
                JSONObject localJSONObject1 = localJSONArray1.getJSONObject(j);
                JSONArray localJSONArray2 = localJSONObject1.getJSONArray("ChapterIds");
                for (int k = 0; k < localJSONArray2.length(); k++)
                {
                  // An id that is not a number becomes 0 here instead of failing the whole parse.
                  int i1 = localJSONArray2.optInt(k, 0);
                  ChapterItem localChapterItem = new ChapterItem();
                  localChapterItem.chapterId = i1;
                  localChapterItem.isDownloaded = 0;
                  localChapterItem.isVip = 1;
                  localArrayList.add(localChapterItem);
                }
                // When ExpiredTime is absent it reads as 0 and is skipped; otherwise, if it
                // differs from the stored lease expiry, the book record is saved again, once for
                // each such entry.
                long l1 = localJSONObject1.optLong("ExpiredTime");
                if ((this.activity.bookItem != null) && (this.activity.bookItem.leaseExpiredTime != l1) && (l1 != 0L))
                {
                  this.activity.bookItem.leaseExpiredTime = l1;
                  this.activity.getDataAccess().updateBook(this.activity.bookItem);
                }
              }
              localMessage.obj = localArrayList;
            }
            else
            {
              localMessage.obj = localJSONObject.getString("Message");
            }
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
            localMessage.arg1 = -1;
            localMessage.obj = "访问网络失败,请检查网络";
          }
        }
        // One what-2 message is sent for each chapter request, whatever its outcome.
        RentMonthActivity.getHandler(this.activity).sendMessage(localMessage);
      }
    }
  }
}

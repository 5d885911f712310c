package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

/**
 * Fetches the chapters of one volume on a background thread. The result reaches the handler as
 * message 2 with the object in obj, unchanged.
 */
final class InteractionFetchTask
  implements Runnable
{
  final GroupClickListener groupListener;
  private final long ajaxTime;

  InteractionFetchTask(GroupClickListener groupListener, long ajaxTime)
  {
    this.groupListener = groupListener;
    this.ajaxTime = ajaxTime;
  }

  @Override
  public final void run()
  {
    JSONObject result = new BookCaseApi(GroupClickListener.getView(this.groupListener).activity, GroupClickListener.getView(this.groupListener).activity.bookId).fetchUnit(GroupClickListener.getView(this.groupListener).activity.bookId, this.ajaxTime);
    Message message = new Message();
    message.what = 2;
    message.obj = result;
    BuyUnitView.getUiHandler(GroupClickListener.getView(this.groupListener)).sendMessage(message);
  }
}

package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

/**
 * Fetches interaction data on a background thread. The result reaches the handler as message 2
 * with the object in obj, unchanged.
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
    JSONObject result = new BookCaseApi(GroupClickListener.getView(this.groupListener).view.uiHandler, GroupClickListener.getView(this.groupListener).view.reviewPanel).fetchInteraction(GroupClickListener.getView(this.groupListener).view.reviewPanel, this.ajaxTime);
    Message message = new Message();
    message.what = 2;
    message.obj = result;
    HandlerHolder.getHandler(GroupClickListener.getView(this.groupListener)).sendMessage(message);
  }
}

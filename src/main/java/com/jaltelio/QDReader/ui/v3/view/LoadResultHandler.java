/*
 * Applies the results of InteractionView's background loads on the main thread, reading them from
 * the owner's moduleConfig JSON. what 1 follows a page load. Result 0 shows the tab area, creates
 * the panels if needed and refreshes them. Result -1 queues a DismissListener and asks for login,
 * and any other result shows a load-failure toast. what 2 follows a submit: -1 also asks for
 * login, other negative results show the server's Message, and results of 0 or more confirm the
 * submit and restart the refresh.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class LoadResultHandler extends Handler
{
  final InteractionView owner;

  /**
   * Static accessor that the queued login callbacks use to reach the owning view.
   */
  static InteractionView getOwner(LoadResultHandler handler)
  {
    return handler.owner;
  }

  LoadResultHandler(InteractionView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Messages that arrive after the activity has begun finishing are dropped, so the views of a
    // closing screen are never touched.
    if (this.owner.activity.isFinishing())
      return;
    if (message.what == 1)
    {
      this.owner.loadingLayout.setVisibility(View.GONE);
      try
      {
        if ((this.owner.moduleConfig != null) && (this.owner.moduleConfig.getInt("Result") == -1))
        {
          // The callback is set on the activity before requireLogin is called.
          this.owner.activity.pendingLoginAction = new DismissListener(this);
          this.owner.activity.requireLogin();
        }
        else if ((this.owner.moduleConfig != null) && (this.owner.moduleConfig.getInt("Result") == 0))
        {
          this.owner.tabCenter.setVisibility(View.VISIBLE);
          // Panels are created only once; refreshAllPanels runs either way.
          if (this.owner.reviewPanel == null)
            this.owner.createPanels();
          InteractionView.refreshAllPanels(this.owner);
        }
        else
        {
          this.owner.loadingLayout.setVisibility(View.VISIBLE);
          Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        }
      }
      catch (Exception e)
      {
        // A missing or non-numeric Result makes getInt throw and lands here, which leaves the
        // loading layout visible.
        e.printStackTrace();
        this.owner.loadingLayout.setVisibility(View.VISIBLE);
      }
    }
    else if (message.what == 2)
    {
      this.owner.loadingLayout.setVisibility(View.GONE);
      try
      {
        if (this.owner.moduleConfig == null)
        {
          Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
          this.owner.loadingLayout.setVisibility(View.VISIBLE);
        }
        else if (this.owner.moduleConfig.getInt("Result") == -1)
        {
          this.owner.activity.pendingLoginAction = new ChapterDismissListener(this);
          this.owner.activity.requireLogin();
        }
        else if (this.owner.moduleConfig.getInt("Result") < 0)
        {
          Toast.makeText(this.owner.activity, this.owner.moduleConfig.getString("Message"), Toast.LENGTH_LONG).show();
          this.owner.tabCenter.setVisibility(View.VISIBLE);
        }
        else
        {
          Toast.makeText(this.owner.activity, "提交成功", Toast.LENGTH_LONG).show();
          this.owner.startRefreshThread();
          // optInt defaults to 0, so when GiveMonthTicket is absent the confirm dialog is skipped.
          if (this.owner.moduleConfig.optInt("GiveMonthTicket", 0) > 0)
            this.owner.showConfirmDialog(this.owner.moduleConfig.optInt("GiveMonthTicket", 0), this.owner.moduleConfig.optString("MonthTicketMessage"), this.owner.moduleConfig.optString("MonthTicketMessage2"));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.owner.loadingLayout.setVisibility(View.VISIBLE);
      }
    }
  }
}

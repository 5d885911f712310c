/*
 * Applies the results of background requests to GameDetailActivity, choosing the action by
 * message.what. Message 1 carries the detail JSON: it hides the loading view, binds the detail,
 * then calls updateView with the stored game id. Message 2 binds a comments JSON and asks the
 * activity to refresh. Messages 3 and 4 carry a server reply whose msg is shown as a long toast,
 * and only message 3 acts on a "0" Result. Any other code is ignored.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONException;
import org.json.JSONObject;

final class GameDetailHandler extends Handler
{
  final GameDetailActivity activity;

  GameDetailHandler(GameDetailActivity gameDetailActivity)
  {
    this.activity = gameDetailActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
    {
      GameDetailActivity.hideLoading(GameDetailActivity.getLoadingView(this.activity));
      // The cast lets a null payload through, which GameDetailFetchTask posts on a failed request,
      // so bindGameDetail receives it unchanged.
      JSONObject detailJson = (JSONObject)message.obj;
      GameDetailActivity.bindGameDetail(this.activity, detailJson);
      GameDetailActivity.updateView(this.activity, GameDetailActivity.getGameId(this.activity));
      break;
    }
    case 2:
    {
      JSONObject commentsJson = (JSONObject)message.obj;
      GameDetailActivity.bindComments(this.activity, commentsJson);
      this.activity.refreshData();
      break;
    }
    case 3:
    {
      JSONObject resultJson = (JSONObject)message.obj;
      try
      {
        // fails with JSONException when the response carries no result code
        String result = resultJson.getString("Result");
        String msg = resultJson.getString("msg");
        // A successful post (Result 0) closes the comment panel the same way the close branch
        // of CommentToggleListener does; a refused one leaves it open with the message.
        if ("0".equals(result))
        {
          GameDetailActivity.getCommentLayout(this.activity).setVisibility(View.GONE);
          GameDetailActivity.getCommentLayout(this.activity).startAnimation(AnimationUtils.loadAnimation(GameDetailActivity.getActivityContext(this.activity), R.anim.activity_anim));
          GameDetailActivity.getCommentButton(this.activity).setText("我要评论");
          GameDetailActivity.updateView(this.activity, GameDetailActivity.getGameId(this.activity));
        }
        Toast.makeText(GameDetailActivity.getActivityContext(this.activity), msg, Toast.LENGTH_LONG).show();
      }
      catch (JSONException e)
      {
        // A malformed reply is only logged, so the panel stays as it was and no toast appears.
        e.printStackTrace();
      }
      break;
    }
    case 4:
    {
      JSONObject resultJson = (JSONObject)message.obj;
      try
      {
        // Result is read only so that a reply without it fails here, before any toast; its value
        // is not used.
        resultJson.getString("Result");
        String msg = resultJson.getString("msg");
        Toast.makeText(GameDetailActivity.getActivityContext(this.activity), msg, Toast.LENGTH_LONG).show();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      break;
    }
    default:
      break;
    }
  }
}

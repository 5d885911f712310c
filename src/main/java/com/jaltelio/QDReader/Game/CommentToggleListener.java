/*
 * Opens or closes the comment panel of a GameDetailActivity on each click, reaching the panel,
 * button and context only through the activity's static accessors. The panel's current visibility
 * is the only state it checks, so after GameDetailHandler hides the panel on a successful post,
 * the next click opens it again.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.jaltelio.QDReader_C1460788.R;

final class CommentToggleListener
  implements View.OnClickListener
{
  /**
   * Kept so the static accessors can reach this activity's panel, button and context.
   */
  final GameDetailActivity activity;

  CommentToggleListener(GameDetailActivity gameDetailActivity)
  {
    this.activity = gameDetailActivity;
  }

  @Override
  public final void onClick(View view)
  {
    // Each branch sets visibility, plays the matching animation and swaps the
    // button label. The close branch matches the successful post path in GameDetailHandler.
    if (GameDetailActivity.getCommentLayout(this.activity).getVisibility() == View.GONE)
    {
      GameDetailActivity.getCommentLayout(this.activity).setVisibility(View.VISIBLE);
      GameDetailActivity.getCommentLayout(this.activity).startAnimation(AnimationUtils.loadAnimation(GameDetailActivity.getActivityContext(this.activity), R.anim.activity_visible));
      GameDetailActivity.getCommentButton(this.activity).setText("取消评论");
    }
    else
    {
      GameDetailActivity.getCommentLayout(this.activity).setVisibility(View.GONE);
      GameDetailActivity.getCommentLayout(this.activity).startAnimation(AnimationUtils.loadAnimation(GameDetailActivity.getActivityContext(this.activity), R.anim.activity_anim));
      GameDetailActivity.getCommentButton(this.activity).setText("我要评论");
    }
  }
}

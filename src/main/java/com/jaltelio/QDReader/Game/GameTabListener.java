/*
 * Retitles QDGameActivity when the tab changes: position 1 gets the "我的游戏" title and every other
 * position gets the other title. Scroll events do nothing.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.ui.view.BuyPageListener;

final class GameTabListener
  implements BuyPageListener
{
  final QDGameActivity activity;

  GameTabListener(QDGameActivity qdGameActivity)
  {
    this.activity = qdGameActivity;
  }

  @Override
  public final void onGetButtonRelated(int position, View view)
  {
    if (position == 1)
      QDGameActivity.getTitleView(this.activity).setText("我的游戏");
    else
      QDGameActivity.getTitleView(this.activity).setText("起点游戏");
  }

  public final void onTabScrolled(int position)
  {
  }
}

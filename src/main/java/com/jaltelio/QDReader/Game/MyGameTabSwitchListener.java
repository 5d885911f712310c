/*
 * Mirror of MyGameTabListener that selects the update tab. The update layout gets the selected
 * right-tag background and is disabled, while the all-games text becomes unselected and enabled
 * again, so tapping it switches back.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class MyGameTabSwitchListener
  implements View.OnClickListener
{
  final QDMyGameViewManage manage;

  MyGameTabSwitchListener(QDMyGameViewManage qdMyGameViewManage)
  {
    this.manage = qdMyGameViewManage;
  }

  @Override
  public final void onClick(View view)
  {
    QDMyGameViewManage.getAllGameText(this.manage).setBackgroundResource(R.drawable.v3_bookstore_showbook_lefttag_unselect);
    QDMyGameViewManage.getUpdateGameLayout(this.manage).setBackgroundResource(R.drawable.v3_bookstore_showbook_righttag_selected);
    QDMyGameViewManage.getAllGameText(this.manage).setEnabled(true);
    QDMyGameViewManage.getUpdateGameLayout(this.manage).setEnabled(false);
  }
}

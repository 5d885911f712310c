/*
 * Click handler shared by the user center title bar, choosing by the clicked view's id. The
 * settings button opens the more screen, and the recommend button dismisses the setting guide. Any
 * other id is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class UserCenterClickListener
  implements View.OnClickListener
{
  final UserCenterTitleView titleView;

  UserCenterClickListener(UserCenterTitleView titleView)
  {
    this.titleView = titleView;
  }

  @Override
  public final void onClick(View view)
  {
    if (view.getId() == R.id.usercenter_setting_btn)
    {
      this.titleView.openMoreActivity();
    }
    else if (view.getId() == R.id.btnRecommend)
    {
      this.titleView.dismissSettingGuide();
    }
  }
}

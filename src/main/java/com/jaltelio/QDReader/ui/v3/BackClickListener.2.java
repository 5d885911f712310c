package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class BackClickListener
  implements View.OnClickListener
{
  final HotBookActivity activity;

  BackClickListener(HotBookActivity paramHotBookActivity)
  {
    this.activity = paramHotBookActivity;
  }

  public final void onClick(View paramView)
  {
    // Finishes only when the back button is clicked. Other views using this listener are ignored.
    if (paramView.getId() == R.id.btnBack)
      this.activity.finish();
  }
}

package com.jaltelio.QDReader.ui.v3;

import android.app.Activity;
import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class BackButtonClickListener
  implements View.OnClickListener
{
  final Activity activity;

  BackButtonClickListener(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  public final void onClick(View paramView)
  {
    // Finishes only when the back button is clicked. Other views using this listener are ignored.
    if (paramView.getId() == R.id.btnBack)
      this.activity.finish();
  }
}

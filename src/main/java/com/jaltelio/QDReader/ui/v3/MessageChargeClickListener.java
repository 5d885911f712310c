/*
 * Routes clicks on the charge screen by view id: back closes the screen, pay submits the charge,
 * and any other id is ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class MessageChargeClickListener
  implements View.OnClickListener
{
  final MessageChargeActivity activity;

  MessageChargeClickListener(MessageChargeActivity paramMessageChargeActivity)
  {
    this.activity = paramMessageChargeActivity;
  }

  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.back:
      this.activity.finish();
      break;
    case R.id.pay:
      MessageChargeActivity.submitCharge(this.activity);
      break;
    default:
      break;
    }
  }
}

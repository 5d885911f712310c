/*
 * Click handler for a charge-log activity: a click on the view with id R.id.bookstore_back
 * finishes the activity, and clicks on any other view do nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class BackClickListener
  implements View.OnClickListener
{
  final BookStore_UserCenter_ChargeLogActivity activity;

  BackClickListener(BookStore_UserCenter_ChargeLogActivity paramBookStore_UserCenter_ChargeLogActivity)
  {
    this.activity = paramBookStore_UserCenter_ChargeLogActivity;
  }

  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.bookstore_back)
      this.activity.finish();
  }
}

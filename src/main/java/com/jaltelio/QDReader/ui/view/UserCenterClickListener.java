/*
 * Serves as one click handler for the user-center buttons, choosing its action from the clicked
 * view's id. Depending on the id it starts activities, opens popups or lists on the profile,
 * records tracking events, or builds a redeem-code dialog. Each action goes through the stored
 * profile and its activity. The dialog's button listeners are given this listener, and the static
 * getProfile returns the profile from it. Ids that match no branch do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BuyBagActivity;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C1460788.R;

 final class UserCenterClickListener
  implements View.OnClickListener
{
  final BookStore_UserCenter_Profile profile;

  static BookStore_UserCenter_Profile getProfile(UserCenterClickListener listener)
  {
    return listener.profile;
  }

  UserCenterClickListener(BookStore_UserCenter_Profile userProfile)
  {
    this.profile = userProfile;
  }

  public final void onClick(View view)
  {
    if (view.getId() == R.id.bookstore_usercenter_charge)
    {
      Intent intent = new Intent(this.profile.activity, ChargeMainActivity.class);
      // The "Source" extra tells the charge screen it was opened from the user center.
      intent.putExtra("Source", "UserCenter");
      this.profile.activity.startActivity(intent);
    }
    else if (view.getId() == R.id.bookstore_usercenter_img)
    {
      this.profile.showProfilePopup();
    }
    else if (view.getId() == R.id.bookstore_usercenter_logout)
    {
      this.profile.activity.requireLogin();
    }
    else if (view.getId() == R.id.upgrade)
    {
      this.profile.showBagPopup();
      this.profile.activity.trackEvent("FindViewGallery", "upgrade", "", "", "", this.profile.activity.app.channel);
    }
    else if (view.getId() == R.id.bookstore_usercenter_chargelog)
    {
      // The charge log pairs with listMode 0 and the consume log with 1; the mode is set before
      // the list is opened.
      this.profile.listMode = 0;
      this.profile.openChargeLog();
      this.profile.activity.trackEvent("GetUserCenter", "", "", "", "GetChargeList", this.profile.activity.app.channel);
    }
    else if (view.getId() == R.id.bookstore_usercenter_history)
    {
      this.profile.listMode = 1;
      this.profile.openConsumeLog();
      this.profile.activity.trackEvent("GetUserCenter", "", "", "", "GetConsumeLog", this.profile.activity.app.channel);
    }
    else if (view.getId() == R.id.read_card_layout)
    {
      // Dialog asking for the redeem code of a prepaid card
      TableLayout tableLayout = new TableLayout(this.profile.getContext());
      tableLayout.setStretchAllColumns(true);
      tableLayout.setPadding(10, 0, 10, 0);
      TableRow tableRow = new TableRow(this.profile.getContext());
      // Gravity 1 is Gravity.CENTER_HORIZONTAL.
      tableRow.setGravity(1);
      // A fresh input field is stored on the profile each time the dialog opens, so it can be read
      // back from the profile after the dialog's buttons are used.
      BookStore_UserCenter_Profile.setCardInput(this.profile, new EditText(this.profile.getContext()));
      BookStore_UserCenter_Profile.getCardInput(this.profile).setHint("输入点卡的兑换码编号");
      tableRow.addView(BookStore_UserCenter_Profile.getCardInput(this.profile));
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
      tableLayout.addView(tableRow, new TableLayout.LayoutParams(-1, -2));
      AlertDialog.Builder builder = new AlertDialog.Builder(this.profile.getContext());
      builder.setTitle("点卡兑换码编号");
      builder.setView(tableLayout);
      builder.setPositiveButton("确定", new ProfileSaveListener(this));
      builder.setNegativeButton("取消", new CancelDialogListener(this));
      // The dialog ignores the back key, so only the two buttons close it.
      builder.setCancelable(false);
      builder.show();
    }
    else if (view.getId() == R.id.login)
    {
      this.profile.activity.requireLogin();
    }
    else if (view.getId() == R.id.bookstore_gexingtuijian)
    {
      // The chosen tab is disabled and drawn black (0xFF000000), while the other is enabled in
      // dark gray (0xFF444444). showType is set before show() so the record view displays type 0.
      this.profile.recommendView.setEnabled(false);
      this.profile.readHistoryView.setEnabled(true);
      this.profile.recommendView.setTextColor(-16777216);
      this.profile.readHistoryView.setTextColor(-12303292);
      this.profile.userCenterTitleView.scanRecordView.showType = 0;
      this.profile.userCenterTitleView.scanRecordView.show();
    }
    else if (view.getId() == R.id.usercenter_read_history)
    {
      this.profile.recommendView.setEnabled(true);
      this.profile.readHistoryView.setEnabled(false);
      this.profile.recommendView.setTextColor(-12303292);
      this.profile.readHistoryView.setTextColor(-16777216);
      this.profile.userCenterTitleView.scanRecordView.showType = 1;
      this.profile.userCenterTitleView.scanRecordView.show();
    }
    else if (view.getId() == R.id.buy_bag_btn)
    {
      // Opening the buy bag requires a logged-in user; otherwise the login flow is started
      // instead.
      if (!BaseActivity.isLoggedIn())
      {
        this.profile.activity.requireLogin();
      }
      else
      {
        Intent intent = new Intent(this.profile.activity, BuyBagActivity.class);
        this.profile.activity.startActivity(intent);
      }
    }
  }
}

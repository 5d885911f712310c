/*
 * Handles the confirm button of the phone-number dialog by reading the number from the dialog's
 * table layout. It then either prompts for the number again or starts a phone login whose result
 * goes to the activity's tokenCallback, and shows the activity's progress dialog.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.snda.login.api.AccountApi;

final class PhoneLoginDialogClickListener
  implements DialogInterface.OnClickListener
{
  final LoginPopupwindowActivity activity;
  private final TableLayout layout;
  
  PhoneLoginDialogClickListener(LoginPopupwindowActivity paramLoginPopupwindowActivity, TableLayout paramTableLayout)
  {
    this.activity = paramLoginPopupwindowActivity;
    this.layout = paramTableLayout;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // 101 is the id of the phone number field created in code
    String phone = ((EditText)this.layout.findViewById(101)).getText().toString().trim();
    // A number made only of spaces trims to empty and gets the prompt alert; no login starts and
    // no progress dialog appears.
    if (TextUtils.isEmpty(phone))
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setMessage("请输入手机号码");
      builder.setPositiveButton("确定", new ConfirmClickListener(this));
      builder.show();
      return;
    }
    AccountApi.loginWithPhone(this.activity.tokenCallback, phone, this.activity);
    this.activity.progressDialog.setTitle("登录中");
    this.activity.progressDialog.setMessage("登录中，请稍后..." + this.activity.getRandomMotto());
    this.activity.progressDialog.show();
  }
}

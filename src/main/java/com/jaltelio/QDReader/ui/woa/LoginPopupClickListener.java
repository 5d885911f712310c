/*
 * Handles clicks in the login popup by changing the owning activity's views and fields, with one
 * shared listener choosing a branch by the clicked view's id. The tab buttons set loginAttempts
 * and relabel the choice screen. That field then decides whether the account form acts as login or
 * registration, what the back buttons restore, and what the commit button does. Commit either
 * passes trimmed credentials to the activity's loginWithCredentials or starts a registration task
 * that reports to the activity's accountListener. The listener keeps no state of its own;
 * everything it reads or writes lives in fields of the activity.
 */
package com.jaltelio.QDReader.ui.woa;

import android.view.View;
import android.widget.Toast;

import android.text.TextUtils;

import com.jaltelio.QDReader_C1460788.R;
import com.snda.login.LoginTask;
import com.snda.login.RequestState;
import com.snda.login.TextUtil;
import com.snda.login.api.AccountApi;
import com.snda.login.api.AccountListener;

final class LoginPopupClickListener
  implements View.OnClickListener
{
  /**
   * Every view and flag touched below belongs to this activity, so the same instance can be
   * attached to many views.
   */
  final LoginPopupwindowActivity activity;
  
  LoginPopupClickListener(LoginPopupwindowActivity paramLoginPopupwindowActivity)
  {
    this.activity = paramLoginPopupwindowActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // loginAttempts holds the current tab: 0 = login, 1 = register
    if (paramView.getId() == R.id.login_title_btn)
    {
      // Switching tabs always returns to the choice screen and hides any open account form.
      this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
      this.activity.loginPersonalityLayout.setVisibility(View.GONE);
      // Setting 0 here makes a later tap on the account tile open the form in login mode and makes
      // commit take the login path.
      this.activity.loginAttempts = 0;
      this.activity.loginTitleBtn.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_selected));
      this.activity.registerTitleBtn.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.register_unselected));
      this.activity.loginPersonalityTitleTxt.setText("个性帐号登录");
      this.activity.loginTelephoneTitleTxt.setText("手机号一键登录");
      this.activity.homeLoginPersonalityLayout.setVisibility(View.VISIBLE);
      this.activity.homeLoginBottomTxt.setText("请选择登录的方式");
      // The two tiles get login artwork here; the register tab below puts register artwork on
      // both.
      this.activity.homeLoginPersonality.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_bg_img));
      this.activity.homeLoginTelephone.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.fast_login_bg));
    }
    else if (paramView.getId() == R.id.register_title_btn)
    {
      this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
      this.activity.loginPersonalityLayout.setVisibility(View.GONE);
      this.activity.loginAttempts = 1;
      this.activity.loginTitleBtn.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_unselected));
      this.activity.registerTitleBtn.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.register_selected));
      this.activity.loginPersonalityTitleTxt.setText("个性帐号注册");
      this.activity.loginTelephoneTitleTxt.setText("手机号一键注册");
      this.activity.homeLoginPersonalityLayout.setVisibility(View.VISIBLE);
      this.activity.homeLoginBottomTxt.setText("请选择注册的方式");
      this.activity.homeLoginPersonality.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.register_bg_img));
      this.activity.homeLoginTelephone.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.fast_register_bg));
    }
    else
    {
      if (paramView.getId() == R.id.home_login_personality)
      {
        // Entering the account form clears both fields, so text typed under one tab never carries
        // over into the other mode.
        this.activity.loginHomeLayout.setVisibility(View.GONE);
        this.activity.loginPersonalityLayout.setVisibility(View.VISIBLE);
        this.activity.nicknameEdittext.setText("");
        this.activity.passwordEdittext.setText("");
        if (this.activity.loginAttempts == 0)
        {
          this.activity.loginTopTitleTxt.setText("个性帐号登录");
          // In login mode the show-password toggle is hidden rather than reset, and the field is
          // forced back to masked input whatever the flag says.
          this.activity.showPassword.setVisibility(View.GONE);
          this.activity.loginCommitBtn.setText("登录");
          this.activity.forgetPwdTxt.setVisibility(View.VISIBLE);
          this.activity.passwordEdittext.setInputType(129);
          return;
        }
        this.activity.loginTopTitleTxt.setText("个性帐号注册");
        this.activity.showPassword.setVisibility(View.VISIBLE);
        this.activity.loginCommitBtn.setText("提交");
        this.activity.forgetPwdTxt.setVisibility(View.GONE);
        this.activity.passwordEdittext.setInputType(129);
        this.activity.showPassword.setText("显示密码");
        // loggingIn serves as the show-password flag; resetting it to false matches the masked
        // input type and the label just set, so the first toggle tap reveals the password.
        this.activity.loggingIn = false;
        return;
      }
      if (paramView.getId() == R.id.home_login_telephone)
      {
        if (this.activity.loginAttempts == 0)
        {
          LoginPopupwindowActivity.loginWithMobile(this.activity);
          return;
        }
        LoginPopupwindowActivity.loginWithMobile(this.activity);
        return;
      }
      // The header back button and goback_layout run the same steps: clear the form, return to the
      // choice screen and restore the labels of the current tab. Unlike the tab buttons, they
      // leave the tile backgrounds as they were.
      if (paramView.getId() == R.id.login_back)
      {
        this.activity.nicknameEdittext.setText("");
        this.activity.passwordEdittext.setText("");
        if (this.activity.loginAttempts == 0)
        {
          this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
          this.activity.loginPersonalityLayout.setVisibility(View.GONE);
          this.activity.loginPersonalityTitleTxt.setText("个性帐号登录");
          this.activity.loginTelephoneTitleTxt.setText("手机号一键登录");
          this.activity.homeLoginPersonalityLayout.setVisibility(View.VISIBLE);
          this.activity.homeLoginBottomTxt.setText("请选择登录的方式");
          return;
        }
        this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
        this.activity.loginPersonalityLayout.setVisibility(View.GONE);
        this.activity.loginPersonalityTitleTxt.setText("个性帐号注册");
        this.activity.loginTelephoneTitleTxt.setText("手机号一键注册");
        this.activity.homeLoginPersonalityLayout.setVisibility(View.VISIBLE);
        this.activity.homeLoginBottomTxt.setText("请选择注册的方式");
        return;
      }
      if (paramView.getId() == R.id.goback_layout)
      {
        this.activity.nicknameEdittext.setText("");
        this.activity.passwordEdittext.setText("");
        if (this.activity.loginAttempts == 0)
        {
          this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
          this.activity.loginPersonalityLayout.setVisibility(View.GONE);
          this.activity.loginPersonalityTitleTxt.setText("个性帐号登录");
          this.activity.loginTelephoneTitleTxt.setText("手机号一键登录");
          this.activity.homeLoginPersonalityLayout.setVisibility(View.VISIBLE);
          this.activity.homeLoginBottomTxt.setText("请选择登录的方式");
          return;
        }
        this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
        this.activity.loginPersonalityLayout.setVisibility(View.GONE);
        this.activity.loginPersonalityTitleTxt.setText("个性帐号注册");
        this.activity.loginTelephoneTitleTxt.setText("手机号一键注册");
        this.activity.homeLoginPersonalityLayout.setVisibility(View.VISIBLE);
        this.activity.homeLoginBottomTxt.setText("请选择注册的方式");
        return;
      }
      if (paramView.getId() == R.id.show_password)
      {
        // 144 shows the password as plain text, 129 masks it
        if (!this.activity.loggingIn)
        {
          // Each tap flips between the two states, and the label always names what the next tap
          // will do.
          this.activity.passwordEdittext.setInputType(144);
          this.activity.showPassword.setText("隐藏密码");
          this.activity.loggingIn = true;
          return;
        }
        if (this.activity.loggingIn)
        {
          this.activity.passwordEdittext.setInputType(129);
          this.activity.showPassword.setText("显示密码");
          this.activity.loggingIn = false;
          return;
        }
      }
      else
      {
        if (paramView.getId() == R.id.login_commit_btn)
        {
          if (this.activity.loginAttempts == 0)
          {
            // Login trims both fields and stops with a long toast if either is
            // empty.
            String account = this.activity.nicknameEdittext.getText().toString().trim();
            // For example, "  alice " with password "pw" goes on as "alice" and "pw", while a
            // password made only of spaces trims to empty and is rejected.
            String str = this.activity.passwordEdittext.getText().toString().trim();
            if ((TextUtils.isEmpty(account)) || (TextUtils.isEmpty(str)))
            {
              Toast.makeText(this.activity, "请输入盛大通行证和密码", Toast.LENGTH_LONG).show();
              return;
            }
            LoginPopupwindowActivity.loginWithCredentials(this.activity, account, str);
            return;
          }
          // Registration instead rejects any space in the raw, untrimmed text. Leading or trailing
          // blanks are therefore refused even though the trim below would remove them, and empty
          // fields are not checked at this point.
          if ((!this.activity.nicknameEdittext.getText().toString().contains(" ")) && (!this.activity.passwordEdittext.getText().toString().contains(" ")))
          {
            String account = this.activity.nicknameEdittext.getText().toString().trim();
            String str = this.activity.passwordEdittext.getText().toString().trim();
            // The progress dialog is shown before the null and empty checks, so it is already
            // visible when the listener receives an error result below.
            this.activity.progressDialog.setTitle("注册中");
            this.activity.progressDialog.setMessage("注册中，请稍候...\n" + this.activity.getRandomMotto());
            this.activity.progressDialog.show();
            AccountListener listener = this.activity.accountListener;
            LoginPopupwindowActivity loginActivity = this.activity;
            // With no accountListener the method returns after showing the dialog, and nothing
            // reports back.
            if (listener != null)
            {
              if ((loginActivity != null) && (!TextUtil.isEmpty(account)) && (!TextUtil.isEmpty(str)))
              {
                // When RequestState is not ready, no task starts and the listener gets an error
                // result at once. Otherwise RequestState.start() runs before the LoginTask is
                // executed with the trimmed account and password.
                if (!RequestState.isReady())
                {
                  listener.notifyResult(-10801099, AccountApi.getErrorMessage(-10801099));
                }
                else
                {
                  RequestState.start();
                  new LoginTask(listener, account, str, loginActivity).execute(new String[0]);
                }
              }
              else
              {
                listener.notifyResult(-10801023, AccountApi.getErrorMessage(-10801023));
              }
            }
            return;
          }
          Toast.makeText(this.activity, "账号密码不能包含空格", Toast.LENGTH_SHORT).show();
          return;
        }
        // Clicks on the popup's own layout fail this test and do nothing, as do ids not matched by
        // any branch.
        if (paramView.getId() != R.id.login_popupwindow_layout)
        {
          if (paramView.getId() == R.id.forget_pwd_txt)
          {
            // The forgotten-password link hands a fixed address to the activity's openExternalUrl.
            this.activity.openExternalUrl("http://pwd.passport.example/ptinfo/safecenter/ScIndex/PwdFind.aspx");
            return;
          }
          // Cancel calls finish, closing the popup activity.
          if (paramView.getId() == R.id.cancel_btn) {
            this.activity.finish();
          }
        }
      }
    }
  }
}

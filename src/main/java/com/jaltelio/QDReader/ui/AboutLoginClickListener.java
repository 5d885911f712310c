/*
 * Click handler for the about screen: when AboutActivity.isLoggedIn() is true it opens
 * OAuthV2AuthorizeWebView with the user's oauthUrl as the "oauth" extra and expects a result under
 * request code 2. Otherwise it shows a long toast saying the user is not logged in.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView;

final class AboutLoginClickListener implements View.OnClickListener {
   final AboutActivity activity;

   AboutLoginClickListener(AboutActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      AboutActivity aboutActivity = this.activity;
      if(AboutActivity.isLoggedIn()) {
         Intent intent = new Intent(aboutActivity, OAuthV2AuthorizeWebView.class);
         intent.putExtra("oauth", aboutActivity.app.user.oauthUrl);
         aboutActivity.startActivityForResult(intent, 2);
      } else {
    	  Toast.makeText(aboutActivity, "你尚未登录书城账户", Toast.LENGTH_LONG).show();
      }

   }
}

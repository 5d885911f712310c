/*
 * Share-result callback that packs the result string into obj and the code into arg1 of a what ==
 * 2 message, then sends it to the activity's handler.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.components.ShareHelper;

final class DirectoryShareCallback implements ShareHelper.ShareCallback {
   final DirectoryActivity activity;

   DirectoryShareCallback(DirectoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onShareResult(String result, int code) {
      Message message = new Message();
      message.what = 2;
      message.obj = result;
      message.arg1 = code;
      this.activity.handler.sendMessage(message);
   }
}

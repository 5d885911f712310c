/*
 * Runnable that requests the search-tops JSON and posts it to the activity's handler, where
 * SearchTopsHandler parses it. The request runs on whichever thread executes run().
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;

final class SearchTopsLoader implements Runnable {
   final SearchMainActivity activity;

   SearchTopsLoader(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      JSONObject result = this.activity.adHelper.requestJson("http://api.novels.example/BookStoreAPI/GetSearchTops.ashx", "UTF-8");
      Message message = new Message();
      // SearchTopsHandler reads only messages whose what is 1. A null result is still posted, so
      // the handler can report the failure.
      message.what = 1;
      message.obj = result;
      this.activity.handler.sendMessage(message);
   }
}

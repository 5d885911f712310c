/*
 * Fetches the recommendation detail for the view's current channel and pageIndex on a background
 * thread, stores the parsed object in detailJson and posts it to the view's handler as message 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class RecommendDetailLoader implements Runnable {

    final ChannelView channelView;

    RecommendDetailLoader(ChannelView channelView)  {
        super();
        this.channelView = channelView;
    }

    @Override
    public final void run() {
	// channelId must hold an integer; otherwise parseInt throws NumberFormatException.
	int channelId=Integer.parseInt(channelView.channelId);
      String url = "http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=129&PageIndex="+channelView.pageIndex   + "&ChannelId="+(channelId) ;
      String s = NetworkUtil.get(channelView.activity, url);
     
      if (s != null) {
		  try {
			  channelView.detailJson = new JSONObject(s);
		    // optInt gives 0 when Result is missing, so a reply without it is also posted;
		    // detailJson is replaced even when Result is not 0.
		    if ((channelView.detailJson).optInt("Result") == 0) {

	        Message localMessage = new Message();
	        localMessage.what = 1;
	        localMessage.obj = channelView.detailJson;
	        channelView.handler.sendMessage(localMessage);
	      }
	    }
	    catch (JSONException localJSONException) {
	      localJSONException
	        .printStackTrace();
	    }
      }
  }
  
}

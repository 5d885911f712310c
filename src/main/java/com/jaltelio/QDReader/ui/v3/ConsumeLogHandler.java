/*
 * Merges pages of the consume log into the activity on the UI thread and handles only messages
 * with what 1. An arg1 of -1 means the load failed. Otherwise obj must be a JSONArray whose
 * entries are appended to logArray before updateList redraws the list.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;

class ConsumeLogHandler extends Handler
{
	ConsumeLogHandler(BookStore_UserCenter_ConsumeLogActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
	    case 1:
	          // The progress view is hidden and the load-more label reset on success and on
	          // failure alike.
	          activity.progressView.setVisibility(View.GONE);              
	          if (activity.loadMoreText != null) {
	        	  activity.loadMoreText.setText("点击加载更多");  
	          }
	             
	          if (msg.arg1 == -1) {
	        	  activity.loadMoreLayout.setVisibility(View.GONE);
	             activity.toastHelper.showToast(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT);
	          } else {
	             try {
	            	 JSONArray jsonArray = (JSONArray)msg.obj;
	                if (activity.logArray == null) {
	                	activity.logArray = new JSONArray();
	                }

	                // An empty page means there are no more entries, so the load-more row is
	                // hidden while the list is still shown.
	                if (jsonArray.length() == 0) {
	                   activity.loadMoreLayout.setVisibility(View.GONE); 
	                }
	                for (int i = 0; i < jsonArray.length(); i++){
	                	activity.logArray.put(jsonArray.getJSONObject(i));
	                } 
	                
	                activity.contentLayout.setVisibility(View.VISIBLE);
	                BookStore_UserCenter_ConsumeLogActivity.updateList(activity);
	             } catch (Exception e) {
	                e.printStackTrace();
	                Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
	                activity.loadMoreLayout.setVisibility(View.GONE);
	             }
	          }

	          return;
		}
	}
	
	final BookStore_UserCenter_ConsumeLogActivity activity;
}

/*
 * Turns channel responses into ChannelView state. Entries are tagged with a GroupIndex of 0, 1 or
 * 2 so the list can tell their source section apart. The first load replaces owner.channelJson and
 * owner.cachedJson. Later pages are appended to cachedJson as group 2. A Result other than 0 shows
 * a failure toast, and success ends in ChannelView.showContent.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BookListHandler extends Handler {
	
	final ChannelView owner;
	
	BookListHandler(ChannelView owner) {
		
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		
		JSONObject jsonObject;
		
		// what 0 carries the first load in obj; what 1 appends the next page already stored in
		// owner.detailJson.
		switch (msg.what) {
		default:
			break;
			
		case 0:
			jsonObject = (JSONObject)msg.obj;
			Log.e("QDReader", jsonObject + ".");
			try {
				  // A null object falls to the toast, and so does any Result other than 0.
				  if ((jsonObject != null) && (jsonObject.getInt("Result") == 0))
				  {
					// The list is built locally and assigned to cachedJson only after all three
					// arrays parse, so a missing key keeps the previous list. channelJson, by
					// contrast, is replaced before parsing starts.
					JSONArray jsonArray = new JSONArray();
					owner.channelJson = new JSONArray();
					JSONArray categoryTopPic = jsonObject.getJSONArray("CategoryTopPic");
					
					for (int i = 0; i < categoryTopPic.length() ; i++){
						
							JSONObject jsonObjectd = categoryTopPic.getJSONObject(i);
							owner.channelJson.put(jsonObjectd);
					}
				    JSONArray jsonArray1 = jsonObject.getJSONArray("RecomBookWeekly");
						 for(int i = 0; i < jsonArray1.length(); i++) {
				            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
				            // GroupIndex is written into the response objects themselves.
				            jsonObject1.put("GroupIndex", 0);
				            jsonArray.put(jsonObject1);
						  }
				    JSONArray jsonArray2 = jsonObject.getJSONArray("RecomVipRecommendedFiction");
						  for(int i = 0; i < jsonArray2.length(); i++) {
				            JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
				            jsonObject2.put("GroupIndex", 1);
				            jsonArray.put(jsonObject2);
						  }
				   JSONArray jsonArray3 = jsonObject.getJSONArray("CategoryStrongRecom");
						  for(int i = 0; i < jsonArray3.length(); i++) {
				            JSONObject jsonObject3 = jsonArray3.getJSONObject(i);
				            jsonObject3.put("GroupIndex", 2);
				            jsonArray.put(jsonObject3);
						  }
						owner.cachedJson  = jsonArray;
						
						if (owner.topListAdapterHolder != null)
							owner.topListAdapterHolder.notifyDataSetChanged();
						
						ChannelView.showContent(owner);
						
				  } else {
					Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				  }
			} catch (Exception exception) {
				exception.printStackTrace();
				Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			}
			
			break;
			
		case 1:
			owner.footerName.setText("点击加载更多");
			// Scrolls to the last adapter row before the new page is appended.
			owner.channelList.setSelectionFromTop(owner.topListAdapterHolder.getCount()-1, 0);
			
			// Creates the list if a page arrives before any first load has set it.
			if (owner.cachedJson == null)
				owner.cachedJson = new JSONArray();
			
			JSONArray recommendArray;
			JSONObject recommendBook;
			try {
				if ((owner.detailJson != null) && (owner.detailJson.getInt("Result") == 0)) {
					recommendArray = owner.detailJson.getJSONArray("Data");
					for (int i=0; i < recommendArray.length(); i++){
						recommendBook = recommendArray.getJSONObject(i);
						recommendBook.put("GroupIndex", 2);
						owner.cachedJson.put(recommendBook);
					}
					ChannelView.showContent(owner);
				}else {
					Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// Parse errors here are only logged, with no toast, unlike the first-load path.
				e.printStackTrace();
			}
		}
	}
}

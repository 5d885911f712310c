/*
 * Handles search responses: message 0 carries a JSON object, and a Result of 0 counts as success
 * (optInt also reads a missing field as 0). On success the Data array is stored in
 * searchView.dataArray and copied entry by entry into a new resultArray, after which
 * refreshResults redraws. Otherwise a long toast reports a load failure.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchResultHandler extends Handler {
	final SearchDependentView searchView;

	SearchResultHandler(SearchDependentView searchView) {
		this.searchView = searchView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
        	JSONObject result = (JSONObject) msg.obj;
			if (result != null && result.optInt("Result") == 0) {
				searchView.resultArray = new JSONArray();
				searchView.dataArray = result.optJSONArray("Data");
				// Without a Data array the loop is skipped and resultArray stays empty.
				for (int i = 0; searchView.dataArray != null && i < searchView.dataArray.length(); i ++) {
					JSONObject object = searchView.dataArray.optJSONObject(i);
					searchView.resultArray.put(object);
				}
				searchView.refreshResults();
			} else {
				Toast.makeText(searchView.searchBox, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			}
        	break;
        default:
        	break;
        }
	}
}

/*
 * Callback that is handed one loaded JSON object.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

public interface DataLoadListener {
	void onDataLoaded(JSONObject data);
}

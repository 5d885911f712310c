package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

/**
 * What the interaction panels get from their host: its module config, and the start of a load.
 */
public interface BookSubmitter {
	JSONObject getModuleConfig();

	void startLoading(String pageName, int bookId, String pathName, int pageCode, int groupIndex,
			int groupItemId, String context, int columnId, int columnItemId);
}

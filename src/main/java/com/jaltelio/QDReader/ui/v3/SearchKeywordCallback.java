package com.jaltelio.QDReader.ui.v3;

/**
 * Told which keyword, hot word or history entry, was picked for a search.
 */
interface SearchKeywordCallback {
	void onKeywordSelected(String keyword);
}

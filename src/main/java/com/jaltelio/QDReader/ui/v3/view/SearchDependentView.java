/*
 * load fetches suggestions on a background thread and posts the response JSON to the view's
 * handler as message 0. refreshResults reads resultArray, which must already be set, and builds
 * one TextView tag per entry from its BookName. All tags share a single TagClickListener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.ui.widget.PredicateLayoutParams;

import org.json.JSONArray;

import java.net.URLEncoder;

/**
 * The book names the server suggests for a keyword, as tags; a tapped tag is searched.
 */
public class SearchDependentView extends PredicateLayout {
	SearchMainActivity searchBox;
	JSONArray resultArray;
	JSONArray dataArray;
	private Handler handler = new SearchResultHandler(this);

	public SearchDependentView(SearchMainActivity searchBox) {
		super(searchBox);
		this.searchBox = searchBox;
	}

	public final void load(final String keyword) {
		searchBox.runInBackground(new Runnable() {
			public void run() {
				// A Message from obtainMessage already targets this handler, so sendMessage
				// delivers it to the UI-side handler.
				Message message = handler.obtainMessage(0);
				message.obj = new AdHelper(searchBox).requestJson(
						"http://search.books.example/api/SearchSuggest.ashx?key=" + URLEncoder.encode(keyword), "UTF-8");
				handler.sendMessage(message);
			}
		});
	}

	final void refreshResults() {
		// Old tags are cleared first, so each call shows only the latest suggestions.
		removeAllViews();
		TagClickListener listener = new TagClickListener(this);
		for (int i = 0; i < resultArray.length(); i++) {
			String word = resultArray.optJSONObject(i).optString("BookName");
			TextView tag = new TextView(getContext());
			tag.setText(word);
			// The word is stored as the tag so that the shared listener can tell which tag was
			// tapped.
			tag.setTag(word);
			tag.setOnClickListener(listener);
			addView(tag, new PredicateLayoutParams(10, 5));
		}
	}
}

package com.jaltelio.QDReader.ui.view;

import android.content.Context;

import com.jaltelio.QDReader.ui.v3.view.BigSearchHeaderView;

import org.json.JSONArray;

/**
 * The result list of a book search: a paged book list whose url is set anew for every search.
 * The search answer also offers its filter rows [{Key, Name, Items}] under "Filter", and the
 * author searched for under "Author", shown as the list's header.
 */
public final class SearchBookView_BookStore_BookList extends BookStore_BookList {
	public JSONArray filterJson;

	public SearchBookView_BookStore_BookList(Context context) {
		super(context);
	}

	@Override
	final void onPageLoaded() {
		if (resultJson != null && resultJson.has("Filter")) {
			filterJson = resultJson.optJSONArray("Filter");
		}
		if (resultJson != null && resultJson.has("Author") && listView.getHeaderViewsCount() == 0) {
			BigSearchHeaderView header = new BigSearchHeaderView(context);
			header.bindAuthorInfo(resultJson.optJSONObject("Author"));
			listView.addHeaderView(header);
		}
	}

	public final void loadUrl(String url) {
		clearData();
		setDataUrl(url, "pageIndex");
		loadData();
	}
}

/*
 * Clicking a tagged view searches for the tag's text by filling the search box keyword field and
 * calling doSearch; untagged views are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class TagClickListener implements View.OnClickListener {
	final SearchDependentView searchView;

	TagClickListener(SearchDependentView searchView) {
		this.searchView = searchView;
	}
	@Override
	public final void onClick(View v) {
		if (v == null || v.getTag() == null) return;
		String tag = v.getTag().toString();
		searchView.searchBox.keywordEditText.setText(tag);
		searchView.searchBox.doSearch();
	}
}

package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
	final ChannelView outer;

	FilterClickListener(final ChannelView outer) {
		this.outer = outer;
	}

	public final void onClick(final View view) {
		// The page index moves forward before the load, so the request targets the next page.
		this.outer.pageIndex += 1;
		this.outer.footerName.setText("加载中...");
		ChannelView.loadRecommendDetail(this.outer);
	}
}

package com.jaltelio.QDReader.Game;

import android.view.View;

/**
 * The list footer: loads the next page unless everything is loaded or a page is on its way.
 */
final class LoadMoreListener implements View.OnClickListener {
	final GameMoreActivity activity;

	LoadMoreListener(GameMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (GameMoreActivity.getFooterText(activity).getText().toString().equals("点击加载更多")) {
			GameMoreActivity.getFooterText(activity).setText("加载中...");
			GameMoreActivity.loadMore(activity);
		}
	}
}

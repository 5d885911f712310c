/*
 * Turns a tap on a channel list row into opening that book. The row's JSON entry gives the BookId,
 * a positive id opens it through ChannelView, and every tap is tracked as a ChannelBody event.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class BookItemClickListener implements AdapterView.OnItemClickListener {
	final ChannelView outer;

	BookItemClickListener(final ChannelView outer) {
		this.outer = outer;
	}

	public final void onItemClick(final AdapterView adapterView,
			final View view, final int position, final long pos) {
		JSONObject book = null;
		int i = 0;
		// Header rows count in position, so they are subtracted to index into cachedJson.
		int index = position - this.outer.channelList.getHeaderViewsCount();
		try {
			book = this.outer.cachedJson.getJSONObject(index);
			i = book.getInt("BookId");
		} catch (Exception exception) {
			exception.printStackTrace();
			i = 0;
		}
		// A bad index or a missing BookId leaves i at 0, so nothing opens, but the tap is still
		// tracked with id 0.
		if (i > 0) {
			this.outer.openBook(i);
		}
		this.outer.activity.trackEvent("ChannelBody", this.outer.channelId, String
				.valueOf(index), "GetBook", String.valueOf(i),
				this.outer.activity.app.channel);
	}
}

/*
 * Opens the book for a tapped channel row by reading BookId from channelJson at the row position,
 * then records a tracking event for the tap.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class ChannelBookClickListener implements AdapterView.OnItemClickListener {
	final ChannelView channelView;

	ChannelBookClickListener(final ChannelView parentView) {
		this.channelView = parentView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int bookId = 0;
		try {
			JSONObject jo = channelView.channelJson.getJSONObject(position);
			bookId = jo.getInt("BookId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// bookId stays 0 when the lookup throws, so nothing opens, but the event below is still
		// logged with 0.
		if (bookId > 0) {
			channelView.openBook(bookId);
		}

		channelView.activity.trackEvent("ChannelHeader", channelView.channelId,
				String.valueOf(position), "GetBook", String.valueOf(bookId),
				channelView.activity.app.channel);
	}
}

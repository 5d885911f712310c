/*
 * Switches a ChannelView to the tapped category. The CategoryItem at the row position supplies the
 * new channel id and name, the cached JSON is dropped, and loadData runs with the new id already
 * set.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.CategoryItem;

final class ChannelCategoryClickListener implements AdapterView.OnItemClickListener {
	final ChannelView channelView;

	ChannelCategoryClickListener(final ChannelView parentView) {
		this.channelView = parentView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		CategoryItem ci = ((CategoryItem) channelView.channelModels.get(
				position));
		channelView.channelId = ci.id;
		channelView.channelName = ci.name;
		channelView.categoryAdapter.notifyDataSetChanged();
		channelView.cachedJson = null;
		channelView.loadData();
	}
}

/*
 * On a click, starts FilterActivity from the owning ChannelView's activity with a plain intent
 * that carries no extras; the owner is set once, at construction.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.FilterActivity;

final class MoreClickListener implements android.view.View.OnClickListener {

	MoreClickListener(ChannelView channelView) {
		this.owner = channelView;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(this.owner.activity,
				FilterActivity.class);
		this.owner.activity.startActivity(intent);
	}

	final ChannelView owner;
}

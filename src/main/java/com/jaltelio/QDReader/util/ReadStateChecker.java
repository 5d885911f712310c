/*
 * Builds the store's channel list by pairing the names and ids string arrays position by position
 * into CategoryItem objects, kept in array order.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;

import com.jaltelio.QDReader.model.CategoryItem;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

/**
 * The book store's channels (ChannelView's side list), shipped as the string arrays
 * bookstore_channel_names and bookstore_channel_ids.
 */
public final class ReadStateChecker {
	private final Activity activity;

	public ReadStateChecker(Activity activity) {
		this.activity = activity;
	}

	public final ArrayList loadChannels() {
		String[] names = activity.getResources().getStringArray(R.array.bookstore_channel_names);
		String[] ids = activity.getResources().getStringArray(R.array.bookstore_channel_ids);
		ArrayList channels = new ArrayList();
		// The names array sets the count, so ids needs at least as many entries or ids[i] throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < names.length; i++) {
			CategoryItem item = new CategoryItem();
			item.id = ids[i];
			item.name = names[i];
			channels.add(item);
		}
		return channels;
	}
}

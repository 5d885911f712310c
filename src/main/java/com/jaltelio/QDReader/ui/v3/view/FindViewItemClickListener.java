/*
 * Acts on a tapped banner from FindView.bannerItems. A positive BookId wins over any Action, and
 * GoTo and OpenUrl are tried after it in that order. Any banner that exists is logged as a
 * FindBanner event with its position.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * A tapped banner opens its book, or does its action (GoTo a screen, OpenUrl).
 */
final class FindViewItemClickListener implements AdapterView.OnItemClickListener {
	final FindView findView;

	FindViewItemClickListener(FindView findView) {
		this.findView = findView;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject banner = findView.bannerItems.optJSONObject(position);
		// A position past the end of the array gives null, and the tap is dropped without being
		// logged.
		if (banner == null) {
			return;
		}
		// A missing BookId or a BookId of 0 falls through to the Action checks.
		if (banner.optInt("BookId") > 0) {
			findView.openBook(banner.optInt("BookId"));
		} else if (banner.optString("Action").equalsIgnoreCase("GoTo")) {
			FindView.startActivityWithExtras(findView, banner.optString("ClassName"), banner.optJSONObject("Extra"));
		} else if (banner.optString("Action").equalsIgnoreCase("OpenUrl")) {
			findView.activity.openBrowser(banner.optJSONObject("Extra").optString("Url"));
		}
		findView.activity.trackEvent("FindBanner", "", String.valueOf(position), "GetBanner", "", findView.activity.app.channel);
	}
}

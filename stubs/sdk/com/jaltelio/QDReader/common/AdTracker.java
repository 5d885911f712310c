package com.jaltelio.QDReader.common;

import android.view.View;

import com.jaltelio.QDReader.ui.view.ActionListener;

import org.json.JSONArray;

/**
 * Stand-in for the ad service: it serves no ads, so there is never one to close or to report to
 * a listener.
 */
public final class AdTracker {

	/**
	 * The ads for a slot of the screens; always none.
	 */
	public final JSONArray getAds(String position) {
		return null;
	}

	public final void closeAd(View adContainer) {
	}

	public final void addListener(ActionListener listener) {
	}
}

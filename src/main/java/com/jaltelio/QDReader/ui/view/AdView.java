package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad slot of a screen. It asks the screen's ad source for the slot's ads and stays hidden when
 * it gets none.
 */
public final class AdView extends LinearLayout {
	public BaseActivity activity;
	public LinearLayout adContainer;
	public JSONArray adJsonArray;
	String position;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdView(Activity activity, String position) {
		super(activity);
		init(activity);
		this.position = position;
	}

	private void init(Context context) {
		if (context instanceof BaseActivity) {
			activity = (BaseActivity) context;
		}
		setVisibility(GONE);
	}

	public final void setPosition(String position) {
		this.position = position;
	}

	public final void load() {
		removeAllViews();
		adJsonArray = activity != null && activity.app.adEnabled ? activity.adTracker.getAds(position) : null;
		if (adJsonArray == null || adJsonArray.length() == 0) {
			setVisibility(GONE);
			return;
		}
		adContainer = new LinearLayout(getContext());
		adContainer.setOrientation(VERTICAL);
		addView(adContainer, -1, -2);
		// each ad's view id is its index in adJsonArray
		for (int i = 0; i < adJsonArray.length(); i++) {
			TextView text = new TextView(getContext());
			text.setId(i);
			text.setText(adJsonArray.optJSONObject(i).optString("Text"));
			text.setOnClickListener(new AdViewClickListener(this));
			adContainer.addView(text);
		}
		setVisibility(VISIBLE);
	}

	/**
	 * Opens the ad's "Url" in the browser.
	 */
	public final void showAd(JSONObject ad) {
		String url = ad.optString("Url");
		if (url.length() > 0) {
			activity.openBrowser(url);
		}
	}
}

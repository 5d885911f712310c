package com.jaltelio.QDReader.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.ui.BaseActivity;

import org.json.JSONObject;

/**
 * Fills the user centre's server-defined buttons: an item's "Text", its "ImageUrl" above the text,
 * and its "Action" on a tap ("OpenUrl" opens Extra.Url).
 */
public final class SuperButtonBuilder {
	final BaseActivity activity;
	final ImageLoader imageLoader;

	public SuperButtonBuilder(BaseActivity activity) {
		this.activity = activity;
		this.imageLoader = new ImageLoader(activity);
	}

	public final void bindTextItem(final TextView view, JSONObject item) {
		view.setText(item.optString("Text"));
		imageLoader.loadDrawable(item.optString("ImageUrl"), new ImageCallback() {
			@Override
			public void onImageLoaded(Drawable drawable, String source) {
				view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			}
		});
		view.setOnClickListener(actionOf(item));
	}

	/**
	 * listener, when not null, takes the place of the item's own action.
	 */
	public final void bindButtonItem(Button button, JSONObject item, View.OnClickListener listener) {
		button.setText(item.optString("Text"));
		button.setOnClickListener(listener != null ? listener : actionOf(item));
	}

	private View.OnClickListener actionOf(JSONObject item) {
		final JSONObject extra = item.optJSONObject("Extra");
		if (!"OpenUrl".equalsIgnoreCase(item.optString("Action")) || extra == null) {
			return null;
		}
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openBrowser(extra.optString("Url"));
			}
		};
	}
}

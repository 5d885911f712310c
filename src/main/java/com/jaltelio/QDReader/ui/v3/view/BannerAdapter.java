/*
 * Gallery adapter over FindView's bannerItems JSON array, read fresh on each call. Each banner is
 * a stretched ImageView that fills the gallery and shows the default cover until the image loader
 * displays the ImageUrl picture.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jaltelio.QDReader_C1460788.R;

/**
 * The find page's banners, one picture each (ImageUrl).
 */
final class BannerAdapter extends BaseAdapter {
	final FindView findView;

	BannerAdapter(FindView findView, byte unused) {
		this.findView = findView;
	}

	public final int getCount() {
		return findView.bannerItems == null ? 0 : findView.bannerItems.length();
	}

	public final Object getItem(int position) {
		return findView.bannerItems.optJSONObject(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only an ImageView convertView is reused; any other view is replaced by a new one built
		// on the activity.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(findView.activity);
		view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// The placeholder is set first, so a recycled view does not keep the previous banner's
		// image while the new one loads.
		view.setImageResource(R.drawable.defaultcover);
		FindView.getImageLoader(findView).display(findView.bannerItems.optJSONObject(position).optString("ImageUrl"), view);
		return view;
	}
}

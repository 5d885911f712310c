/*
 * Feeds the store page's banner gallery from QDGameViewManage's banner list, one image per banner
 * item. Recycled views are reused, and the image is set again on each bind.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader_C1460788.R;

/**
 * The banner gallery of the store page.
 */
final class GalleryAdapter extends BaseAdapter {
	final QDGameViewManage view;

	GalleryAdapter(QDGameViewManage view, byte marker) {
		this.view = view;
	}

	@Override
	public int getCount() {
		return QDGameViewManage.getBannerList(view).size();
	}

	@Override
	public Object getItem(int position) {
		return QDGameViewManage.getBannerList(view).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView != null ? convertView : QDGameViewManage.getInflater(view).inflate(R.layout.game_index_galleryitem, parent, false);
		QDGameViewManage.getImageLoader(view).display(((GameItem) getItem(position)).getImageUrl(), (ImageView) item.findViewById(R.id.galleryImg));
		return item;
	}
}

/*
 * Keeps the banner gallery's dot indicator in step with it: each selected position is passed, with
 * the dot views, to QDGameViewManage.selectDot.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {
	final QDGameViewManage view;

	GalleryItemSelectListener(QDGameViewManage view) {
		this.view = view;
	}

	@Override
	public void onItemSelected(AdapterView parent, View item, int position, long id) {
		QDGameViewManage.selectDot(position, QDGameViewManage.getDotViews(view));
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}

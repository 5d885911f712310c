package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on a category cell checks or unchecks its filter option and shows or hides its mark.
 */
final class SortItemClickListener implements View.OnClickListener {
	final SortGridAdapter adapter;
	private final ImageView checkedImage;
	private final int position;

	SortItemClickListener(SortGridAdapter adapter, ImageView checkedImage, int position) {
		this.adapter = adapter;
		this.checkedImage = checkedImage;
		this.position = position;
	}

	public final void onClick(View view) {
		FilterOption option = (FilterOption) AllFinishedFifterActivity.getCategories(SortGridAdapter.getActivity(adapter)).get(position);
		option.setChecked(!option.isChecked());
		checkedImage.setVisibility(option.isChecked() ? View.VISIBLE : View.INVISIBLE);
	}
}

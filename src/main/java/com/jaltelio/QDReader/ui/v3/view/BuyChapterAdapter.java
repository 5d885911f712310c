/*
 * Lists the JSON chapter entries in BuyChapterView.chapters as rows with a name, a price in
 * points, an author-pricing badge and a checkbox. Every call reads the view's array directly, so
 * the rows follow whatever array the view holds.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

/**
 * The VIP chapters on sale, each with its price and whether it is checked for buying; the current
 * chapter is always checked.
 */
final class BuyChapterAdapter extends BaseAdapter {
	final BuyChapterView view;

	BuyChapterAdapter(BuyChapterView view) {
		this.view = view;
	}

	public final int getCount() {
		// A null array counts as empty, so the list shows no rows before the chapters arrive.
		return view.chapters == null ? 0 : view.chapters.length();
	}

	public final Object getItem(int position) {
		return view.chapters.optJSONObject(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and every field is set again below, so no values from
		// another chapter carry over.
		View row = convertView != null ? convertView : view.inflater.inflate(R.layout.buychapter_item, null);
		JSONObject chapter = view.chapters.optJSONObject(position);
		((TextView) row.findViewById(R.id.txtChapterName)).setText(chapter.optString("ChapterName"));
		((TextView) row.findViewById(R.id.txtChapterPrice)).setText(chapter.optString("Price") + "点");
		TextView priceType = (TextView) row.findViewById(R.id.price_type);
		priceType.setVisibility(chapter.optInt("AddPrice") == 1 ? View.VISIBLE : View.GONE);
		priceType.setText("作者自主定价");
		((CheckBox) row.findViewById(R.id.cbxBatchSelect)).setChecked(chapter.optInt("ChapterId") == view.activity.chapterId
				|| chapter.optInt("IsChecked") == 1);
		return row;
	}
}

/*
 * Supplies the rows of the chapter purchase list from the activity's JSON chapter array, one row
 * per array element. Each row reads the name, price, id and AddPrice flag from the element at its
 * position. A recycled row is reused through the holder kept in its tag. The checkbox is ticked
 * when the chapter is the activity's current chapter or its position is in the activity's selected
 * set.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

final class BuyChapterAdapter extends BaseAdapter {
	final BuyChapterActivity activity;

	public BuyChapterAdapter(BuyChapterActivity activity){
		super();
		this.activity = activity;
	}

	public final int getCount() {
		return this.activity.chapterList.length();
	}

	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return (long)position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// These defaults are what the row shows when parsing fails: empty texts, chapterId 0 and
		// addPrice 0, which hides the price-type label.
		String chapterName = "";
		String priceLabel = "";
		int chapterId = 0;
		int addPrice = 0;

		// Fields are read in order, and a missing key throws and ends the block, so fields read
		// before it keep their parsed values and the rest keep the defaults.
		try {
			JSONObject nameObject = this.activity.chapterList.getJSONObject(position);
			String nameValue = nameObject.getString("ChapterName");
			chapterName = nameValue;
			JSONObject priceObject = this.activity.chapterList.getJSONObject(position);
			// The point unit is appended to the raw price, so a Price of "12" shows as "12点".
			String priceValue = (new StringBuilder(String.valueOf(priceObject.getString("Price")))).append("点").toString();
			priceLabel = priceValue;
			JSONObject idObject = this.activity.chapterList.getJSONObject(position);
			int idValue = idObject.getInt("ChapterId");
			chapterId = idValue;
			JSONObject addPriceObject = this.activity.chapterList.getJSONObject(position);
			int addPriceValue = addPriceObject.getInt("AddPrice");
			addPrice = addPriceValue;
		} catch (Exception e) {
			e.printStackTrace();
		}

		View view;
		// Only a newly inflated row gets a holder; a recycled row already carries one in its tag,
		// so the lookups below work for both.
		if(convertView == null) {
			view = this.activity.inflater.inflate(R.layout.buychapter_item, (ViewGroup)null);
			BuyChapterViewHolder newHolder = new BuyChapterViewHolder((byte) 0);
			newHolder.chapterName = (TextView)view.findViewById(R.id.txtChapterName);
			newHolder.checkBox = (CheckBox)view.findViewById(R.id.cbxBatchSelect);
			newHolder.priceText = (TextView)view.findViewById(R.id.txtChapterPrice);
			newHolder.priceType = (TextView)view.findViewById(R.id.price_type);
			view.setTag(newHolder);
		} else {
			view = convertView;
		}

		BuyChapterViewHolder holder = (BuyChapterViewHolder)view.getTag();
		holder.chapterName.setText(chapterName);
		holder.priceText.setText(priceLabel);
		if(addPrice == 1) {
			holder.priceType.setText("作者自主定价");
			holder.priceType.setVisibility(View.VISIBLE);
		} else {
			holder.priceType.setVisibility(View.GONE);
		}

		// The current chapter is always shown ticked, whatever the selection holds. Other rows
		// follow selectedChapters, which is checked against row positions, not chapter ids.
		if(chapterId == this.activity.chapterId) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(this.activity.selectedChapters.contains(Integer.valueOf(position)));
		}

		return view;
	}
}

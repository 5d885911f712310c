/*
 * Binds each element of the activity's bookList JSON array to a batchbookitem row, and also serves
 * as the list's click listener. Row views are recycled through a ViewHolder kept as the view's
 * tag. Each checkbox is set from the activity's selectedIndexes whenever its row is bound, so
 * selection lives in the activity, not in the views.
 */
package com.jaltelio.QDReader.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

/**
 * Rows of the auto-subscribe list, from its JSON; a tap toggles the row's selection.
 */
final class AutoBuyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final AutoBuyActivity activity;

	AutoBuyAdapter(AutoBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null list, before the first load arrives, shows as empty.
		return activity.bookList == null ? 0 : activity.bookList.length();
	}

	@Override
	public final Object getItem(int position) {
		// Items are the positions themselves; getView reads the JSON by index.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.batchbookitem, null);
			holder = new ViewHolder((byte) 0);
			holder.name = (TextView) view.findViewById(R.id.bookName);
			holder.cover = (ImageView) view.findViewById(R.id.bookListIcon);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cbxBatchSelect);
			holder.author = (TextView) view.findViewById(R.id.bookAuthor);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		JSONObject book = activity.bookList.optJSONObject(position);
		holder.name.setText(book.optString("BookName"));
		holder.author.setText("作者名:" + book.optString("AuthorName"));
		// Every row gets the default cover; no cover image is loaded.
		holder.cover.setImageResource(R.drawable.defaultcover);
		holder.checkBox.setChecked(activity.selectedIndexes.contains(Integer.valueOf(position)));
		return view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Integer index = Integer.valueOf(position);
		// With an Integer argument, remove(Object) removes the value, not the index. false means
		// the row was not selected, so it is added; tapping row 2 twice adds 2, then removes it.
		if (!activity.selectedIndexes.remove(index)) {
			activity.selectedIndexes.add(index);
		}
		((ViewHolder) view.getTag()).checkBox.setChecked(activity.selectedIndexes.contains(index));
	}
}

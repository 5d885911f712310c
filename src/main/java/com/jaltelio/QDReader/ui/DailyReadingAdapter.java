/*
 * Binds each map in items to a dailyreading_item page and caches the page's child views in a
 * DailyReadingViewHolder on the view's tag. The adapter also serves as the click listener for
 * every page's button. getView stores the item's BookId on the button, and onClick parses it back
 * to open ShowBookActivity. The cover is shown or hidden from the activity's noImage flag at the
 * moment of binding.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.List;
import java.util.Map;

/**
 * One page per recommended book: its day, name, author, category, status and description; the
 * button opens the book's detail.
 */
final class DailyReadingAdapter extends BaseAdapter implements View.OnClickListener {
	final DailyReadingActivity activity;
	final List items;

	DailyReadingAdapter(DailyReadingActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		DailyReadingViewHolder holder;
		// Only a new view is inflated and searched for its children. A recycled view already
		// carries its holder, and its button already has this listener.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.dailyreading_item, null);
			holder = new DailyReadingViewHolder(activity);
			holder.coverView = (ImageView) view.findViewById(R.id.dailyreading_cover);
			holder.dateView = (TextView) view.findViewById(R.id.dailyreading_day);
			holder.timeView = (TextView) view.findViewById(R.id.dailyreading_month);
			holder.titleView = (TextView) view.findViewById(R.id.dailyreading_title);
			holder.authorView = (TextView) view.findViewById(R.id.dailyreading_author);
			holder.subtitleView = (TextView) view.findViewById(R.id.dailyreading_category);
			holder.statusView = (TextView) view.findViewById(R.id.dailyreading_status);
			holder.contentView = (TextView) view.findViewById(R.id.dailyreading_content);
			holder.actionButton = (Button) view.findViewById(R.id.dailyreading_read);
			holder.actionButton.setOnClickListener(this);
			view.setTag(holder);
		} else {
			holder = (DailyReadingViewHolder) view.getTag();
		}
		Map item = (Map) items.get(position);
		holder.dateView.setText((String) item.get("day"));
		// month is joined to 月 by string concatenation, so any value type works there. The other
		// values are cast and must be Strings.
		holder.timeView.setText(item.get("month") + "月");
		holder.titleView.setText((String) item.get("BookName"));
		holder.authorView.setText((String) item.get("AuthorName"));
		holder.subtitleView.setText((String) item.get("SubCategoryName"));
		holder.statusView.setText((String) item.get("BookStatus"));
		holder.contentView.setText((String) item.get("Description"));
		// Visibility is set on every bind, so a recycled page never keeps the cover state of the
		// book it showed before.
		holder.coverView.setVisibility(activity.noImage ? View.GONE : View.VISIBLE);
		// The tag is replaced on each bind, so a recycled button opens the book now on its page.
		holder.actionButton.setTag(item.get("BookId"));
		return view;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, ShowBookActivity.class);
		// The tag must be a String of digits; for example "1024" opens book 1024. A non-numeric or
		// null tag makes parseInt throw.
		intent.putExtra("QDBookId", Integer.parseInt((String) view.getTag()));
		activity.startActivity(intent);
	}
}

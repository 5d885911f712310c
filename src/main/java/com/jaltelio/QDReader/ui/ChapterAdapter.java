/*
 * Serves rows from lists held on DirectoryActivity, reading them on each call rather than copying
 * them, so a swapped or edited list shows only once the list view is refreshed. chapterItems wins
 * whenever it is non-null; chapterNames is used only otherwise.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;

/**
 * Rows of the directory screen: an online book's chapters with their download state, or the
 * chapter names of a local book. The current chapter is shown in red.
 */
final class ChapterAdapter extends BaseAdapter {
	final DirectoryActivity activity;
	final LayoutInflater inflater;

	ChapterAdapter(DirectoryActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		if (activity.chapterItems != null) {
			return activity.chapterItems.size();
		}
		// With both lists null the list is empty.
		return activity.chapterNames == null ? 0 : activity.chapterNames.size();
	}

	@Override
	public final Object getItem(int position) {
		// The item is just the boxed position; getView looks rows up by position.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		TextView name = (TextView) view.findViewById(android.R.id.text1);
		TextView state = (TextView) view.findViewById(android.R.id.text2);
		if (activity.chapterItems != null) {
			ChapterItem chapter = (ChapterItem) activity.chapterItems.get(position);
			name.setText(chapter.chapterName);
			// Flags count only when equal to 1, e.g. isVip 1 and isDownloaded 0 give "VIP 未下载".
			state.setText((chapter.isVip == 1 ? "VIP " : "") + (chapter.isDownloaded == 1 ? "已下载" : "未下载"));
		} else {
			name.setText((CharSequence) activity.chapterNames.get(position));
			// Cleared so a reused row keeps no stale status.
			state.setText("");
		}
		// Set on every call because reused rows may still be red.
		name.setTextColor(position == activity.chapterIndex ? Color.RED : Color.BLACK);
		return view;
	}
}

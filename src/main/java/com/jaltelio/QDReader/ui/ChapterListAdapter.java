/*
 * Lists the activity's chapters as two-line rows: the chapter name, then a status built from isVip
 * and isDownloaded. The adapter keeps no copy and reads activity.chapters directly, so the
 * activity has to call notifyDataSetChanged after it changes the list.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;

/**
 * Rows of the chapter picker: each chapter's name and whether it is VIP and downloaded.
 */
final class ChapterListAdapter extends BaseAdapter {
	final DownloadChapterActivity activity;
	final LayoutInflater inflater;

	ChapterListAdapter(DownloadChapterActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return activity.chapters.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.chapters.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		// A VIP chapter not yet downloaded reads "VIP 未下载"; any flag value other than 1 counts as
		// not set.
		ChapterItem chapter = (ChapterItem) activity.chapters.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(chapter.chapterName);
		((TextView) view.findViewById(android.R.id.text2)).setText(
				(chapter.isVip == 1 ? "VIP " : "") + (chapter.isDownloaded == 1 ? "已下载" : "未下载"));
		return view;
	}
}

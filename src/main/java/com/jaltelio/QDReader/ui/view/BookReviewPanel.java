/*
 * Shows text rows read from a JSON address. refresh hands a ReviewLoadTask to the activity's
 * background runner, and ReviewHandler passes a message's object to showRows, which rebuilds the
 * rows and sets the status line. The ArrayAdapter is built over the rows list itself, so showRows
 * edits that list and then calls notifyDataSetChanged. Subclasses pass their own address through
 * the package constructor.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A book's reviews (the first tab of the interaction screen): rows "UserName：Content" of the
 * JSON {Result, Data[]} read from url.
 */
public class BookReviewPanel extends LinearLayout {
	static final String REVIEW_URL = "http://api.reader.example/api/GetBookReviewList.ashx?BookId=";
	final BaseActivity activity;
	final String url;
	final ListView listView;
	final TextView emptyText;
	final ArrayList rows = new ArrayList();
	final ArrayAdapter adapter;
	final Handler handler = new ReviewHandler(this);

	public BookReviewPanel(Context context, int bookId) {
		this(context, REVIEW_URL + bookId);
	}

	BookReviewPanel(Context context, String url) {
		super(context);
		// The context must be a BaseActivity, since refresh runs its load through it; any other
		// context fails this cast.
		this.activity = (BaseActivity) context;
		this.url = url;
		setOrientation(VERTICAL);
		emptyText = new TextView(context);
		emptyText.setText("加载中...");
		addView(emptyText, new LayoutParams(-1, -2));
		listView = new ListView(context);
		adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(-1, -1));
	}

	public final void refresh() {
		activity.runInBackground(new ReviewLoadTask(this));
	}

	// Rows of a loaded {Result, Data[]}; a failed load keeps the rows shown.
	void showRows(JSONObject json) {
		// A null object or a missing Result (read as -1) counts as failure, the same as any
		// nonzero Result.
		if (json == null || json.optInt("Result", -1) != 0) {
			emptyText.setText("加载失败，请检查网络");
			return;
		}
		rows.clear();
		JSONArray data = json.optJSONArray("Data");
		// A missing Data array leaves the list empty, which then shows 暂无内容.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject row = data.optJSONObject(i);
			rows.add(row.optString("UserName") + "：" + row.optString("Content"));
		}
		emptyText.setText(rows.isEmpty() ? "暂无内容" : "");
		emptyText.setVisibility(rows.isEmpty() ? VISIBLE : GONE);
		adapter.notifyDataSetChanged();
	}

	// A screen opened from the panel (posting a review) came back: the rows are read again.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		refresh();
	}

	public void onChildActivityResult(int requestCode, int resultCode, Intent data) {
		refresh();
	}

	static final class ReviewHandler extends Handler {
		final BookReviewPanel panel;

		ReviewHandler(BookReviewPanel panel) {
			this.panel = panel;
		}

		@Override
		public final void handleMessage(Message msg) {
			// msg.obj is cast to JSONObject, so it must be one or null; null shows the failure
			// text.
			panel.showRows((JSONObject) msg.obj);
		}
	}
}

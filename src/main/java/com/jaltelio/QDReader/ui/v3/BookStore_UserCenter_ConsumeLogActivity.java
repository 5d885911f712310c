/*
 * Sets up the list with a "load more" footer and starts the first page load in onCreate. Each
 * loadData call runs a fresh ConsumeLogLoader in the background. One ConsumeLogClickListener
 * serves both the footer and the back button. updateList creates the adapter on its first call and
 * only refreshes it afterwards, so rows appear only once data has arrived.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;

import java.text.SimpleDateFormat;

/**
 * The user's purchases, a page at a time; the footer loads the next page until one comes empty.
 */
public class BookStore_UserCenter_ConsumeLogActivity extends BaseActivity {
	JSONArray logArray;
	LayoutInflater inflater;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	View progressView;
	View contentLayout;
	View loadMoreLayout;
	TextView loadMoreText;
	/**
	 * Paging starts at 1, not 0.
	 */
	int pageIndex = 1;
	Handler handler = new ConsumeLogHandler(this);
	AdHelper network;
	private ListView listView;
	private ConsumeLogAdapter adapter;

	static void updateList(BookStore_UserCenter_ConsumeLogActivity activity) {
		if (activity.adapter == null) {
			activity.adapter = new ConsumeLogAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
		}
		activity.adapter.notifyDataSetChanged();
	}

	/**
	 * Every call starts a new loader, so nothing here prevents two page loads from running at
	 * once.
	 */
	final void loadData() {
		runInBackground(new ConsumeLogLoader(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookstore_usercenter_consumelog);
		inflater = LayoutInflater.from(this);
		network = new AdHelper(this);
		progressView = findViewById(R.id.bookstore_loading);
		// This is the same view as listView, kept under two fields.
		contentLayout = findViewById(R.id.lstBooklist);
		listView = (ListView) contentLayout;
		loadMoreLayout = inflater.inflate(R.layout.bookstore_booklist_footer, null);
		loadMoreText = (TextView) loadMoreLayout.findViewById(R.id.bookstore_booklist_footer_name);
		// The footer is added here, before updateList ever sets an adapter.
		listView.addFooterView(loadMoreLayout);
		ConsumeLogClickListener clickListener = new ConsumeLogClickListener(this);
		// A single listener instance handles both views and has to tell them apart itself.
		loadMoreLayout.setOnClickListener(clickListener);
		findViewById(R.id.bookstore_back).setOnClickListener(clickListener);
		loadData();
	}
}

/*
 * Builds the loading view and list in onCreate, then starts a ChargeLogLoader in the background.
 * ChargeLogHandler is created as a field on the UI thread, and refreshList attaches the adapter
 * lazily. Until then the list shows nothing.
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
 * The user's charges: date and amount of each, loaded once from the server.
 */
public class BookStore_UserCenter_ChargeLogActivity extends BaseActivity {
	JSONArray logArray;
	LayoutInflater inflater;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	View loadingView;
	ListView listView;
	/**
	 * Created during construction on the main thread, so its messages run on the UI thread.
	 */
	Handler handler = new ChargeLogHandler(this);
	AdHelper requestHelper;
	private ChargeLogAdapter adapter;

	/**
	 * The adapter is created and attached on the first call only. Later calls just tell the list
	 * that the data changed.
	 */
	static void refreshList(BookStore_UserCenter_ChargeLogActivity activity) {
		if (activity.adapter == null) {
			activity.adapter = new ChargeLogAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookstore_usercenter_chargelog);
		inflater = LayoutInflater.from(this);
		requestHelper = new AdHelper(this);
		loadingView = findViewById(R.id.bookstore_loading);
		TextView action = (TextView) loadingView.findViewById(R.id.current_action);
		// Appends a random motto on a new line under the layout's loading text.
		action.setText(action.getText() + "\n" + getRandomMotto());
		listView = (ListView) findViewById(R.id.lstBooklist);
		findViewById(R.id.bookstore_back).setOnClickListener(new BackClickListener(this));
		runInBackground(new ChargeLogLoader(this));
	}
}

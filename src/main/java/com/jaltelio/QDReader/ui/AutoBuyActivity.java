/*
 * Lists the user's auto-subscribed books and lets them cancel auto-subscribe for chosen ones.
 * reloadAutoBuy shows the loading view and hands AutoBuyLoadTask to runInBackground, which sends
 * the fetched JSON to AutoBuyHandler as what 1. cancelAutoBuy runs AutoBuyTask for the selected
 * rows. selectedIndexes is shared with AutoBuyAdapter, and refreshList empties it before
 * redrawing, so no old index carries over into a new list.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The books the user auto-subscribes on the server; the chosen ones can have it cancelled.
 */
public class AutoBuyActivity extends BaseActivity {
	Context context;
	Handler handler = new AutoBuyHandler(this);
	JSONArray bookList;
	/**
	 * Holds row positions as Integer objects, not book ids; the adapter toggles them and tests
	 * membership with contains.
	 */
	ArrayList selectedIndexes = new ArrayList();
	boolean allSelected;
	TextView selectAllText;
	BaseAdapter adapter;
	View loadingView;
	ListView listView;

	/**
	 * Loads the auto-subscribe list again; the answer arrives as what 1.
	 */
	static void reloadAutoBuy(AutoBuyActivity activity) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.runInBackground(new AutoBuyLoadTask(activity));
	}

	static void refreshList(AutoBuyActivity activity) {
		activity.selectedIndexes.clear();
		activity.allSelected = false;
		// Puts the select-all label back to its unselected text, matching allSelected being false.
		activity.selectAllText.setText(activity.getResources().getString(R.string.quanxuan));
		activity.adapter.notifyDataSetChanged();
	}

	final void cancelAutoBuy() {
		// Nothing is sent while the list is not loaded or no row is selected.
		if (bookList != null && selectedIndexes.size() > 0) {
			loadingView.setVisibility(View.VISIBLE);
			runInBackground(new AutoBuyTask(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.autobuy);
		context = this;
		AutoBuyClickListener listener = new AutoBuyClickListener(this);
		selectAllText = (TextView) findViewById(R.id.autobuy_selectall);
		selectAllText.setOnClickListener(listener);
		findViewById(R.id.autobuy_cancel).setOnClickListener(listener);
		findViewById(R.id.btnBack).setOnClickListener(listener);
		findViewById(R.id.btnHelp).setOnClickListener(listener);
		loadingView = findViewById(R.id.autobuy_loading);
		listView = (ListView) findViewById(R.id.lstBooklist);
		AutoBuyAdapter bookAdapter = new AutoBuyAdapter(this);
		adapter = bookAdapter;
		listView.setAdapter(bookAdapter);
		listView.setOnItemClickListener(bookAdapter);
		reloadAutoBuy(this);
	}
}

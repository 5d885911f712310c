/*
 * Sets up the daily reading gallery, the loading view and the listeners, then starts
 * RecommendLoadTask. onCreate leaves recommendArray, recommendList, noImage and adapter
 * unassigned. DailyReadingAdapter reads noImage on every page it binds.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;

import com.jaltelio.QDReader_C1460788.R;

import java.util.List;

import org.json.JSONArray;

/**
 * The daily reading recommendations, one book a day, swiped through sideways.
 */
public class DailyReadingActivity extends BaseActivity {
	Context context;
	JSONArray recommendArray;
	List recommendList;
	boolean noImage;
	DailyReadingAdapter adapter;
	Gallery listView;
	View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dailyreading);
		context = this;
		listView = (Gallery) findViewById(R.id.dailyreading_gallery);
		loadingView = findViewById(R.id.dailyreading_loading);
		listView.setOnItemSelectedListener(new DailyReadingSpinnerListener(this));
		findViewById(R.id.btnBack).setOnClickListener(new BackClickListener(this));
		// Loading starts last, after the gallery, loading view and listeners are in place.
		new RecommendLoadTask(this).execute();
	}
}

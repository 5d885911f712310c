/*
 * Parses the filter JSON once in onCreate. For each row it adds a caption and a PredicateLayout of
 * tappable items, each tagged with a FilterState that ties the item to its row's key, text and
 * value. Taps go to SortTagClickListener, while back and submit come here. Submit concatenates the
 * per-row parameter strings into the result, and back finishes with no result set.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.ui.widget.PredicateLayoutParams;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filter of the search results. The extra BigSearchFilterJson holds the rows the server offers,
 * [{Key, Name, Items:[{Name, Value}]}]; a tapped item sets "&Key=Value" for its row, and OK hands
 * the rows' parameters back as RequestUrl.
 */
public class BigSearchHeaderView_FliterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Parallel arrays indexed by row. filterParams[i] starts as "" so that an untouched row adds
	 * nothing to the submitted string.
	 */
	String[] filterKeys = new String[0];
	String[] filterParams = new String[0];
	/**
	 * The value picked last. refreshLayout compares each item's value against it; while it is
	 * null, no item matches.
	 */
	String selectedValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_search_filter);
		LinearLayout container = (LinearLayout) findViewById(R.id.filter_container);
		SortTagClickListener tagClickListener = new SortTagClickListener(this);
		try {
			// A missing extra or malformed JSON throws and lands in the catch. Rows built before
			// the failure stay on screen.
			JSONArray rows = new JSONArray(getIntent().getStringExtra("BigSearchFilterJson"));
			filterKeys = new String[rows.length()];
			filterParams = new String[rows.length()];
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				filterKeys[i] = row.getString("Key");
				filterParams[i] = "";
				TextView name = new TextView(this);
				name.setText(row.optString("Name"));
				container.addView(name);
				PredicateLayout layout = new PredicateLayout(this);
				JSONArray items = row.getJSONArray("Items");
				for (int j = 0; j < items.length(); j++) {
					// A new state per item. Each item's tag carries its own row key, text and
					// value, plus the layout it sits in.
					FilterState state = new FilterState(this, (byte) 0);
					state.predicateLayout = layout;
					state.selectedKey = filterKeys[i];
					state.selectedText = items.getJSONObject(j).getString("Name");
					state.selectedValue = items.getJSONObject(j).getString("Value");
					TextView item = (TextView) getLayoutInflater().inflate(R.layout.big_search_item, null);
					item.setText(state.selectedText);
					item.setTag(state);
					item.setOnClickListener(tagClickListener);
					layout.addView(item, new PredicateLayoutParams(10, 5));
				}
				container.addView(layout);
			}
		} catch (Exception e) {
			// no filter offered: the screen shows only its buttons
			e.printStackTrace();
		}
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	/**
	 * Marks the item of the row whose value was picked last.
	 */
	final void refreshLayout(PredicateLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View item = layout.getChildAt(i);
			// A blue background marks the match, and grey marks every other item.
			boolean picked = ((FilterState) item.getTag()).selectedValue.equals(selectedValue);
			item.setSelected(picked);
			item.setBackgroundColor(picked ? 0xff3d7fd1 : 0xff666666);
		}
	}

	public final void onClick(View view) {
		// Rows are joined in order with no separator. For example, "&a=1", "" and "&b=2" give
		// "&a=1&b=2".
		if (view.getId() == R.id.submit) {
			StringBuilder url = new StringBuilder();
			for (String param : filterParams) {
				url.append(param);
			}
			setResult(RESULT_OK, new Intent().putExtra("RequestUrl", url.toString()));
		}
		// Back also reaches this line, so the activity closes without setting a result.
		finish();
	}
}

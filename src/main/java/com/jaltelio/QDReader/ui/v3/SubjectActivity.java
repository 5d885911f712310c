/*
 * Subject screen that fetches its JSON off the UI thread through runInBackground and AdHelper,
 * then returns to the UI thread with runOnUiThread to hand the result to SubjectDataListener.
 * bindData fills the title and the text, or toasts a failure when the data is null.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.DataLoadListener;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

/**
 * A subject page: its title and text, and the books it presents. The page is the JSON at the
 * extra Url, {Title, Description, Data:[{BookId, BookName, AuthorName}]}.
 */
public class SubjectActivity extends BaseActivity {
	SubjectView subjectView;
	private TextView titleText;
	private TextView descriptionText;

	static void bindData(SubjectActivity activity, JSONObject data) {
		// Null data shows a toast and leaves the title and text as they were.
		if (data == null) {
			activity.toastHelper.show(activity, "加载失败，请检查网络", 0);
			return;
		}
		activity.titleText.setText(data.optString("Title"));
		activity.descriptionText.setText(data.optString("Description"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subject_activity);
		titleText = (TextView) findViewById(R.id.title);
		descriptionText = (TextView) findViewById(R.id.description);
		subjectView = (SubjectView) findViewById(R.id.lstBooklist);
		findViewById(R.id.btnBack).setOnClickListener(new SubjectBackClickListener(this));
		// Held in finals so that both the background runnable and the UI runnable can use them.
		final String url = getIntent().getStringExtra("Url");
		final DataLoadListener listener = new SubjectDataListener(this);
		runInBackground(new Runnable() {
			public void run() {
				final JSONObject data = new AdHelper(SubjectActivity.this).requestJson(url, "UTF-8");
				// The fetch ran in the background, so delivery moves back to the UI thread before
				// onDataLoaded is called.
				runOnUiThread(new Runnable() {
					public void run() {
						listener.onDataLoaded(data);
					}
				});
			}
		});
	}
}

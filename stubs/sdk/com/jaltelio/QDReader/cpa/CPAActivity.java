package com.jaltelio.QDReader.cpa;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * Stand-in for the app-download (CPA) offer wall: it has no apps to offer.
 */
public class CPAActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("暂无推荐应用");
		setContentView(text);
	}
}

package com.jaltelio.QDReader.ui.view;

import android.os.Bundle;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.ScanRecordView;

/**
 * The user's personal recommendations in full: the recommend list (showType 0) of ScanRecordView.
 */
public class BookStore_UserCenter_RecommendActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScanRecordView recordView = new ScanRecordView(this);
		recordView.init();
		recordView.showType = 0;
		setContentView(recordView);
		recordView.show();
	}
}

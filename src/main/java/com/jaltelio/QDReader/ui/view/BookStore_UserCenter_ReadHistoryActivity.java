package com.jaltelio.QDReader.ui.view;

import android.os.Bundle;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.ScanRecordView;

/**
 * The books the user read lately: the history list (showType 1) of ScanRecordView.
 */
public class BookStore_UserCenter_ReadHistoryActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScanRecordView recordView = new ScanRecordView(this);
		recordView.init();
		recordView.showType = 1;
		setContentView(recordView);
		recordView.show();
	}
}

/*
 * Hosts a category filter screen. onCreate drops the title bar, wires the back button to finish,
 * and places a CategoryFilterView that fills the container. The view's book list is loaded only if
 * its loading has not already begun, and a page-view event is tracked with the app channel.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.CategoryFilterView;
import com.jaltelio.QDReader_C1460788.R;

public class FilterActivity extends BaseActivity{

	LinearLayout filterContainer;        //过滤控件的容器
	public CategoryFilterView filterView;    //过滤控件       
	Button backButton;                          //退出按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去除标题栏  */
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);     
		setContentView(R.layout.filter_layout);
		/* 初始化控件  */
		filterContainer = (LinearLayout) this.findViewById(R.id.filter_container);
		backButton = (Button) this.findViewById(R.id.btnBack); 
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}

		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Reuses an existing filter view instead of building a new one.
		if(filterView == null)
			filterView = new CategoryFilterView(this);
		filterContainer.addView(filterView, lp);
		// loadingStarted guards against starting a second load for the same view.
		if(!filterView.loadingStarted)
			filterView.loadBookList();
		trackEvent("", "", "", "FilterActivity", "", app.channel);
		
	}
}

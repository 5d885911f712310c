/*
 * Shows a list of finished books loaded from the URL in the launching Intent's "url" extra, or
 * from a default query when no extra is passed. onCreate builds the screen, gives the URL to a new
 * BookStore_BookList placed in the container and starts its load. FinishedBookClickListener
 * handles the back and filter buttons.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader_C1460788.R;

public class AllFinishedBookActivity extends BaseActivity {
	
	private BookStore_BookList bookList;
	Button backButton;
	Button filterButton;
	TextView titleView;
	private LinearLayout bookContainer;
	String url;
	View.OnClickListener clickListener = new FinishedBookClickListener(this);

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; calling requestFeature after
		// the content is set throws, so this order is required.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.all_finished_book_layout);
	
		Intent intent = getIntent();
		if (intent.hasExtra("url")) {
			url = intent.getStringExtra("url");
		} else {
			url = "http://books.example/BookUnit/GetUnitBookList.ashx?categoryId=-1&order=2";
		}
	    
		backButton = (Button) findViewById(R.id.btnBack);
		filterButton = (Button) findViewById(R.id.fifter);
		titleView = (TextView) findViewById(R.id.title);
		
		titleView.setText("全部完本特惠");
		bookContainer = (LinearLayout) findViewById(R.id.finishBookContainer);
		// Clears any views already in the container so that only the list added below is shown.
		bookContainer.removeAllViews();
        if(bookList != null){
        	bookList = null;
        }
         bookList = new BookStore_BookList(this);
         bookContainer.addView(bookList);
         bookList.setDataUrl(url,"pageIndex");
         bookList.setStatKey("AllCompleteBook", "");
         bookList.loadData();
         
         filterButton.setOnClickListener(clickListener);
         backButton.setOnClickListener(clickListener);
         Log.e("url", url);
	}

}

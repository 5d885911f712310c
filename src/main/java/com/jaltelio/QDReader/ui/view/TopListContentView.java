/*
 * Shows one top list of the book store. The constructor inflates the list layout once and makes it
 * fill this view. Each loadTopList call puts a new paged book list for the given id into the
 * container, sets the title on the TopListView callback and reloads the bottom ad.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

public final class TopListContentView extends RelativeLayout {

	  BaseActivity activity;
	  LayoutInflater inflater;
	  LinearLayout rootView;
	  LinearLayout container;
	  TopListView callback;
	  
	  public TopListContentView(Context context, TopListView callback) {
		super(context);
		activity = (BaseActivity) context;
		this.callback=callback;
		inflater = LayoutInflater.from(activity);
		
		 // Inflated without a parent, so the -1, -1 (MATCH_PARENT) params below set its size.
		 rootView = (LinearLayout) this.inflater.inflate(R.layout.bookstore_toplist, null);
		  RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				    -1, -1);
				  addView(rootView, layoutParams);
		  container =	  (LinearLayout) this.rootView.findViewById(R.id.bookstore_container);
		  
	}

	public final void loadTopList(String topId, String topName){

		// Removes the previous list, so switching lists leaves just one BookStore_BookList in the
		// container.
		container.removeAllViews();
		BookStore_BookList bookList = new BookStore_BookList(activity);
		
		 bookList.setStatKey("GetTopList", String.valueOf(topId));
		 container.addView(bookList, -1, -1);
		 callback.topListText.setText(topName);
				
		String url="http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId="+topId;
		// top list 23 is loaded without paging
		if(topId.equals("23")){
			bookList.setDataUrl(url, null);
		}else{
			bookList.setDataUrl(url, "PageIndex");
		}
		// Request, URL and stat name are all set before loadData, so the first load already uses
		// them.
		bookList.setPageName("topbooks"+topId);
		bookList.loadData();
		
		
		// The ad view belongs to the inflated layout and is loaded again on every list switch.
		AdView bottomAdView = (AdView) rootView.findViewById(R.id.bookstore_toplist_ad);
		bottomAdView.setPosition("toplist");	
		bottomAdView.load();
	}
}

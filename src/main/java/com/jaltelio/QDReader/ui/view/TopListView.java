/*
 * Lays out a fixed-height top bar above an ExpandablePanel that takes the remaining height, with
 * BookStoreCategoryView as the panel's header and TopListContentView as its content. The bar's
 * button and text share one toggle listener, and touches on the content go to
 * DismissTouchListener. loadData loads the top list for the category at position, refreshes the
 * category adapter and logs an event. On its first call only, it also posts RefreshRunnable one
 * second later.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.base.LoadableView;
import com.jaltelio.QDReader.data.CategoryBuilder;
import com.jaltelio.QDReader.model.CategoryItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.ExpandablePanel;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

public final class TopListView extends LinearLayout implements LoadableView{

	public int position;
	BaseActivity activity;
	LayoutInflater inflater;
	TextView topListButton;
	LinearLayout topBar;
	TextView topListText;
	TopListContentView topListView;
	ExpandablePanel pager;
	ArrayList categories;
	boolean refreshPosted = false;
	public TopListView(Context context){
		super(context);
		this.activity = (BaseActivity)context;
		if(categories == null)
			this.categories = new CategoryBuilder(this.activity).build();
		setOrientation(LinearLayout.VERTICAL);
		this.inflater = LayoutInflater.from(this.activity);
		this.topBar = ((LinearLayout)this.inflater.inflate(R.layout.bookstore_top, null));
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, this.activity.dpToPx(35.0F));
		
		addView(this.topBar, topParams);
		
		LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		pagerParams.weight = 1.0F;
		RelativeLayout pagerContainer = new RelativeLayout(this.activity);
		addView(pagerContainer,pagerParams);
		pager = new ExpandablePanel(this.activity);
		pager.setCollapsedHeight(120);
		
		pagerContainer.addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		categoryView = new BookStoreCategoryView(activity, this);
		topListView = new TopListContentView(this.activity, this);
		
		pager.setHeaderView(categoryView);
		pager.setContentView(topListView);
		// Set after the header and content, this 110 replaces the 120 set above.
		pager.setCollapsedHeight(110);
		
		topListView.setOnTouchListener(new DismissTouchListener(this));
		
		topListText = ((TextView)this.topBar.findViewById(R.id.bookstore_toplist_text));
		topListButton = ((TextView)this.topBar.findViewById(R.id.bookstore_toplist_btn));
		// One listener instance serves both the button and the text, so either one toggles the
		// panel.
		ToggleClickListener l = new ToggleClickListener(this);
		topListButton.setOnClickListener(l);
		topListText.setOnClickListener(l);
		

	}
	
	public final boolean isExpanded(){
		return pager.isExpanded();
	}
	
	public final void expand(){
		topListButton.setText("展开");
		pager.expand();
		
	}
	
	public final void collapse(){
		topListButton.setText("收起");
		pager.collapse();
	}
	
	@Override
	public final void loadData(){
		if(pager.isExpanded()){
			expand();
		}
		
		// A position at or past the end of categories skips the load, but the event is still
		// logged and the refresh may still be posted.
		if(position<categories.size()){
			CategoryItem category = (CategoryItem) categories.get(position);
			this.topListView.loadTopList(category.id,category.name);
			if(categoryView.categoryAdapter != null){
				categoryView.categoryAdapter.notifyDataSetChanged();
			}
		}
		
		this.activity.trackEvent("", "", "", "GetTopList", String.valueOf(position), this.activity.app.channel);

		// refreshPosted is never cleared, so each view posts RefreshRunnable at most once.
		if(refreshPosted == false){
			refreshPosted = true;

			postDelayed(new RefreshRunnable(this), 1000);
		}

	
	}
	
	/**
	 * Assigned in the constructor and read in loadData for its categoryAdapter, which may still be
	 * null.
	 */
	BookStoreCategoryView categoryView;

}

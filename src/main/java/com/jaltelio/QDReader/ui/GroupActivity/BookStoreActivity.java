/*
 * Shows a four-page book store: a swipeable pager of recommendation, channel, top list and
 * completed-book pages under a row of four text tabs. onCreate builds the pages in that fixed
 * order, wires the tabs to TabClickListener and the pager to BookStorePageListener, and picks the
 * first page from the "ScreenIndex" extra. A tab click moves the pager, and the pager listener
 * then loads the selected page and calls setCurrentTab, so tab styling follows the pager position.
 * onNewIntent reuses the same path and can also pass a category to the channel page.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;
import com.jaltelio.QDReader.ui.view.ChannelView;
import com.jaltelio.QDReader.ui.view.TopListView;
import com.jaltelio.QDReader.ui.view.CompleteBookView;
import com.jaltelio.QDReader.ui.view.BookStoreRecommendView;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

public class BookStoreActivity extends BaseActivity
{
	QDViewPager viewPager;
	
	/**
	 * Pages in pager order; the index here is the one used by the tabs, setCurrentTab and the
	 * "ScreenIndex" extra, so reordering the adds in onCreate changes all of them and the
	 * ChannelView lookup in onNewIntent.
	 */
	ArrayList pages;
	BookStorePagerAdapter storePageChangeListener;
	public BookActionHelper channelPageManager;
	public TextView tabButton1;
	public TextView tabButton2;
	public TextView tabButton3;
	public TextView tabButton4;

	View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * The null check covers calls made before onCreate has created the helper.
	 */
	public final void notifyPageScrollState(int paramInt)
	{
		if (this.channelPageManager != null)
    	this.channelPageManager.notifyPageScrollState(paramInt);
	}

	/**
	 * The tab for the given page is disabled, so it cannot be clicked again, and drawn black,
	 * while the other three are enabled and gray. For index 2, tabButton3 becomes disabled and
	 * black and the rest enabled and gray. Any index outside 0 to 3 leaves the tabs as they were.
	 */
	public final void setCurrentTab(int index)
	{
		if (index == 0)
		{
			this.tabButton1.setEnabled(false);
			this.tabButton2.setEnabled(true);
			this.tabButton3.setEnabled(true);
			this.tabButton4.setEnabled(true);
			this.tabButton1.setTextColor(Color.BLACK);
			this.tabButton2.setTextColor(Color.GRAY);
			this.tabButton3.setTextColor(Color.GRAY);
			this.tabButton4.setTextColor(Color.GRAY);
		}
		else if (index == 1)
		{
			this.tabButton1.setEnabled(true);
			this.tabButton2.setEnabled(false);
			this.tabButton3.setEnabled(true);
			this.tabButton4.setEnabled(true);
			this.tabButton1.setTextColor(Color.GRAY);
			this.tabButton2.setTextColor(Color.BLACK);
			this.tabButton3.setTextColor(Color.GRAY);
			this.tabButton4.setTextColor(Color.GRAY);
		}
		else if (index == 2)
		{
			this.tabButton1.setEnabled(true);
			this.tabButton2.setEnabled(true);
			this.tabButton3.setEnabled(false);
			this.tabButton4.setEnabled(true);
			this.tabButton1.setTextColor(Color.GRAY);
			this.tabButton2.setTextColor(Color.GRAY);
			this.tabButton3.setTextColor(Color.BLACK);
			this.tabButton4.setTextColor(Color.GRAY);
		}
		else if (index == 3)
		{
			this.tabButton1.setEnabled(true);
			this.tabButton2.setEnabled(true);
			this.tabButton3.setEnabled(true);
			this.tabButton4.setEnabled(false);
			this.tabButton1.setTextColor(Color.GRAY);
			this.tabButton2.setTextColor(Color.GRAY);
			this.tabButton3.setTextColor(Color.GRAY);
			this.tabButton4.setTextColor(Color.BLACK);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_main);

		this.channelPageManager = new BookActionHelper(this);
		BookActionHelper localBookShelfManager = this.channelPageManager;
		Intent intent = getIntent();

		this.tabButton1 = ((TextView)findViewById(R.id.bookstore_btn1));
		this.tabButton2 = ((TextView)findViewById(R.id.bookstore_btn2));
		this.tabButton3 = ((TextView)findViewById(R.id.bookstore_btn3));
		this.tabButton4 = ((TextView)findViewById(R.id.bookstore_btn4));
		this.viewPager = ((QDViewPager)findViewById(R.id.bookstore_viewpager));
		// Attached before the setCurrentItem call below so that jumping to a non-zero page runs
		// the listener's page loading.
		this.viewPager.setOnPageChangeListener(new BookStorePageListener(this));
		this.tabButton1.setOnClickListener(this.tabClickListener);
		this.tabButton2.setOnClickListener(this.tabClickListener);
		this.tabButton3.setOnClickListener(this.tabClickListener);
		this.tabButton4.setOnClickListener(this.tabClickListener);
		
		this.pages = new ArrayList();

		BookStoreRecommendView localBookStoreRecommendView = new BookStoreRecommendView(this, this.viewPager);
		this.pages.add(localBookStoreRecommendView);
		ChannelView localChannelView = new ChannelView(this, this.viewPager);
		this.pages.add(localChannelView);
		TopListView localTopListView = new TopListView(this);
		this.pages.add(localTopListView);

		CompleteBookView localCompleteBookView = new CompleteBookView(this);
		this.pages.add(localCompleteBookView);
		
		// Created only after all four pages are in the list.
		this.storePageChangeListener = new BookStorePagerAdapter(this);
		this.viewPager.setAdapter(this.storePageChangeListener);
		
		if (intent.hasExtra("ScreenIndex"))
		{
			int index = intent.getIntExtra("ScreenIndex", 0);
	        setCurrentTab(index);
	        viewPager.setCurrentItem(index, true);
	        // The pager already starts at item 0, so selecting 0 reports no page change and the
	        // listener never loads the recommend page; it is loaded here instead, while other
	        // indexes are loaded by BookStorePageListener.onPageSelected.
	        if (index == 0)
	        	localBookStoreRecommendView.loadData();
		}
		else
		{
			setCurrentTab(0);
			localBookStoreRecommendView.loadData();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
    /**
     * Back is consumed and turned into the host's exit confirmation; every other key returns false
     * without calling super. The cast assumes this activity runs inside a MainGroupActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            b= true;
            MainGroupActivity parent = (MainGroupActivity)getParent();
            parent.showExitConfirm();
        }
        return b;
    }

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Same tab and pager update as in onCreate; the listener loads the page when the index
		// differs from the current one.
		if (intent.hasExtra("ScreenIndex"))
		{
			int index = intent.getIntExtra("ScreenIndex", 0);
			setCurrentTab(index);
			this.viewPager.setCurrentItem(index, true);
		}
		
		if (intent.hasExtra("GoToCategory"))
		{
			// Index 1 holds the ChannelView because of the add order in onCreate.
			ChannelView localChannelView = (ChannelView)pages.get(1);
			if (localChannelView != null)
			{
				localChannelView.onCategoryChanged(intent.getStringExtra("GoToCategory"), intent.getStringExtra("ChannelId"));
			}
		}
	}
}

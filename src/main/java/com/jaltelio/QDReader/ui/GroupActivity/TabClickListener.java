/*
 * Handles clicks on the four book store tabs by moving the pager to the matching page with a
 * smooth scroll; the pager's listener then loads that page and recolors the tabs.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class TabClickListener implements View.OnClickListener
{
	final BookStoreActivity activity;
	
	TabClickListener(BookStoreActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView)
	{       
		this.activity.tabButton1.setEnabled(true);
		this.activity.tabButton2.setEnabled(true);
		this.activity.tabButton3.setEnabled(true);
		this.activity.tabButton4.setEnabled(true);
		// Disabling the clicked tab at once keeps it from being clicked again while the pager
		// scrolls; a view with none of the four tab ids changes nothing beyond this.
		paramView.setEnabled(false);
		if (paramView.getId() == R.id.bookstore_btn1)
		{
			this.activity.viewPager.setCurrentItem(0, true);
		}
		else if  (paramView.getId() == R.id.bookstore_btn2)
		{
			this.activity.viewPager.setCurrentItem(1, true);
		}
		else if  (paramView.getId() == R.id.bookstore_btn3)
		{
			this.activity.viewPager.setCurrentItem(2, true);
		}
		else if  (paramView.getId() == R.id.bookstore_btn4)
		{
			this.activity.viewPager.setCurrentItem(3, true);
		}
	}
}

/*
 * Reacts to the book store pager changing page: the newly selected page is asked to load its data,
 * the activity's tabs are restyled to match, and an analytics event named after that page is sent
 * with the app channel. Scroll callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaltelio.QDReader.base.LoadableView;

final class BookStorePageListener
  implements ViewPager.OnPageChangeListener
{
  final BookStoreActivity activity;

  BookStorePageListener(BookStoreActivity paramBookStoreActivity)
    {
        activity = paramBookStoreActivity;
    }

  @Override
  public final void onPageScrolled(int paramInt, float paramFloat, int pixels)
  {
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  // Called with the index of the newly shown page
  @Override
  public final void onPageSelected(int paramInt)
  {
       
    // Every entry of pages must implement LoadableView or this cast throws; a page reloads on each
    // selection, not only the first.
    View localView = (View)activity.pages.get(paramInt);
    LoadableView pageItem = (LoadableView)localView;
    pageItem.loadData();
    
    activity.setCurrentTab(paramInt);
    
    if (paramInt == 0)
    {
      activity.trackEvent("", "", "", "GetRecommendList", "", activity.app.channel);
    }
    else if  (paramInt == 1)
    {
        activity.trackEvent("GetChannelView", "", "", "Channel", "", activity.app.channel);
    }
    else if  (paramInt == 2)
    {
    	activity.trackEvent("", "", "", "GetTopList", "", activity.app.channel);
    }
    else if  ((paramInt == 3) )
    {
    	activity.trackEvent("", "", "", "getFinishedBook", "", activity.app.channel);
    }
  }
}

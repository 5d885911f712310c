/*
 * ViewPager adapter whose pages are the views held in the activity's pages list. Each page's key
 * object is its own view, so adding, removing and matching a page all work on that view directly.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public final class BookStorePagerAdapter extends PagerAdapter
{
  final BookStoreActivity activity;

  public BookStorePagerAdapter(BookStoreActivity paramBookStoreActivity)
  {
    this.activity = paramBookStoreActivity;
  }

  @Override
  public final void destroyItem(ViewGroup paramView, int position, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)paramObject);
  }

  @Override
  public final int getCount()
  {
    // A null list counts as zero pages, so the pager shows nothing until the list exists.
    return this.activity.pages == null ? 0 : this.activity.pages.size();
  }

  @Override
  public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    Object localObject;
    if (this.activity.pages == null)
    {
      localObject = null;
    }
    else
    {
      // The view is inserted at index 0 of the container and then returned as the page key, which
      // isViewFromObject compares by identity.
      paramViewGroup.addView((View)this.activity.pages.get(paramInt), 0);
      localObject = this.activity.pages.get(paramInt);
    }
    return localObject;
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }
}

package com.jaltelio.QDReader.ui.GroupActivity;

import android.support.v4.view.$OOOOOOOOOOOOOOOOOO;
import android.view.View;

import com.jaltelio.QDReader.view.LoadableView;

final class BookStorePageListener
  implements $OOOOOOOOOOOOOOOOOO
{
  final BookStoreActivity activity;

  BookStorePageListener(BookStoreActivity paramBookStoreActivity)
    {
        activity = paramBookStoreActivity;
    }

  @Override
  public final void $OOOOOOOOOOOOOOOO(int paramInt, float paramFloat)
  {
  }

  @Override
  public final void $OOOOOOOOOOOOO(int paramInt)
  {
  }

  // Called with the index of the newly shown page
  @Override
  public final void $OOOOOOOOOOOOOOOO(int paramInt)
  {
       
    // Positions follow the order onCreate adds pages. Every entry must be a LoadableView or the
    // cast fails.
    View localView = (View)activity.pages.get(paramInt);
    LoadableView pageItem = (LoadableView)localView;
    pageItem.loadData();
    
    // Keeps the tab row in step with the shown page, whatever caused the change.
    activity.setCurrentTab(paramInt);
    
    // Each page sends its own request name as the fourth argument. Only the channel page also
    // fills the first argument.
    if (paramInt == 0)
    {
      activity.loadPage("", "", "", "GetRecommendList", "", activity.dataSource.key);
    }
    else if  (paramInt == 1)
    {
        activity.loadPage("GetChannelView", "", "", "Channel", "", activity.dataSource.key);
    }
    else if  (paramInt == 2)
    {
    	activity.loadPage("", "", "", "GetTopList", "", activity.dataSource.key);
    }
    else if  ((paramInt == 3) )
    {
    	activity.loadPage("", "", "", "getFinishedBook", "", activity.dataSource.key);
    }
  }
}

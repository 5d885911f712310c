/*
 * Opens the hot-book screen for the group of the tapped recommendation. The view's tag is the
 * index into allBooks. That entry's groupId builds the detail request address, which is also
 * stored on the view as stackDataUrl. Its intro text is passed as the screen title and used as the
 * event label.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.NovelInfo;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;

final class OpenHotBookClickListener
  implements View.OnClickListener
{
  final BookStoreRecommendView recommendView;

  OpenHotBookClickListener(BookStoreRecommendView paramBookStoreRecommendView)
  {
    this.recommendView = paramBookStoreRecommendView;
  }

  @Override
  public final void onClick(View paramView)
  {
    int i = Integer.valueOf(paramView.getTag().toString()).intValue();
    int j = ((NovelInfo)this.recommendView.allBooks.get(i)).groupId;
    String str = ((NovelInfo)this.recommendView.allBooks.get(i)).intro;
    // The group id is appended as the GroupId query value, so group 7 ends in GroupId=7.
    this.recommendView.stackDataUrl = ("http://4.if.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=" + j);
    Intent localIntent = new Intent(this.recommendView.bookStoreActivity, HotBookActivity.class);
    localIntent.putExtra("URL", this.recommendView.stackDataUrl);
    localIntent.putExtra("Title", str);
    localIntent.putExtra("Source", "BookStore");
    this.recommendView.bookStoreActivity.startActivity(localIntent);
    this.recommendView.bookStoreActivity.trackEvent("RecommendViewMore", "", "", str, "", this.recommendView.bookStoreActivity.app.channel);
  }
}

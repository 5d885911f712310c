/*
 * Responds to a tap in the scan-record list by opening the tapped book and logging a tracking
 * event. The book id comes from bookList when showType is 1, and from recommendArray otherwise.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.QDBookModel;

final class ScanItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ScanRecordView scanRecordView;

  ScanItemClickListener(ScanRecordView paramScanRecordView)
  {
    this.scanRecordView = paramScanRecordView;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (this.scanRecordView.showType == 1)
    {
      // Header rows count toward the list position, so they are subtracted to get the data index:
      // with one header, position 3 maps to index 2.
      int i = paramInt - this.scanRecordView.listView.getHeaderViewsCount();
      int j = (int)((QDBookModel)this.scanRecordView.bookList.get(i)).bookId;
      if (j > 0)
        this.scanRecordView.openBook(j);
      this.scanRecordView.activity.trackEvent("ScanRecord", "", String.valueOf(i), "GetBook", String.valueOf(j), this.scanRecordView.activity.app.channel);
    }
    else
    {
      int i = paramInt - this.scanRecordView.listView.getHeaderViewsCount();
      int j;
      try
      {
        // If the entry or its BookId cannot be read, the id falls back to 0. No book opens, but
        // the event is still tracked with id 0.
        j = this.scanRecordView.recommendArray.getJSONObject(i).getInt("BookId");
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        j = 0;
      }
      if (j > 0)
        this.scanRecordView.openBook(j);
      this.scanRecordView.activity.trackEvent("Recommend", "", String.valueOf(i), "GetBook", String.valueOf(j), this.scanRecordView.activity.app.channel);
    }
  }
}

/*
 * Toggles a chapter's IsChecked flag when a row of the buy-chapter list is tapped, then recomputes
 * the price and redraws the list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class ChapterItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BuyChapterView buyChapterView;

  ChapterItemClickListener(BuyChapterView buyChapterView)
  {
    this.buyChapterView = buyChapterView;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // List positions include header rows, so the header count is subtracted to index chapters;
    // with one header, position 3 maps to chapters[2].
    int headerCount = this.buyChapterView.lstBookList.getHeaderViewsCount();
    try
    {
      // optJSONObject gives null for an index outside the array; the resulting exception is
      // caught, and the price refresh and redraw below still run.
      JSONObject chapter = this.buyChapterView.chapters.optJSONObject(position - headerCount);
      // The currently selected chapter always stays checked; others toggle.
      if (chapter.optInt("ChapterId", 0) == this.buyChapterView.activity.chapterId)
        chapter.put("IsChecked", 1);
      else
      {
        int checked = chapter.optInt("IsChecked", 0);
        int newValue = 0;
        // A value of 1 becomes 0, and any other value, including a missing key read as 0, becomes
        // 1.
        if (checked != 1)
          newValue = 1;
        chapter.put("IsChecked", newValue);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    BuyChapterView.refreshPriceInfo(this.buyChapterView);
    this.buyChapterView.adapter.notifyDataSetChanged();
  }
}

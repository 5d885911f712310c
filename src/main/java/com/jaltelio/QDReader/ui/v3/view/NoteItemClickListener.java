/*
 * Handles taps on the FindView note list by mapping the tapped row to a JSON entry in
 * displayItems. An entry with a positive BookId opens that book. Otherwise its Action field picks
 * between starting the activity named by ClassName with Extra and opening Extra's Url in a
 * browser. Either path records a tracking event.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class NoteItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FindView findView;

  NoteItemClickListener(FindView findView)
  {
    this.findView = findView;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Header rows shift the positions, so the header count is subtracted to get the displayItems
    // index; with one header, position 3 maps to index 2.
    int index = position - FindView.getNoteList(this.findView).getHeaderViewsCount();
    JSONObject note = null;
    int bookId;
    try
    {
      note = this.findView.displayItems.getJSONObject(index);
      bookId = note.getInt("BookId");
    }
    catch (Exception e)
    {
      // A tap on a header gives a negative index, and a missing BookId also throws; both cases
      // fall back to bookId 0 and take the action path.
      e.printStackTrace();
      bookId = 0;
    }
    if (bookId > 0)
    {
      this.findView.openBook(bookId);
      this.findView.activity.trackEvent("NoteBook", "", String.valueOf(index), "GetBook", String.valueOf(bookId), this.findView.activity.app.channel);
    }
    else
    {
      if ((note != null) && note.has("Action"))
      {
        String action = note.optString("Action");
        if (action.equalsIgnoreCase("GoTo"))
        {
          JSONObject extra = note.optJSONObject("Extra");
          FindView.startActivityWithExtras(this.findView, note.optString("ClassName"), extra);
        }
        else if (action.equalsIgnoreCase("OpenUrl"))
        {
          String url = note.optJSONObject("Extra").optString("Url");
          this.findView.activity.openBrowser(url);
        }
      }
      // This event logs the raw position, not the header-adjusted index that the book event uses.
      this.findView.activity.trackEvent("Note", "", String.valueOf(position), "GetNote", String.valueOf(bookId), this.findView.activity.app.channel);
    }
  }
}

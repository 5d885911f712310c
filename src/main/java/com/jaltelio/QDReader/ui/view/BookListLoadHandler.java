/*
 * Runs on the handler's thread when a book-list fetch finishes, which arrives as a message with
 * what 1 and a JSONObject in obj. It closes any progress dialog, resets the footer, appends the
 * returned books to the shared bookArray and redraws through BookStore_BookList.showBookList.
 * Other message codes are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class BookListLoadHandler extends Handler
{
  final BookStore_BookList bookList;

  BookListLoadHandler(BookStore_BookList list)
  {
    this.bookList = list;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      // The dialog is dismissed only during a load-more or refresh, and only when one exists.
      if ((this.bookList.loadingMore || this.bookList.refreshing)
          && this.bookList.progressDialog != null)
      {
        this.bookList.progressDialog.dismiss();
      }
      // Footer child 0 is hidden and child 1 is shown.
      this.bookList.footerLayout.getChildAt(0).setVisibility(View.GONE);
      this.bookList.footerLayout.getChildAt(1).setVisibility(View.VISIBLE);
      if (this.bookList.loadMoreText != null)
      {
        this.bookList.loadMoreText.setText("点击加载更多");
      }
      this.bookList.resultJson = (JSONObject) message.obj;
      try
      {
        // Created once and then kept, so each successful page is appended after the earlier ones
        // instead of replacing them.
        if (this.bookList.bookArray == null)
        {
          this.bookList.bookArray = new JSONArray();
        }
        // Result 0 is success. A null object or any other code falls through to the failure toast.
        if (this.bookList.resultJson != null
            && this.bookList.resultJson.getInt("Result") == 0)
        {
          if (this.bookList.resultJson.has("Data"))
          {
            for (int i = 0; i < this.bookList.resultJson.getJSONArray("Data").length(); i++)
            {
              this.bookList.bookArray.put(this.bookList.resultJson.getJSONArray("Data").getJSONObject(i));
            }
          }
          BookStore_BookList.showBookList(this.bookList);
          break;
        }
        Toast.makeText(this.bookList.context, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        // On failure the list is still drawn while dataLoaded is false, so a first load does not
        // leave it empty. Later failures keep what is already shown.
        if (!this.bookList.dataLoaded)
        {
          BookStore_BookList.showBookList(this.bookList);
        }
        break;
      }
      catch (Exception e)
      {
        // A JSON error, such as a missing Result key, only shows the toast and does not redraw the
        // list.
        e.printStackTrace();
        Toast.makeText(this.bookList.context, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        break;
      }
    default:
      break;
    }
  }
}

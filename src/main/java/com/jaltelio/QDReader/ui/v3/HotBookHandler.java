/*
 * Appends each page of hot books from a what-0 message to the activity's running list and redraws
 * it. Failure leaves the list unchanged and shows a toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

final class HotBookHandler extends Handler
{
  final HotBookActivity activity;

  HotBookHandler(HotBookActivity paramHotBookActivity)
  {
    this.activity = paramHotBookActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
      // The footer label is reset before the result is checked, so it is restored on success and
      // failure alike.
      this.activity.footerNameText.setText("点击加载更多");
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      try
      {
        if (localJSONObject == null)
        {
          Toast.makeText(this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
          break;
        }
        // A missing Data array leaves pendingBooks null, and the length call throws into the
        // catch, which shows the same failure toast.
        this.activity.pendingBooks = localJSONObject.optJSONArray("Data");
        for (int i = 0; i < this.activity.pendingBooks.length(); i++)
        {
          JSONObject localJSONObject2 = this.activity.pendingBooks.optJSONObject(i);
          // Items are added to loadedBooks, so a list of 20 plus a page of 10 holds 30.
          this.activity.loadedBooks.put(localJSONObject2);
        }
        // books and loadedBooks become the same array, so later appends show up in books too.
        this.activity.books = this.activity.loadedBooks;
        // An empty page means the list has no more, so load more disappears.
        if (this.activity.pendingBooks.length() == 0)
          this.activity.footerView.setVisibility(View.GONE);
        this.activity.refreshBookList();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        Toast.makeText(this.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
      }
      break;
    default:
      break;
    }
  }
}

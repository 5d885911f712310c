/*
 * Adds the recommended book at the tapped position to the bookshelf unless it is already stored
 * for the current user. The view's tag holds the index into allBooks. The listener copies that
 * entry's fields into shared fields of the recommend view and takes the user id from the saved
 * token. It then looks the book up and either shows a toast or calls addToBookshelf and reports an
 * event.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONException;

import android.view.View;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.NovelInfo;
import com.jaltelio.QDReader.model.UserInfo;

final class AddBookClickListener
  implements View.OnClickListener
{
  final BookStoreRecommendView recommendView;

  AddBookClickListener(BookStoreRecommendView paramBookStoreRecommendView)
  {
    this.recommendView = paramBookStoreRecommendView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The tag must be the decimal index into allBooks; a non-numeric tag throws
    // NumberFormatException here.
    int i = Integer.valueOf(paramView.getTag().toString()).intValue();
    String str = ((NovelInfo)this.recommendView.allBooks.get(i)).bookName;
    this.recommendView.bookId = ((NovelInfo)this.recommendView.allBooks.get(i)).status;
    this.recommendView.currentUrl = ((NovelInfo)this.recommendView.allBooks.get(i)).lastChapter;
    // Name, author and category of the download record BookshelfLoadHandler writes.
    this.recommendView.bookName = this.recommendView.currentUrl;
    this.recommendView.authorName = str;
    this.recommendView.categoryName = ((NovelInfo)this.recommendView.allBooks.get(i)).cover;
    // An empty or missing token skips parsing, so userInfo and userId keep whatever value the view
    // already holds.
    String str2 = SettingsStore.getString(this.recommendView.bookStoreActivity.getDataAccess(), "SettingUserToken", "");
    if ((str2 != null) && (str2.length() != 0))
      try {
        this.recommendView.userInfo = UserInfo.parse(str2);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    if (this.recommendView.userInfo != null)
      this.recommendView.userId = this.recommendView.userInfo.userId;
    // A non-null result means this book id is already stored for this user, so only a toast is
    // shown.
    this.recommendView.existingBook = this.recommendView.bookStoreActivity.getDataAccess().getBookItem(this.recommendView.bookId, this.recommendView.userId);
    if (this.recommendView.existingBook != null)
    {
      this.recommendView.bookStoreActivity.toastHelper.showMessage(this.recommendView.bookStoreActivity, "本书已存在", 0);
    }
    else
    {
      this.recommendView.addToBookshelf(true);
      // Turns bookId into its decimal string for the event label, so 123 becomes "123".
      String str1 = new StringBuilder(String.valueOf(this.recommendView.bookId)).toString();
      this.recommendView.bookStoreActivity.trackEvent("RecommendViewAddBook", "", "", str1, "", this.recommendView.bookStoreActivity.app.channel);
    }
  }
}

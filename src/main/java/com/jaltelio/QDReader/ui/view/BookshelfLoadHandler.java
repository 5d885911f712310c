/*
 * Applies results posted from background work to a BookStoreRecommendView on the handler's thread,
 * keyed by the message's what code. Code 0 carries a JSON page whose cover list and recommend list
 * are stored on the owner, cached for the current tab and then shown. Code 2 reports the outcome
 * of adding a book to the shelf: arg1 is a status code and arg2 equal to 1 asks to open the book
 * afterwards. Code 3, and a failure while reading the code 0 JSON, both fall through to the shared
 * failure toast after the switch; other codes are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONException;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.model.UserInfo;

import org.json.JSONObject;

final class BookshelfLoadHandler extends Handler
{
  final BookStoreRecommendView owner;

  static BookStoreRecommendView getOwner(BookshelfLoadHandler handler)
  {
    return handler.owner;
  }

  BookshelfLoadHandler(BookStoreRecommendView paramBookStoreRecommendView)
  {
    this.owner = paramBookStoreRecommendView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
    {
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      try
      {
        // A null payload or a Result other than 0 shows the failure toast and returns without
        // touching the owner's data.
        if ((localJSONObject != null) && (localJSONObject.getInt("Result") == 0))
        {
          owner.galleryData = localJSONObject.getJSONObject("Data").getJSONArray("CoverBookList");
          owner.currentArray = localJSONObject.getJSONObject("Data").getJSONArray("RecommendList");
          // Only tab indexes 0, 1 and 2 are cached; for example, index 1 stores the list in
          // tab1Data, while any other index keeps currentArray but caches nothing.
          if (owner.tabIndex == 0)
          {
            owner.tab0Data = owner.currentArray;
          }
          else if (owner.tabIndex == 1)
          {
            owner.tab1Data = owner.currentArray;
          }
          else if (owner.tabIndex == 2)
          {
            owner.tab2Data = owner.currentArray;
          }
          BookStoreRecommendView.refreshGallery(owner);
          BookStoreRecommendView.refreshListView(owner);
          return;
        }
        Toast.makeText(owner.bookStoreActivity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        // Breaking here, rather than returning, reaches the failure toast at the end of the
        // method.
        break;
      }
    }
    case 2:
    {
      // The dialog is dismissed before any status branch, so it closes whatever arg1 holds.
      if (owner.progressDialog != null)
        owner.progressDialog.dismiss();
      boolean bool;
      if (paramMessage.arg2 == 1)
        bool = true;
      else
        bool = false;
      // -202: let the activity refresh first, the callback then retries adding the book
      if (paramMessage.arg1 == -202)
      {
        owner.bookStoreActivity.pendingLoginAction = new RefreshCallback(this, bool);
        owner.bookStoreActivity.requireLogin();
        return;
      }
      if (paramMessage.arg1 == -201)
      {
        if (owner.bookStoreActivity.toastHelper != null)
          owner.bookStoreActivity.toastHelper.showMessage(owner.bookStoreActivity, "加入云阅书架失败，请检查网络", 0);
        return;
      }
      // Status codes -1 and -2 skip this block and reach the shelf-full message below; every other
      // code not handled above counts as success.
      if ((paramMessage.arg1 != -1) && (paramMessage.arg1 != -2))
      {
        if (owner.bookStoreActivity.toastHelper != null)
          owner.bookStoreActivity.toastHelper.showMessage(owner.bookStoreActivity, "加入云阅书架完成", 0);
        // The download record is written only for a positive book id, with null names replaced by
        // empty strings and a negative category id set to 0.
        if (owner.bookId > 0)
        {
          if (owner.authorName == null)
            owner.authorName = "";
          if (owner.categoryId <= 0)
            owner.categoryId = 0;
          if (owner.categoryName == null)
            owner.categoryName = "";
          String str = SettingsStore.getString(owner.bookStoreActivity.getDataAccess(), "SettingUserToken", "");
          // If the token is empty or fails to parse, userInfo keeps its earlier value, and userId
          // changes only when userInfo is non-null.
          if ((str != null) && (str.length() != 0))
            try {
              owner.userInfo = UserInfo.parse(str);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          if (owner.userInfo != null)
            owner.userId = owner.userInfo.userId;
          BookShelfManager.addDownloadRecord(owner.bookStoreActivity.getDataAccess(), owner.bookId, owner.bookName, owner.userId, owner.authorName, owner.categoryId, owner.categoryName);
          // The book state is read again after the record is written, so it reflects the new shelf
          // entry.
          owner.bookState = BookShelfManager.getBookState(owner.bookStoreActivity.app, owner.bookId);
          if (bool)
          {
            owner.openBook(owner.bookId);
            owner.bookOpened = true;
            return;
          }
        }
        return;
      }
      if (owner.bookStoreActivity.toastHelper != null)
        owner.bookStoreActivity.toastHelper.showMessage(owner.bookStoreActivity, "加入云阅书架失败，您的书架藏书已满", 0);
      return;
    }
    case 3:
      break;
    default:
      return;
    }
    // Reached only by case 3 and by an exception while reading the case 0 JSON.
    Toast.makeText(owner.bookStoreActivity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
  }
}

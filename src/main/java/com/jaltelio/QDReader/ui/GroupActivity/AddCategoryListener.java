/*
 * Dialog confirm handler that adds a new shelf category named by the dialog's EditText text. On
 * success it stores the category, reloads the activity's categories, closes the dialog and shows a
 * toast. Blank input only shows a toast and leaves the dialog open.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.model.ShelfCategoryItem;

final class AddCategoryListener
  implements DialogInterface.OnClickListener
{
  final BooksViewActivity activity;
  private final EditText editText;

  AddCategoryListener(BooksViewActivity paramBooksViewActivity, EditText paramEditText)
  {
    this.activity = paramBooksViewActivity;
    this.editText = paramEditText;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The text is trimmed only for this check, so whitespace-only input such as "  " is rejected,
    // but the saved name keeps any leading or trailing spaces.
    if (this.editText.getText().toString().trim().length() == 0)
    {
      this.activity.toastHelper.showMessage(this.activity.getParent(), "\u8bf7\u8f93\u5165\u5206\u7c7b\u540d", 0);
    }
    else
    {
      ShelfCategoryItem localCategoryItem2 = new ShelfCategoryItem();
      localCategoryItem2.createTime = System.currentTimeMillis();
      localCategoryItem2.name = this.editText.getText().toString();
      // The category is stored before loadCategories so that the reload picks it up.
      this.activity.getDataAccess().addCategory(localCategoryItem2);
      this.activity.loadCategories();
      DialogHelper.dismiss(paramDialogInterface);
      this.activity.toastHelper.showMessage(this.activity.getParent(), "\u5df2\u6dfb\u52a0", 0);
    }
  }
}

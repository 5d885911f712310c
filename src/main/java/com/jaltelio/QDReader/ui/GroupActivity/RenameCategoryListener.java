/*
 * Dialog confirm handler that renames the category captured at construction to the dialog's text.
 * It then reloads the categories, closes the dialog and shows a toast. Empty input only shows a
 * toast and keeps the dialog open.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.model.ShelfCategoryItem;

final class RenameCategoryListener
  implements DialogInterface.OnClickListener
{
  final BooksViewActivity activity;
  private final EditText editText;
  private final ShelfCategoryItem category;

  RenameCategoryListener(BooksViewActivity paramBooksViewActivity, EditText paramEditText, ShelfCategoryItem paramCategoryItem2)
  {
    this.activity = paramBooksViewActivity;
    this.editText = paramEditText;
    this.category = paramCategoryItem2;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only zero-length text is rejected. Whitespace-only text such as "  " passes and is saved as
    // the name.
    if (this.editText.getText().toString().length() == 0)
    {
      this.activity.toastHelper.showMessage(this.activity.getParent(), "\u8bf7\u8f93\u5165\u5206\u7c7b\u540d", 0);
    }
    else
    {
      // The new name is written by category id before the reload, so the reloaded lists show it.
      this.activity.getDataAccess().updateCategoryName(this.category.id, this.editText.getText().toString());
      this.activity.loadCategories();
      DialogHelper.dismiss(paramDialogInterface);
      this.activity.toastHelper.showMessage(this.activity.getParent(), "\u5df2\u4fee\u6539", 0);
    }
  }
}

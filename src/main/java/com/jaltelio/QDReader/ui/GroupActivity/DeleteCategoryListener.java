/*
 * Dialog confirm handler that deletes the category captured at construction by its id. It then
 * reloads the categories so the drawer and pages drop it, closes the dialog and shows a toast.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.model.ShelfCategoryItem;

final class DeleteCategoryListener
  implements DialogInterface.OnClickListener
{
  final BooksViewActivity activity;
  private final ShelfCategoryItem category;

  DeleteCategoryListener(BooksViewActivity paramBooksViewActivity, ShelfCategoryItem paramCategoryItem2)
  {
    this.activity = paramBooksViewActivity;
    this.category = paramCategoryItem2;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The delete runs before the reload so that the reloaded lists no longer contain the category.
    this.activity.getDataAccess().deleteCategory(this.category.id);
    this.activity.loadCategories();
    DialogHelper.dismiss(paramDialogInterface);
    this.activity.toastHelper.showMessage(this.activity.getParent(), "\u5df2\u5220\u9664", 0);
  }
}

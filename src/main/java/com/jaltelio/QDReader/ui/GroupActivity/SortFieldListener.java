/*
 * Sort choice handler: the tapped index picks a field from the array given at construction. That
 * field is stored on the activity, saved as SettingSortField and applied by reloading the
 * categories.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.view.BookListController;

final class SortFieldListener
  implements DialogInterface.OnClickListener
{
  final BooksViewActivity activity;
  private final String[] sortFields;

  SortFieldListener(BooksViewActivity paramBooksViewActivity, String[] paramArrayOfString)
  {
    this.activity = paramBooksViewActivity;
    this.sortFields = paramArrayOfString;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramDialogInterface != null)
      DialogHelper.dismiss(paramDialogInterface);
    // paramInt must be a valid index into sortFields, or this line throws before anything is
    // saved.
    this.activity.sortField = this.sortFields[paramInt];
    SettingsStore.putString(this.activity.getDataAccess(), "SettingSortField", this.activity.sortField);
    // Only indexes 2 through 5 re-sort the stored books first; index 0, index 1 and any other
    // index skip this step.
    if ((paramInt == 2) || (paramInt == 3) || (paramInt == 4) || (paramInt == 5))
      this.activity.getDataAccess().sortBooks();
    // The controller can still be null here, so it is checked before pendingItems is cleared.
    if (this.activity.bookListController != null)
      this.activity.bookListController.pendingItems = null;
    this.activity.loadCategories();
  }
}

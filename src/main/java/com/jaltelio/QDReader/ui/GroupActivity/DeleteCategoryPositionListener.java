package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;

/**
 * Removes the adapter item at the position captured when the listener was built.
 */
final class DeleteCategoryPositionListener
  implements DialogInterface.OnClickListener
{
  final BooksViewActivity activity;
  private final int position;

  DeleteCategoryPositionListener(BooksViewActivity paramBooksViewActivity, int paramInt)
  {
    this.activity = paramBooksViewActivity;
    this.position = paramInt;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.listAdapter.removeItemAt(this.position);
    // A null dialog is allowed, and the item is removed either way.
    if (paramDialogInterface != null)
      paramDialogInterface.cancel();
  }
}

package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;

final class DeleteItemDialogListener
  implements DialogInterface.OnClickListener
{
  final BooksViewActivity activity;
  private final int position;

  DeleteItemDialogListener(BooksViewActivity paramBooksViewActivity, int paramInt)
  {
    this.activity = paramBooksViewActivity;
    this.position = paramInt;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Deletes the adapter item at the position fixed when the dialog was built. A null dialog is
    // allowed.
    this.activity.listAdapter.deleteItemAt(this.position);
    if (paramDialogInterface != null)
      paramDialogInterface.cancel();
  }
}

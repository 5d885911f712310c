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
    // "单章阅读": opens the book whose id (position) was fixed when the dialog was built. A null
    // dialog is allowed.
    this.activity.categoryAdapter.openBookTask(this.position, 0, "");
    if (paramDialogInterface != null)
      paramDialogInterface.cancel();
  }
}

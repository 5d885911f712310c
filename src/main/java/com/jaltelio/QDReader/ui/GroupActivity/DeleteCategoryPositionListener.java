package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;

/**
 * "全部下载" of the download choice: downloads every chapter of the book whose id (position) was
 * captured when the listener was built.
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
    this.activity.categoryAdapter.downloadAllChapters(this.position);
    // A null dialog is allowed, and the item is removed either way.
    if (paramDialogInterface != null)
      paramDialogInterface.cancel();
  }
}

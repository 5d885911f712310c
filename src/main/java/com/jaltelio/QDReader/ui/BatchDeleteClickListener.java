/*
 * Moves the books picked on the batch screen into the shelf category the user taps in a dialog.
 * The tapped position selects a category from the items list. Each selected index maps to a book
 * in the activity's book list, whose category is set and saved through the manager. The dialog is
 * then dismissed and a follow-up callback is posted half a second later.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ShelfCategoryItem;

import java.util.ArrayList;

final class BatchDeleteClickListener implements DialogInterface.OnClickListener {
   final BatchBookActivity activity;
   private final ArrayList items;

   BatchDeleteClickListener(BatchBookActivity activity, ArrayList items) {
      this.activity = activity;
      this.items = items;
   }

   public final void onClick(DialogInterface dialog, int which) {
      ShelfCategoryItem category = (ShelfCategoryItem)this.items.get(which);

      for(int i = 0; i < this.activity.selectedIndexes.size(); ++i) {
         BookItem book = (BookItem)this.activity.bookList.get(((Integer)this.activity.selectedIndexes.get(i)).intValue());
         book.categoryId = category.id;
         this.activity.getManager().updateBook(book);
      }

      DialogHelper.dismiss(dialog);
      this.activity.handler.postDelayed(new BatchBookItemCallback(this), 500L);
   }
}

/*
 * Confirms a category deletion by removing the category by id through the data layer. It then
 * reloads the panel's categories so the list drops it, dismisses the dialog and shows a toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.util.DialogHelper;

final class DeleteCategoryListener implements DialogInterface.OnClickListener {
	final BooksView panel;
	private final ShelfCategoryItem category;

	DeleteCategoryListener(BooksView booksView, ShelfCategoryItem category) {
		panel = booksView;
		this.category = category;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		panel.activity.getDataAccess().deleteCategory(category.id);
		panel.loadCategories();

		DialogHelper.dismiss(dialog);

		String text = "已删除";
		panel.activity.toastHelper.show(panel.activity, text, Toast.LENGTH_SHORT);
	}

}

/*
 * Handles the confirm button of a rename dialog for one category. An empty name is rejected with a
 * toast, and the dialog stays open.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.util.DialogHelper;

final class RenameCategoryListener implements DialogInterface.OnClickListener {
	final BooksView panel;
	private final EditText input;
	private final ShelfCategoryItem category;

	RenameCategoryListener(BooksView booksView, EditText editText,
			ShelfCategoryItem category) {
		panel = booksView;
		input = editText;
		this.category = category;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (input.getText().toString().length() == 0) {
			String text = "请输入分类名";
			panel.activity.toastHelper.show(panel.activity, text, Toast.LENGTH_SHORT);
		} else {
			// The new name is written by category id before the reload, so loadCategories shows
			// it. Only after that is the dialog dismissed.
			panel.activity.getDataAccess().updateCategoryName(category.id,
					input.getText().toString());
			panel.loadCategories();

			DialogHelper.dismiss(dialog);

			String text = "已修改";
			panel.activity.toastHelper.show(panel.activity, text, Toast.LENGTH_SHORT);
		}
	}
	
}

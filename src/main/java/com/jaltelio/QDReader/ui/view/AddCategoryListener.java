/*
 * Handles the confirm button of an add-category dialog. An empty name only shows a toast and
 * leaves the dialog open. Otherwise a new category stamped with the current time is stored, the
 * panel reloads its categories, and the dialog closes with a confirmation toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.util.DialogHelper;

final class AddCategoryListener implements DialogInterface.OnClickListener {
	final BooksView panel;
	private final EditText input;

	AddCategoryListener(BooksView booksView, EditText editText) {
		panel = booksView;
		input = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (input.getText().toString().length() == 0) {
			String text = "请输入分类名";
			panel.activity.toastHelper.show(panel.activity, text, Toast.LENGTH_SHORT);
		} else {
			ShelfCategoryItem category = new ShelfCategoryItem();
			category.createTime = System.currentTimeMillis();
			category.name = input.getText().toString();
	
			// The category is stored before loadCategories so that the reload includes the new
			// entry.
			panel.activity.getDataAccess().addCategory(category);
			panel.loadCategories();
	
			DialogHelper.dismiss(dialog);
			
			String text = "已添加";
			panel.activity.toastHelper.show(panel.activity, text, Toast.LENGTH_SHORT);
		}
	}
 
}

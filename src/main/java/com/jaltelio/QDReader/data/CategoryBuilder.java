package com.jaltelio.QDReader.data;

import android.app.Activity;

import com.jaltelio.QDReader.model.CategoryItem;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

/**
 * The book store's top lists (id = TopId of GetTopBooks.ashx), shipped as the string arrays
 * bookstore_toplist_names and bookstore_toplist_ids.
 */
public final class CategoryBuilder {
	private final Activity activity;

	public CategoryBuilder(Activity activity) {
		this.activity = activity;
	}

	public final ArrayList build() {
		String[] names = activity.getResources().getStringArray(R.array.bookstore_toplist_names);
		String[] ids = activity.getResources().getStringArray(R.array.bookstore_toplist_ids);
		ArrayList lists = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			CategoryItem item = new CategoryItem();
			item.id = ids[i];
			item.name = names[i];
			lists.add(item);
		}
		return lists;
	}
}

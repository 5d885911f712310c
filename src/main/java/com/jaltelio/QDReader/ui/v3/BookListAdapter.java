/*
 * Backs a ListView from the activity's loadedBooks JSON array. Each row is recycled when possible
 * and filled from one book object's fields. The activity's noImage flag decides whether covers are
 * fetched through the activity's book helper or hidden.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

/**
 * Rows of the hot-book list: one JSON book of activity.loadedBooks each, with its cover unless
 * the store shows no pictures.
 */
final class BookListAdapter extends BaseAdapter {
	final HotBookActivity activity;

	BookListAdapter(HotBookActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		// Zero rows until the activity has loaded a list.
		return activity.loadedBooks == null ? 0 : activity.loadedBooks.length();
	}

	public final Object getItem(int position) {
		// This returns null for an entry that is not a JSON object.
		return activity.loadedBooks.optJSONObject(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as is, so every field below must be overwritten on each call.
		if (view == null) {
			view = activity.inflater.inflate(R.layout.bookstore_booklist_item, null);
		}
		JSONObject book = activity.loadedBooks.optJSONObject(position);
		if (book == null) {
			// A non-object entry returns the row untouched, so a recycled view keeps the previous
			// book's text.
			return view;
		}
		((TextView) view.findViewById(R.id.bookstore_booklist_item_name)).setText(book.optString("BookName"));
		((TextView) view.findViewById(R.id.bookstore_booklist_item_author)).setText(book.optString("CategoryName")
				+ " / " + book.optString("AuthorName") + " 著");
		((TextView) view.findViewById(R.id.bookstore_booklist_item_chapter)).setText("最新：" + book.optString("LastUpdateChapterName"));
		ImageView cover = (ImageView) view.findViewById(R.id.bookstore_booklist_item_cover);
		if (activity.noImage) {
			cover.setVisibility(View.GONE);
		} else {
			cover.setVisibility(View.VISIBLE);
			// The default cover is set before the fetch, so a recycled row never shows the
			// previous book's picture while the new one loads.
			cover.setImageResource(R.drawable.defaultcover);
			int bookId = book.optInt("BookId");
			// The id serves as both folder and file name, so a book with id 42 is fetched as
			// 42/42.jpg under the books path.
			HotBookActivity.getBookHelper(activity).display("http://image.bookstore.example/books/" + bookId + "/" + bookId + ".jpg", cover);
		}
		return view;
	}
}

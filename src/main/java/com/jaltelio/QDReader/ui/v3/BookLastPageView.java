/*
 * A view inflated into itself that fills its labels from the locally stored book for the current
 * user. Tapping the brief opens that book's detail screen.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader_C1460788.R;

/**
 * The last page's first tab: the book the user finished, whether more is to come, and a way to
 * its detail page.
 */
final class BookLastPageView extends LinearLayout implements View.OnClickListener {
	final ShowBookLastPageActivity activity;

	BookLastPageView(ShowBookLastPageActivity activity) {
		super(activity);
		this.activity = activity;
		// Passing this as the root attaches the layout's views directly to this LinearLayout.
		LayoutInflater.from(activity).inflate(R.layout.showbook_lastpage_view, this);
		findViewById(R.id.book_brief).setOnClickListener(this);
	}

	final void showLastPage(int bookId) {
		BookItem book = activity.getDataAccess().getBookItem(bookId, activity.app.getQDUserId());
		// If no stored record exists, the labels keep whatever the layout or an earlier call put
		// there.
		if (book == null) {
			return;
		}
		((TextView) findViewById(R.id.book_name)).setText(book.bookName);
		((TextView) findViewById(R.id.book_author)).setText(book.author + "   著");
		((TextView) findViewById(R.id.book_style)).setText("完本".equals(book.bookStatus) ? "本书已完结" : "作者正在努力更新中");
		((TextView) findViewById(R.id.txtChapterName)).setText("最新章节：" + (book.lastChapterName == null ? "" : book.lastChapterName));
	}

	public final void onClick(View view) {
		// The detail screen uses the activity's bookId, not the id passed to showLastPage.
		Intent intent = new Intent(activity, ShowBookActivity.class);
		intent.putExtra("QDBookId", activity.bookId);
		activity.startActivity(intent);
	}
}

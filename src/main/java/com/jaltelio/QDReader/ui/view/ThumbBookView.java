/*
 * A grid cell built in code as a column of cover, check box, name and progress bar. setBook fills
 * it for a book, and setTask fills it for that book's download. Both may run again on a reused
 * cell, so each one sets every view it touches. The controller's isRefreshing state acts as batch
 * mode: a tap then toggles the book in selectedBooks, and otherwise it opens the book. A long
 * press asks the controller for the book's actions.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.service.download.DownloadTask;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

/**
 * One book of the shelf grid: cover, name and, while it downloads, a progress bar. A tap opens the
 * book, or in batch mode selects it; a long press shows the book's actions.
 */
final class ThumbBookView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	final BaseActivity activity;
	final BookListController config;
	BookItem book;
	ImageView coverView;
	TextView nameView;
	ProgressBar progressBar;
	CheckBox checkBox;

	ThumbBookView(BaseActivity activity, BookListController config) {
		super(activity);
		this.activity = activity;
		this.config = config;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = activity.dpToPx(5.0F);
		setPadding(pad, pad, pad, pad);
		coverView = new ImageView(activity);
		coverView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(coverView, new LayoutParams(activity.dpToPx(60.0F), activity.dpToPx(80.0F)));
		checkBox = new CheckBox(activity);
		// The box is not clickable, so a tap reaches the cell's own listener, which toggles the
		// selection itself.
		checkBox.setClickable(false);
		addView(checkBox, new LayoutParams(-2, -2));
		nameView = new TextView(activity);
		nameView.setSingleLine(true);
		nameView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(nameView, new LayoutParams(-1, -2));
		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		addView(progressBar, new LayoutParams(-1, -2));
		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	final void setBook(BookItem book) {
		this.book = book;
		nameView.setText(book.bookName);
		Bitmap cover = null;
		// A null or empty path skips the cache and falls through to the default cover.
		if (book.coverPath != null && book.coverPath.length() > 0) {
			cover = activity.getCachedBitmap(book.coverPath);
		}
		// A cover that is missing from the cache also gets the default, so a reused cell never
		// keeps another book's image.
		if (cover != null) {
			coverView.setImageBitmap(cover);
		} else {
			coverView.setImageResource(R.drawable.defaultcover);
		}
		// config may be null; the check box then stays hidden, and taps always open the book.
		if (config != null && config.isRefreshing()) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(config.selectedBooks.contains(book));
		} else {
			checkBox.setVisibility(View.GONE);
		}
	}

	final void setTask(DownloadTask task) {
		if (task == null) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(task.progress);
		}
	}

	@Override
	public final void onClick(View view) {
		if (config != null && config.isRefreshing()) {
			if (config.selectedBooks.contains(book)) {
				config.selectedBooks.remove(book);
			} else {
				config.selectedBooks.add(book);
			}
			// The view is redrawn so the check boxes match the new selection.
			config.refreshCurrentView();
		} else {
			BookShelfManager.openBook(activity, book);
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		if (config != null) {
			config.showBookActions(book, true);
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}

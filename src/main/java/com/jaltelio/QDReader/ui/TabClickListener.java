package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C1460788.R;

/**
 * Bottom bar of the main screen: the four tab buttons switch tabs, the fifth opens the settings,
 * and the edit-bar buttons act on the shelf tab's selection.
 */
final class TabClickListener implements View.OnClickListener {
	final MainGroupActivity activity;

	TabClickListener(MainGroupActivity activity) {
		this.activity = activity;
	}

	TabClickListener(MainActivity mainActivity) {
		this.activity = null;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		// The single-activity main screen binds no buttons to this listener.
		if (activity == null) {
			return;
		}
		if (id == R.id.main_btn1) {
			activity.switchToTab(0);
		} else if (id == R.id.main_btn2) {
			activity.switchToTab(1);
		} else if (id == R.id.main_btn3) {
			activity.switchToTab(2);
		} else if (id == R.id.main_btn4) {
			activity.switchToTab(3);
		} else if (id == R.id.main_btn5) {
			activity.startActivity(new Intent(activity, MoreActivity.class));
		} else {
			BooksViewActivity shelf = MainGroupActivity.getBooksView(activity);
			if (shelf == null) {
				return;
			}
			if (id == R.id.main_edit_selectall) {
				shelf.onSearchButtonClick((Button) view);
			} else if (id == R.id.main_edit_download) {
				shelf.refreshBookListData();
			} else if (id == R.id.main_edit_updatenotify) {
				shelf.showSortedBooks();
			} else if (id == R.id.main_edit_move) {
				shelf.showMoveToCategoryDialog();
			} else if (id == R.id.main_edit_delete) {
				shelf.showDeleteSelectedDialog();
			}
		}
	}
}

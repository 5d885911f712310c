/*
 * Reads the activity's fileList and shelfNames on every call, so rows reflect whatever those hold
 * at that moment. Each row is a LinearLayout built in code, with the name TextView at child 0 and
 * the CheckBox at child 1; FileItemClickListener reads the box from that same index. An entry's
 * level picks the display: 0 is the parent row, 1 is a folder, and 2 or more is a book file.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.VersionInfo;
import com.jaltelio.QDReader_C1460788.R;

/**
 * Rows of the file browser: the parent row, folders, and book files with their size and a box
 * that is ticked while the file is on the local shelf.
 */
final class FileListAdapter extends BaseAdapter {
	final FileBrowserActivity activity;
	final Context context;

	FileListAdapter(FileBrowserActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return activity.fileList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.fileList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		LinearLayout row = (LinearLayout) view;
		if (row == null) {
			row = new LinearLayout(context);
			row.setPadding(12, 16, 12, 16);
			TextView name = new TextView(context);
			name.setTextSize(16);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			CheckBox box = new CheckBox(context);
			// The box ignores taps and focus, so the whole row gets the click and the item
			// listener does the toggling.
			box.setClickable(false);
			box.setFocusable(false);
			row.addView(box);
		}
		VersionInfo item = (VersionInfo) activity.fileList.get(position);
		TextView name = (TextView) row.getChildAt(0);
		CheckBox box = (CheckBox) row.getChildAt(1);
		// A level 1 entry named books reads [books]. A book file shows its label after two spaces.
		if (item.level == 0) {
			name.setText(item.hash);
		} else if (item.level == 1) {
			name.setText("[" + item.hash + "]");
		} else {
			name.setText(item.hash + "  " + item.label);
		}
		boolean onShelf = item.level >= 2 && activity.shelfNames.contains(item.path);
		box.setVisibility(item.level >= 2 ? View.VISIBLE : View.GONE);
		box.setChecked(onShelf);
		// The drawable changes together with the checked state, so a recycled row shows the tick
		// for the file it now holds.
		box.setButtonDrawable(onShelf ? R.drawable.checked : R.drawable.unchecked);
		return row;
	}
}

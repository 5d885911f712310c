package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.model.VersionInfo;

import java.io.File;

/**
 * A tap on the parent row goes up, on a folder goes into it, and on a book file adds it to or
 * removes it from the local shelf.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FileBrowserActivity activity;

	FileItemClickListener(FileBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		VersionInfo item = (VersionInfo) activity.fileList.get(position);
		if (item.level == 0) {
			activity.navigateUp();
		} else if (item.level == 1) {
			activity.currentDir = new File(item.path);
			activity.populateList(activity.currentDir.listFiles());
		} else {
			activity.toggleShelfBook(item.path, (CheckBox) ((LinearLayout) view).getChildAt(1), item.level);
		}
	}
}

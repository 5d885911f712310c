/*
 * Returns the tapped chapter to the screen that launched the directory. The index is put in the
 * launching intent under GoToChapter with result code -1 (RESULT_OK). In descending mode, row 0 of
 * 10 chapters maps to chapter 9.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DirectoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DirectoryActivity activity;

    DirectoryItemClickListener(DirectoryActivity directoryactivity) {
        activity = directoryactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // list is shown in reverse order, map back to the chapter index
        if (activity.isDescending)
            i = (activity.chapterItems.size() - i) - 1;
        Intent intent = activity.getIntent();
        intent.putExtra("GoToChapter", i);
        activity.setResult(-1, intent);
        activity.finish();
    }
}

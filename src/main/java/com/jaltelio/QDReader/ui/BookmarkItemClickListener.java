/*
 * A tap on a bookmark row hands its chapter id and chapter index back under "GoToToPosition" with
 * result -1 (Activity.RESULT_OK), then closes the directory screen.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookChapter;

final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
   final DirectoryActivity activity;

   BookmarkItemClickListener(DirectoryActivity activity) {
      this.activity = activity;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      BookChapter chapter = ((BookmarkAdapter)this.activity.directoryList.getAdapter()).items[position];
      int[] target = new int[]{chapter.chapterId, chapter.chapterIndex};
      // Reuses the intent that started this screen, so its extras go back with the result.
      Intent intent = this.activity.getIntent();
      intent.putExtra("GoToToPosition", target);
      this.activity.setResult(-1, intent);
      this.activity.finish();
   }
}

/*
 * Handles taps on the directory's sort, edit, redownload, refresh-list and book-summary views,
 * telling them apart by view id and acting through the owning BookDirectoryView.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class DirectoryClickListener implements View.OnClickListener {
    final BookDirectoryView owner;

    DirectoryClickListener(BookDirectoryView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.v3_directory_qd_reserve) // descending/ascending
        {
            // Sorting is ignored while the adapter is locked.
            if (owner.adapter.locked)
                return;

            owner.descending = !owner.descending;
            if (owner.descending)
                owner.sortButton.setText("正序");
            else
                owner.sortButton.setText("倒序");

            // The order is saved as 1 or 0 so the constructor restores it next time, and the list
            // is then rebuilt around the current chapter.
            owner.activity.getDataAccess().putString("IsDirectoryDesc", owner.descending ? "1" : "0");
            owner.populateDirectory(owner.currentChapterIndex);
        } else if (v.getId() == R.id.v3_directory_qd_edit) // enter/exit edit mode
        {
            if (owner.editMode) {
                owner.exitEditMode();
                return;
            }

            owner.enterEditMode();
        } else if (v.getId() == R.id.v3_directory_qd_redownload) {
            // Queues a chapter-list task for the current selection, then leaves the directory
            // through handleBack.
            owner.activity.bookUpdateHelper.startChapterListTask(owner.activity.book.qdBookId, owner.selectedItems);
            owner.activity.handleBack();
        } else if (v.getId() == R.id.v3_directory_qd_rechapterlist) {
            owner.refreshDirectory();
        } else if (v.getId() == R.id.book_brief && owner.activity.book != null) {
            owner.openBook(owner.activity.book.qdBookId);
        }
    }
}

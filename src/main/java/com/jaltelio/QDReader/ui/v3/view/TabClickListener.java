/*
 * One listener shared by both directory tabs, telling them apart by view id: the directory tab
 * redraws chapters at the stored current position and the bookmark tab reloads bookmarks; any
 * other id is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class TabClickListener implements android.view.View.OnClickListener
{

    TabClickListener(ChapterDownloadActivity chapterdownloadactivity)
    {
        outer = chapterdownloadactivity;
    }

    final ChapterDownloadActivity outer;

    @Override
    public final void onClick(View view)
    {
        if(view.getId() == R.id.v3_bookdirectory_title_dir)
            outer.showChapters(outer.currentPosition);
        else
        if(view.getId() == R.id.v3_bookdirectory_title_bookmark)
            outer.refreshBookmarks();
    }
}

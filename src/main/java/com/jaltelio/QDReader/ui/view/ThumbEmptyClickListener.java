/*
 * Handles the empty-shelf button. On shelf -2 it opens MainGroupActivity with MainScreen 1 and
 * ScreenIndex 3, and on any other shelf it asks the list controller to open a file browser for
 * that shelf's id. Clicks from any other view id are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C1460788.R;

final class ThumbEmptyClickListener implements View.OnClickListener {
    final BookcaseThumbView outer;

    ThumbEmptyClickListener(BookcaseThumbView thumbView) {
        outer = thumbView;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.booksview_thumb_empty_button)
            if (outer.bookcaseInfo.id == -2) {
                Intent intent = new Intent();
                intent.setClass(outer.activity, MainGroupActivity.class);
                intent.putExtra("MainScreen", 1);
                intent.putExtra("ScreenIndex", 3);
                outer.activity.startActivity(intent);
            } else {
                outer.config.openFileBrowser(outer.bookcaseInfo.id);
            }
    }
}

/*
 * A tap on the list footer loads the next page with no completion callback.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    final BookDirectoryView owner;

    FooterClickListener(BookDirectoryView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        owner.loadNextPage(null);
    }
}

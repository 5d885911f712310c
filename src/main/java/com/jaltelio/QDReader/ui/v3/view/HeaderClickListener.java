/*
 * A click clears the buy chapter view's chapters, moves pageNumber forward by 20, then calls
 * loadIfEmpty; a pageNumber of 0 becomes 20.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class HeaderClickListener implements android.view.View.OnClickListener
{
    HeaderClickListener(BuyChapterView buychapterview)
    {
        outer = buychapterview;
    }

    final BuyChapterView outer;

    @Override
    public final void onClick(View view)
    {
        outer.chapters = null;
        outer.pageNumber = 20 + outer.pageNumber;
        outer.loadIfEmpty();
    }
}

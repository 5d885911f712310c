/*
 * Handler tied to a shelf view whose handleMessage ignores every message, since its switch has
 * only a default branch that returns.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

final class ShelfHandler extends Handler
{

    final BookShelfView owner;

    ShelfHandler(BookShelfView bookshelfview)
    {
        super();
        owner = bookshelfview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;
        }
    }
}

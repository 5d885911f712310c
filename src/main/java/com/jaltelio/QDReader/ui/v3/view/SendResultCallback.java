/*
 * Turns each share result into a message with what 2, the text in obj and the progress in arg1,
 * posted to the activity's handler so the screen updates on that handler's thread.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.components.ShareHelper.ShareCallback;

final class SendResultCallback
    implements ShareCallback
{
    final ChapterDownloadActivity outer;

    SendResultCallback(ChapterDownloadActivity chapterDownloadActivity)
    {
        this.outer = chapterDownloadActivity;
    }

    @Override
    public final void onShareResult(String text, int progress)
    {
        Message message = new Message();
        message.what = 2;
        message.obj = text;
        message.arg1 = progress;
        this.outer.handler.sendMessage(message);
    }
}

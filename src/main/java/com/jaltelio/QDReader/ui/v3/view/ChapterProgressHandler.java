/*
 * Applies chapter-split progress to ChapterDownloadActivity on the handler's thread, and ignores
 * every message once the activity is finishing. Message 1 ends the job: it dismisses the loading
 * dialog, shows the chapters at currentPosition and scrolls to the top. Message 2 appends one
 * chapter name taken from obj and shows arg1 as a percentage in the dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.util.DialogHelper;

final class ChapterProgressHandler extends Handler
{
    final ChapterDownloadActivity outer;

    ChapterProgressHandler(ChapterDownloadActivity chapterDownloadActivity)
    {
        this.outer = chapterDownloadActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (!this.outer.activity.isFinishing())
        {
            switch (message.what)
            {
            case 1:
                if (this.outer.loadingDialog != null)
                    DialogHelper.dismiss(this.outer.loadingDialog);
                this.outer.showChapters(this.outer.currentPosition);
                this.outer.listView.setSelection(0);
                break;
            case 2:
                this.outer.chapterNames.add(message.obj.toString());
                this.outer.chapterAdapter.notifyDataSetChanged();
                // Size minus one is the row just added, so the list follows each new name.
                this.outer.listView.setSelection(-1 + this.outer.chapterNames.size());
                // The first message swaps the loading view for the list.
                this.outer.listView.setVisibility(View.VISIBLE);
                this.outer.emptyView.setVisibility(View.GONE);
                if (this.outer.loadingDialog != null)
                    this.outer.loadingDialog.setMessage("智能断章已经完成 " + message.arg1 + "%" + "\n" + this.outer.activity.getRandomMotto());
                break;
            default:
                break;
            }
        }
    }
}

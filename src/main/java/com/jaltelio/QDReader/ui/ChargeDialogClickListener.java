/*
 * Handles a click on a dialog built by BuyChapterDialogTask. With no network it shows the text
 * passed to the constructor as a toast. Otherwise it opens ChargeMainActivity, tagged with the
 * BuyChapter source, but only while the activity's isRequesting flag is set.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.util.NetworkUtil;

final class ChargeDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final BuyChapterDialogTask owner;
    private final String text;

    ChargeDialogClickListener(BuyChapterDialogTask dialogTask, String s)
    {
        super();
        owner = dialogTask;
        text = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The activity is reached through the owning task on each use.
        if(!NetworkUtil.isNetworkAvailable(BuyChapterDialogTask.getActivity(owner))) {
            BuyChapterDialogTask.getActivity(owner).toastHelper.show(BuyChapterDialogTask.getActivity(owner), text, 1);
        } else {
            // With isRequesting false and the network up, the click does nothing.
            if(BuyChapterDialogTask.getActivity(owner).isRequesting) {
	            Intent intent = new Intent(BuyChapterDialogTask.getActivity(owner), ChargeMainActivity.class);
	            intent.putExtra("Source", "BuyChapter");
                if (BuyChapterDialogTask.getActivity(owner).app.isMmMarketChannel()) {
                    // The extra type 999 is added only when app.isMmMarketChannel() is true.
                    intent.putExtra("type", 999);
                }
	            BuyChapterDialogTask.getActivity(owner).startActivity(intent);
            }
        }
    }
}

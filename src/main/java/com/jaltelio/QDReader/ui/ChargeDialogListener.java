/*
 * Click handler for a dialog, acting the same for whichever button is pressed. Without a network
 * it shows a connection-failure toast through the helper's MessageHelper. Otherwise it starts
 * ChargeMainActivity with the extra Source set to "BuyChapter", so the charge screen knows it was
 * opened from a chapter purchase.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;

public final class ChargeDialogListener implements DialogInterface.OnClickListener {
    final BookActionHelper bookShelfManager;
    public ChargeDialogListener(BookActionHelper bookShelfManager) {
	this.bookShelfManager = bookShelfManager;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!NetworkUtil.isNetworkAvailable(this.bookShelfManager.activity))
            this.bookShelfManager.messageHelper.showToast(this.bookShelfManager.activity, "联网失败，请检查网络", 1);
        else {
            Intent localIntent = new Intent(this.bookShelfManager.activity, ChargeMainActivity.class);
            localIntent.putExtra("Source", "BuyChapter");
            this.bookShelfManager.activity.startActivity(localIntent);
        }
    }
}

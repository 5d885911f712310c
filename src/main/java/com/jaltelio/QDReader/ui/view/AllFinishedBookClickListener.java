/*
 * On click, starts AllFinishedBookActivity from the owning CompleteBookView's activity, then
 * reports the click through that activity's trackEvent, passing fixed labels and the app's channel
 * as the last argument.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;

final class AllFinishedBookClickListener implements View.OnClickListener {
    final CompleteBookView owner;


    AllFinishedBookClickListener(CompleteBookView paramCompleteBookView) {
        this.owner = paramCompleteBookView;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent(owner.activity, AllFinishedBookActivity.class);
        owner.activity.startActivity(localIntent);
        owner.activity.trackEvent("BookStoreCompleteView", "", "", "AllCompleteBook", "", owner.activity.app.channel);
    }
}

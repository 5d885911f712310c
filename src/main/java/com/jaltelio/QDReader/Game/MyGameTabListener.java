/*
 * Selects the all-games tab: the all-games text gets the selected left-tag background and the
 * update layout the unselected right-tag one. The selected tab is then disabled and the other
 * enabled, so only the unselected side stays clickable; MyGameTabSwitchListener does the mirror
 * image.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class MyGameTabListener implements View.OnClickListener {

    final QDMyGameViewManage manage;

    MyGameTabListener(final QDMyGameViewManage qdMyGameViewManage) {
        this.manage = qdMyGameViewManage;
    }

    @Override
    public final void onClick(final View view) {
        QDMyGameViewManage.getAllGameText(this.manage).setBackgroundResource(R.drawable.v3_bookstore_showbook_lefttag_selected);
        QDMyGameViewManage.getUpdateGameLayout(this.manage).setBackgroundResource(R.drawable.v3_bookstore_showbook_righttag_unselect);
        QDMyGameViewManage.getAllGameText(this.manage).setEnabled(false);
        QDMyGameViewManage.getUpdateGameLayout(this.manage).setEnabled(true);
    }
}

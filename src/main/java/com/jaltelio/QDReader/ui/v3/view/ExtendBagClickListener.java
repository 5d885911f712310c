/*
 * Positive-button handler for the dialog built by ExtendBagDialogTask. It opens
 * ExtendMonthBagActivity for a result, passing the balance, book id, selection count and total
 * rent price from the RentUnitView reached through the task. Bag count, available bags and expiry
 * are added only when userBagInfo exists, and the result JSON only when resultJson is set, so the
 * receiving activity must cope without those extras.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity;

final class ExtendBagClickListener implements DialogInterface.OnClickListener {
    final ExtendBagDialogTask owner;

    ExtendBagClickListener(ExtendBagDialogTask task) {
        owner = task;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        Intent intent = new Intent(ExtendBagDialogTask.getOwner(owner).activity, ExtendMonthBagActivity.class);
        intent.putExtra("Balance", ExtendBagDialogTask.getOwner(owner).activity.balance);
        intent.putExtra("QDBookId", ExtendBagDialogTask.getOwner(owner).activity.bookId);
        if (ExtendBagDialogTask.getOwner(owner).activity.userBagInfo != null) {
            intent.putExtra("CurrBagCnt", ExtendBagDialogTask.getOwner(owner).activity.userBagInfo.currentBagCount);
            intent.putExtra("AvailableBag", ExtendBagDialogTask.getOwner(owner).activity.userBagInfo.availableBag);
            intent.putExtra("ExpiredTime", ExtendBagDialogTask.getOwner(owner).activity.userBagInfo.expiredTime);
        }
        intent.putExtra("SelectedBag", ExtendBagDialogTask.getOwner(owner).checkedCount);
        intent.putExtra("TotalRentPrice", ExtendBagDialogTask.getOwner(owner).totalPrice);
        if (ExtendBagDialogTask.getOwner(owner).activity.resultJson != null) {
            intent.putExtra("ExtendMonthBagJson", ExtendBagDialogTask.getOwner(owner).activity.resultJson.toString());
        }
        // 108 is the same request code that RentBagClickListener uses for its extend-bag button,
        // and the extra keys match too, so both routes return the same way.
        ExtendBagDialogTask.getOwner(owner).activity.startActivityForResult(intent, 108);
    }
}

/*
 * Handles clicks from three buttons, told apart by view id: rent, add month package, and extend
 * bag. Rent and add-package both need at least one checked unit and otherwise show a toast. With a
 * selection they open RentMonthActivity for a result with code 107, except that add-package
 * submits directly when a bag is available. The extend button opens ExtendMonthBagActivity with
 * code 108 whatever the selection. Every branch reads checkedCount, totalPrice and activity fields
 * kept by RentUnitView.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity;
import com.jaltelio.QDReader.ui.v3.RentMonthActivity;
import com.jaltelio.QDReader_C1460788.R;

final class RentBagClickListener implements View.OnClickListener {

    final RentUnitView owner;

    RentBagClickListener(RentUnitView rentView) {
        owner = rentView;
    }

    @Override
    public final void onClick(View v) {

        // A matched branch returns early, so later id checks are reached only for other views. An
        // add-package click with nothing checked falls through, but the extend id cannot match it.
        if (v.getId() == R.id.rent_btn) {
            if (owner.checkedCount == 0) {
                Toast.makeText(owner.activity, "请选择分册", Toast.LENGTH_SHORT).show();
                return;
            } else {

                Intent intent = new Intent(owner.activity, RentMonthActivity.class);
                intent.putExtra("Balance", owner.activity.balance);
                intent.putExtra("QDBookId", owner.activity.bookId);
                intent.putExtra("ChapterId", owner.activity.chapterId);
                intent.putExtra("SelectedBag", owner.checkedCount);
                intent.putExtra("TotalRentPrice", owner.totalPrice);
                // The checked units travel as the text of fetchCheckedUnitIds' result.
                intent.putExtra("SelectedUnits", RentUnitView.fetchCheckedUnitIds(owner).toString());
                // 将Json字符串传入
                if (owner.activity.resultJson != null) {
                    intent.putExtra("Json", owner.activity.resultJson.toString());
                }
                // RentMonthActivity is started with 107 and also receives it as an extra.
                intent.putExtra("RequestCodeByRentMonthBag", 107);
                owner.activity.startActivityForResult(intent, 107);
                return;
            }
        }

        if (v.getId() == R.id.btnAddMonthPackage) {
            if (owner.checkedCount == 0) {
                Toast.makeText(owner.activity, "请选择分册", Toast.LENGTH_SHORT).show();
            } else {
                // With a month bag available, units are submitted directly behind a progress
                // dialog. That path uses fetchPurchasableUnitIds, not the checked ids.
                if (owner.activity.noBagAvailable) {
                    // Uses the same extras and request code as the rent button, so both buttons
                    // lead to the same result.
                    Intent intent = new Intent(owner.activity, RentMonthActivity.class);
                    intent.putExtra("Balance", owner.activity.balance);
                    intent.putExtra("QDBookId", owner.activity.bookId);
                    intent.putExtra("ChapterId", owner.activity.chapterId);
                    intent.putExtra("SelectedBag", owner.checkedCount);
                    intent.putExtra("TotalRentPrice", owner.totalPrice);
                    intent.putExtra("SelectedUnits", RentUnitView.fetchCheckedUnitIds(owner).toString());
                    if (owner.activity.resultJson != null) {
                        intent.putExtra("Json", owner.activity.resultJson.toString());
                    }
                    intent.putExtra("RequestCodeByRentMonthBag", 107);
                    owner.activity.startActivityForResult(intent, 107);
                } else {
                    RentUnitView.submitWithProgress(owner, RentUnitView.fetchPurchasableUnitIds(owner).toString());
                }
                return;
            }

        }


        if (v.getId() == R.id.rent_month_extend_bag_btn) {
            Intent intent = new Intent(owner.activity, ExtendMonthBagActivity.class);
            intent.putExtra("Balance", owner.activity.balance);
            intent.putExtra("QDBookId", owner.activity.bookId);
            // Bag extras are left out when bag info has not been loaded yet.
            if (owner.activity.userBagInfo != null) {
                intent.putExtra("CurrBagCnt", owner.activity.userBagInfo.currentBagCount);
                intent.putExtra("AvailableBag", owner.activity.userBagInfo.availableBag);
                intent.putExtra("ExpiredTime", owner.activity.userBagInfo.expiredTime);
            }
            intent.putExtra("SelectedBag", owner.checkedCount);
            intent.putExtra("TotalRentPrice", owner.totalPrice);
            // This button sends the stored JSON under ExtendMonthBagJson, whereas the rent paths
            // use the Json key.
            if (owner.activity.resultJson != null) {
                intent.putExtra("ExtendMonthBagJson", owner.activity.resultJson.toString());
            }
            owner.activity.startActivityForResult(intent, 108);
        }
    }
}

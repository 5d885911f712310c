/*
 * Dispatches clicks on the auto-buy screen by view id. Select-all toggles every index of bookList
 * into selectedIndexes and refreshes the adapter. Cancel delegates to cancelAutoBuy, back finishes
 * the activity, and help shows an instruction dialog if the activity is not finishing.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

final class AutoBuyClickListener implements View.OnClickListener {
   final AutoBuyActivity activity;

   AutoBuyClickListener(AutoBuyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      boolean newSelected = false;
      int viewId = view.getId();
      if(viewId == R.id.autobuy_selectall) {
         if(this.activity.bookList != null) {
            if(this.activity.selectedIndexes == null) {
               this.activity.selectedIndexes = new ArrayList();
            }
            // The list is cleared in both branches, so toggling off leaves nothing selected.
            // Toggling on with a bookList of 3 entries fills it with 0, 1, 2.
            this.activity.selectedIndexes.clear();
            int i;
            if(!this.activity.allSelected) {
               for(i = 0; i < this.activity.bookList.length(); ++i) {
                  this.activity.selectedIndexes.add(Integer.valueOf(i));
               }
               // The label switches between R.string.quxiao and R.string.quanxuan depending on
               // which state is being entered.
               this.activity.selectAllText.setText(this.activity.getResources().getString(R.string.quxiao));
            } else {
               this.activity.selectAllText.setText(this.activity.getResources().getString(R.string.quanxuan));
            }

            if(!this.activity.allSelected) {
               newSelected = true;
            }

            // allSelected is inverted only after both checks above have read its old value.
            this.activity.allSelected = newSelected;
            if(this.activity.adapter != null) {
               this.activity.adapter.notifyDataSetChanged();
               return;
            }
         }
      } else if(viewId == R.id.autobuy_cancel) {
         this.activity.cancelAutoBuy();
         return;
      }

      // Select-all clicks with a null bookList or adapter also reach this point, but they match
      // neither id, so nothing more happens.
      if(viewId == R.id.btnBack) {
         this.activity.finish();
      } else {
         if(viewId == R.id.btnHelp && !this.activity.isFinishing()) {
            (new AlertDialog.Builder(this.activity)).setTitle("如何设置自动订阅")
            .setIcon(android.R.drawable.ic_dialog_info)
            .setMessage("1、打开书籍，跳转至任意未订阅VIP章节\r\n2、在订阅界面选中 “自动订阅新章节” 选项\r\n3、当该书有新章节时，网站会自动将新章节订阅，方便您在手机上的操作。")
            .setPositiveButton(this.activity.getResources().getString(R.string.queding), (DialogInterface.OnClickListener)null)
            .show();
         }

      }
   }
}

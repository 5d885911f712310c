package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import com.jaltelio.QDReader_C1460788.R;

//自动购买和更新通知选择框监听
final class BuyChapterCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BuyChapterView owner;
	BuyChapterCheckListener(BuyChapterView owner) {
		this.owner = owner;
	}
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.buychapter_main_autobuy) {
            // Checked stores 1 and unchecked stores 0 as the auto-buy setting, keyed by the
            // book id, where the panel reads it.
            owner.activity.getDataAccess().putString("SettingAutoBuy" + owner.activity.bookId, isChecked ? "1" : "0");
        } else if (buttonView.getId() == R.id.buychapter_main_updatenotify) {
            // The update-notify box ignores isChecked; the owner toggles its own state.
            BuyChapterView.toggleUpdateNotify(owner);
        }
    }
}

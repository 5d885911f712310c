/*
 * Runs a click on every button whose label contains "更新", which ProgressHandler sets on each
 * listed game. Each click goes through that button's own listener.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.model.ItemViewHolder;

/**
 * "Update all": taps every row that offers an update.
 */
final class UpdateAllClickListener implements View.OnClickListener {
	final QDMyGameViewManage manage;

	UpdateAllClickListener(QDMyGameViewManage manage) {
		this.manage = manage;
	}

	@Override
	public void onClick(View view) {
		for (Object holder : QDMyGameViewManage.getItemHolders(manage)) {
			if (((ItemViewHolder) holder).actionButton.getText().toString().contains("更新")) {
				((ItemViewHolder) holder).actionButton.performClick();
			}
		}
	}
}

/*
 * Draws a running game download onto one row of the user's game list. DownloadManager reports
 * through the DownloadController calls update and stop. When no holder is passed, resolve falls
 * back to the row whose index DownloadManager reports as its progress. The labels set here are
 * read by other listeners: stop's "重试" is what WifiConfirmListener checks.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.model.ItemViewHolder;
import com.jaltelio.QDReader.Game.service.DownloadController;
import com.jaltelio.QDReader.Game.service.DownloadManager;

/**
 * Shows the game download's progress on its row: the given holder, or else the row whose index
 * DownloadManager holds as progress.
 */
final class DownloadStateHandler implements DownloadController {
	final QDMyGameViewManage manage;

	DownloadStateHandler(QDMyGameViewManage manage) {
		this.manage = manage;
	}

	/**
	 * The fallback is used only when the index lies inside the holder list. A negative or
	 * too-large index leaves the holder null, and the callers then do nothing.
	 */
	private ItemViewHolder resolve(ItemViewHolder holder) {
		int row = DownloadManager.getInstance().getProgress();
		if (holder == null && row >= 0 && row < QDMyGameViewManage.getItemHolders(manage).size()) {
			holder = (ItemViewHolder) QDMyGameViewManage.getItemHolders(manage).get(row);
		}
		return holder;
	}

	@Override
	public void update(ItemViewHolder holder, int progress, int total) {
		holder = resolve(holder);
		// A total of zero or less returns before the percent is computed, so there is no division
		// by zero.
		if (holder == null || total <= 0) {
			return;
		}
		holder.progressLayout.setVisibility(View.VISIBLE);
		holder.progressBar.setMax(total);
		holder.progressBar.setProgress(progress);
		// Multiplying by 100L before dividing avoids int overflow on large byte counts. For
		// example, progress 512 of total 2048 gives 51200 / 2048 = "25%".
		holder.percentText.setText(progress * 100L / total + "%");
		holder.actionButton.setText(progress >= total ? "完成" : "停止");
	}

	@Override
	public void stop(ItemViewHolder holder) {
		holder = resolve(holder);
		if (holder != null) {
			holder.progressLayout.setVisibility(View.GONE);
			holder.actionButton.setText("重试");
		}
	}
}

package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.model.ItemViewHolder;

/**
 * Shows the download state on a game row.
 */
public interface DownloadController {
	void stop(ItemViewHolder holder);

	void update(ItemViewHolder holder, int progress, int total);
}

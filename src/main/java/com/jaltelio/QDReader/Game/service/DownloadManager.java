/*
 * Lazily created singleton that holds shared download state, including the running flag, file path
 * and progress, and forwards progress changes to a controller and a callback when they are set.
 */
package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.model.ItemViewHolder;

public final class DownloadManager {
	private static DownloadManager sInstance;

	private ItemViewHolder downloader;
	private DownloadController handler;
	private ProgressCallback listener;

	private boolean running = false;// 是否运行

	private String filePath;
	private int progress = -1;
	private int state;
	private int totalSize;

	/**
	 * 得到唯一的一个实例对象
	 */
	public static DownloadManager getInstance() {
		// The instance is created on the first call and reused by every later call.
		if (sInstance == null) {
			sInstance = new DownloadManager();
		}
		return sInstance;
	}


	public boolean isRunning() {
		return running;
	}

	/**
	 * 停止下载
	 */
	public void stopDownload() {
		// Stopping does nothing until a controller has been set.
		if (handler != null) {
			handler.stop(downloader);
		}
	}

	public String getFilePath() {
		return filePath;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// The listener sees the new value before the field is updated.
		if (listener != null) {
			listener.onProgress(progress);
		}
		this.progress = progress;
	}

	public void updateProgress(int progress, int state) {
		// The first argument is stored as the state; the second is only passed on to the
		// controller.
		this.state = progress;
		if (handler != null) {
			handler.update(downloader, progress, state);
		}

	}

	public void setDownloader(ItemViewHolder downloader) {
		this.downloader = downloader;
	}

	public void setHandler(DownloadController handler) {
		this.handler = handler;
	}

	public void setListener(ProgressCallback listener2) {
		this.listener = listener2;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

}

/*
 * Callback that DownloadManager.setProgress calls with each new progress value.
 */
package com.jaltelio.QDReader.Game.service;

public abstract interface ProgressCallback
{
  public abstract void onProgress(int progress);
}

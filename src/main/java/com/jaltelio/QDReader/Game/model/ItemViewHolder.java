/*
 * Holds the widgets of one game row; QDMyGameViewManage fills one per row and passes it to
 * DownloadManager.setDownloader.
 */
package com.jaltelio.QDReader.Game.model;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ItemViewHolder
{
    public ProgressBar progressBar;
    public Button actionButton;
    public FrameLayout progressLayout;
    public TextView percentText;
}

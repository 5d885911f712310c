/*
 * Interface declaring one callback, onRetry, with no arguments or result.
 */
package com.jaltelio.QDReader.ui.v3.view;

public abstract interface Refreshable
{
    public abstract void onRetry();
}

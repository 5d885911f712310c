package com.jaltelio.QDReader.ui.view;

/**
 * Callback that receives the index of a newly selected page.
 */
public interface PageSelectListener {
    void onPositionChanged(int i);
}

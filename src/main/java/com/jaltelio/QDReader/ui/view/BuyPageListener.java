package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Told which page of a paged view became the current one.
 */
public interface BuyPageListener {
	void onGetButtonRelated(int page, View view);
}

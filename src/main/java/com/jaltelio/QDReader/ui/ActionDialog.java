package com.jaltelio.QDReader.ui;

/**
 * The two answers of a prompt view (PraiseDialogView, ChapterBuyDialogView).
 */
public interface ActionDialog {
	void onOk();

	void onCancel();
}

package com.jaltelio.QDReader.ui.v3.view;

import android.app.Dialog;

import com.jaltelio.QDReader.pagination.BookmarkAware;
import com.jaltelio.QDReader.ui.ActionDialog;

/**
 * The chapter purchase prompt's buttons: ok goes on to buy the current chapter, both close it.
 */
final class BuyDialogListener implements ActionDialog {
	final ReadView owner;
	private final Dialog dialog;

	BuyDialogListener(ReadView owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onOk() {
		ReadView.dismissDialog(owner, dialog);
		owner.showChapterOptions(((BookmarkAware) owner.pageEngine).getCurrentChapter());
	}

	@Override
	public final void onCancel() {
		ReadView.dismissDialog(owner, dialog);
	}
}

package com.jaltelio.QDReader.ui.v3.view;

import android.app.Dialog;

import com.jaltelio.QDReader.ui.ActionDialog;

/**
 * The praise prompt's buttons: ok praises the chapter, both close the prompt.
 */
final class PraiseClickListener implements ActionDialog {
	final ReadView owner;
	private final Dialog dialog;

	PraiseClickListener(ReadView owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onOk() {
		ReadView.dismissDialog(owner, dialog);
		ReadView.showPraiseFloat(owner);
	}

	@Override
	public final void onCancel() {
		ReadView.dismissDialog(owner, dialog);
	}
}

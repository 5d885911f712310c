/*
 * Closes the dialog, then starts the owner's loading with action "yp" and the stored amount. It
 * keeps the owner's current chapter position and page flag, and passes empty or zero for the
 * remaining arguments.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Confirming the month-ticket prompt sends the tickets the reward gave.
 */
final class VoteConfirmListener implements DialogInterface.OnClickListener {
	final InteractionView owner;
	private final int amount;

	VoteConfirmListener(InteractionView owner, int amount) {
		this.owner = owner;
		this.amount = amount;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.startLoading("yp", amount, "", 0, 0, 0, "", owner.chapterPosition, owner.pageFlag);
	}
}

/*
 * A click on the view this listens to closes the reader's praise popup.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class CancelPraiseClickListener implements View.OnClickListener {
	final ReadView owner;

	CancelPraiseClickListener(ReadView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.dismissPraisePopup();
	}
}

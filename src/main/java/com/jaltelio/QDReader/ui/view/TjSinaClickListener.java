package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader_C1460788.R;

/**
 * The sina share switch of the recommend panel: on turns off; off opens the account binding screen.
 */
final class TjSinaClickListener implements View.OnClickListener {
	final Interaction_tj panel;

	TjSinaClickListener(Interaction_tj panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (Interaction_tj.getSinaBound(panel) == 1) {
			Interaction_tj.resetSinaBound(panel);
			Interaction_tj.getSinaView(panel).setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
			Interaction_tj.getSinaView(panel).setBackgroundResource(R.drawable.sina_small_icon_dark);
		} else {
			panel.host.startActivityForResult(new Intent(panel.host, AboutActivity.class), 0);
		}
	}
}

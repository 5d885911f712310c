package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader_C1460788.R;

/**
 * The sina share switch of the ticket panel: on turns off; off opens the account binding screen.
 */
final class YpSinaClickListener implements View.OnClickListener {
	final Interaction_yp panel;

	YpSinaClickListener(Interaction_yp panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (Interaction_yp.getSinaBound(panel) == 1) {
			Interaction_yp.resetSinaBound(panel);
			Interaction_yp.getSinaView(panel).setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
			Interaction_yp.getSinaView(panel).setBackgroundResource(R.drawable.sina_small_icon_dark);
		} else {
			panel.host.startActivityForResult(new Intent(panel.host, AboutActivity.class), 0);
		}
	}
}

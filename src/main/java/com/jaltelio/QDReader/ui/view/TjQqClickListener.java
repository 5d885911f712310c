package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader_C1460788.R;

/**
 * The qq share switch of the recommend panel: on turns off; off opens the account binding screen.
 */
final class TjQqClickListener implements View.OnClickListener {
	final Interaction_tj panel;

	TjQqClickListener(Interaction_tj panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (Interaction_tj.getQqBound(panel) == 1) {
			Interaction_tj.resetQqBound(panel);
			Interaction_tj.getQqView(panel).setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
			Interaction_tj.getQqView(panel).setBackgroundResource(R.drawable.tencent_small_icon_dark);
		} else {
			panel.host.startActivityForResult(new Intent(panel.host, AboutActivity.class), 0);
		}
	}
}

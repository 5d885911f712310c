package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader_C1460788.R;

/**
 * The qq share switch of the ticket panel: on turns off; off opens the account binding screen.
 */
final class YpQqClickListener implements View.OnClickListener {
	final Interaction_yp panel;

	YpQqClickListener(Interaction_yp panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (Interaction_yp.getQqBound(panel) == 1) {
			Interaction_yp.resetQqBound(panel);
			Interaction_yp.getQqView(panel).setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
			Interaction_yp.getQqView(panel).setBackgroundResource(R.drawable.tencent_small_icon_dark);
		} else {
			panel.host.startActivityForResult(new Intent(panel.host, AboutActivity.class), 0);
		}
	}
}

package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

/**
 * The ticket panel's vote button (the chosen number of month tickets, or pink tickets in vote mode
 * 0, with the comment), its help links and its upgrade link.
 */
final class YpClickListener implements View.OnClickListener {
	final Interaction_yp panel;

	YpClickListener(Interaction_yp panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (view == panel.voteButton) {
			panel.jsonSource.startLoading(panel.voteMode == 1 ? "yp" : "fhp", Math.max(1, panel.pendingTicketCount),
					panel.commentEdit.getText().toString(), 0, 0, 0, "", 0, 0);
		} else if (view.getId() == R.id.upgrade) {
			panel.host.startActivity(new Intent(panel.host, UserCenterUpgradeActivity.class));
		} else {
			panel.host.openBrowser("http://api.reader.example/help/yuepiao.htm");
		}
	}
}

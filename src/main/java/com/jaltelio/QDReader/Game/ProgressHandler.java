/*
 * Fills the user's game rows from the games response when message what is 1. Row i of itemLayout
 * is paired with holder i and game i, so the child views and the holders must be in the same
 * order.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.model.ItemViewHolder;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * what=1: the user's games ({Data: [{GameId, GameName}]}) fill the rows; rows without a game hide.
 */
final class ProgressHandler extends Handler {
	final QDMyGameViewManage manage;

	ProgressHandler(QDMyGameViewManage manage) {
		this.manage = manage;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != 1) {
			return;
		}
		// A null response gives no array, and every row is then hidden.
		JSONArray games = message.obj == null ? null : ((JSONObject) message.obj).optJSONArray("Data");
		LinearLayout rows = (LinearLayout) manage.findViewById(R.id.itemLayout);
		for (int i = 0; i < QDMyGameViewManage.getItemHolders(manage).size(); i++) {
			JSONObject game = games == null ? null : games.optJSONObject(i);
			View row = rows.getChildAt(i);
			// Rows beyond the list are hidden. For example, with 3 rows and 2 games, the third row
			// is GONE.
			row.setVisibility(game == null ? View.GONE : View.VISIBLE);
			if (game != null) {
				((TextView) row.findViewById(R.id.gameName)).setText(game.optString("GameName"));
				((ItemViewHolder) QDMyGameViewManage.getItemHolders(manage).get(i)).actionButton.setText("更新");
			}
		}
	}
}

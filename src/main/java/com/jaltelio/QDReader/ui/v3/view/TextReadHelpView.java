package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The first-run help over the page: the three tap zones, previous page, menu and next page.
 */
final class TextReadHelpView extends LinearLayout {
	TextReadHelpView(Context context) {
		super(context);
		setBackgroundColor(0xAA000000);
		String[] zones = { "上一页", "菜单", "下一页" };
		for (String zone : zones) {
			TextView text = new TextView(context);
			text.setText(zone);
			text.setTextColor(Color.WHITE);
			text.setTextSize(20);
			text.setGravity(Gravity.CENTER);
			addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}
}

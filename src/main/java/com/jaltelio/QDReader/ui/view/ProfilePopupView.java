package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * The panel shown from the bottom when the avatar of the user centre is tapped: the user's name and
 * balance, and a button that closes it.
 */
final class ProfilePopupView extends LinearLayout implements View.OnClickListener {
	final BookStore_UserCenter_Profile profile;

	ProfilePopupView(BaseActivity activity, BookStore_UserCenter_Profile profile) {
		super(activity);
		this.profile = profile;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int pad = activity.dpToPx(10.0F);
		setPadding(pad, pad, pad, pad);
		TextView infoView = new TextView(activity);
		infoView.setTextColor(Color.BLACK);
		if (profile.profileJson != null) {
			infoView.setText(profile.profileJson.optString("NickName") + "\n书币："
					+ profile.profileJson.optString("Balance") + " 点");
		}
		addView(infoView, new LayoutParams(-1, -2));
		Button closeButton = new Button(activity);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(this);
		addView(closeButton, new LayoutParams(-1, -2));
	}

	@Override
	public final void onClick(View view) {
		profile.dismissPopup();
	}
}

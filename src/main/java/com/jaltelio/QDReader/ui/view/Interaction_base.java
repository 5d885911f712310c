package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.login.LoginHelper;
import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * A tab of the interaction screen. It reads its module from the host's config (jsonSource),
 * submits through it, and offers sharing to the two weibo accounts the user bound.
 */
public abstract class Interaction_base extends LinearLayout {
	LayoutInflater inflater;
	LinearLayout.LayoutParams layoutParams;
	BaseActivity host;
	BookSubmitter jsonSource;
	LoginHelper sinaAuth;
	LoginHelper qqBind;

	public Interaction_base(Context context, BookSubmitter submitter) {
		super(context);
		host = (BaseActivity) context;
		jsonSource = submitter;
		inflater = LayoutInflater.from(context);
		layoutParams = new LinearLayout.LayoutParams(-1, -2);
		sinaAuth = new LoginHelper(host);
		qqBind = new LoginHelper(host);
		setOrientation(VERTICAL);
	}

	final ArrayAdapter createAdapter(int arrayRes) {
		ArrayAdapter adapter = ArrayAdapter.createFromResource(host, arrayRes, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	// The sina account was bound.
	public abstract void onSinaBound();

	public abstract void onQqBindChanged(boolean bindSuccess);

	// A binding screen returns here: the accounts are read again.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sinaAuth = new LoginHelper(host);
		qqBind = new LoginHelper(host);
		if (sinaAuth.userInfo != null && sinaAuth.userInfo.userId > 0) {
			onSinaBound();
		}
		onQqBindChanged(qqBind.userInfo != null && qqBind.userInfo.userId > 0);
	}

	public void onChildActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}
}

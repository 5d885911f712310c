/*
 * The view wraps a full-size ListView whose adapter and click listener both get this view, so they
 * can read chargeItems and the activity.
 */
package com.jaltelio.QDReader.IAP;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.ui.IAPActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The carrier charge goods (ProductInfo) under IapView's price buttons.
 */
public final class IAP_ChargeView_List extends LinearLayout {
	final IAPActivity activity;
	final LayoutInflater inflater;
	final ListView listView;
	List chargeItems = new ArrayList();
	IapView iapView;
	private final ChargeLogAdapter adapter;

	public IAP_ChargeView_List(IAPActivity activity) {
		super(activity);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		listView = new ListView(activity);
		addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The adapter is built here but only attached on the first refresh.
		adapter = new ChargeLogAdapter(this);
		listView.setOnItemClickListener(new ChargeItemClickListener(this));
	}

	/**
	 * Until the first call the list shows nothing; later calls only tell the attached adapter that
	 * chargeItems changed.
	 */
	public final void refresh() {
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
}

package com.jaltelio.QDReader.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The game recharge's list of packages; choosing one tells the listener and closes the dialog.
 */
final class RechargeDialog extends Dialog implements AdapterView.OnItemClickListener {
	private final ListView listView;
	private ItemSelectListener listener;

	RechargeDialog(Context context, List items) {
		super(context);
		setTitle("选择充值金额");
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setItems(items);
	}

	final void setItemSelectListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	final void setItems(List items) {
		ArrayList labels = new ArrayList();
		for (Object item : items) {
			labels.add(((RechargeItem) item).getLabel());
		}
		listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, labels));
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dismiss();
		if (listener != null) {
			listener.onItemSelected(position);
		}
	}
}

/*
 * Shows a list dialog in the QDDialog style with a negative button under it. setItems stores the
 * labels and the item click listener, and onCreate reads both once when it builds the list. So
 * setItems has to be called before the dialog is first shown.
 */
package com.jaltelio.QDReader.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jaltelio.QDReader_C1460788.R;

public final class ActionSheet extends Dialog {
	Context context;
	ListView listView;
	String[] items;
	AdapterView.OnItemClickListener itemClickListener;
	ArrayAdapter adapter;
	Button negativeButton; 
	
	public ActionSheet(Context context) {
		super(context, R.style.QDDialog);
		this.context = context;
	}
	
	public final void setItems(String[] items, AdapterView.OnItemClickListener listener) {
		this.items = items;
		itemClickListener = listener;
	}
	
	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(R.layout.qd_list_dialog);
		
		listView = (ListView)findViewById(R.id.qd_list_dialog_listview);
		negativeButton = (Button)findViewById(R.id.negativeButton);
		
		negativeButton.setOnClickListener(clickListener);
		// The adapter wraps the array held at creation time. Passing a new array to setItems after
		// this point leaves the shown list unchanged.
		adapter = new ArrayAdapter(context, R.layout.qd_list_dialog_item, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	View.OnClickListener clickListener = new CancelClickListener(this);
}

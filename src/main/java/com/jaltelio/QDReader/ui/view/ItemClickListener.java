package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
	implements AdapterView.OnItemClickListener
{
	final BookStoreCategoryView owner;

	ItemClickListener(BookStoreCategoryView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Redraws the category rows, then stores the clicked position and reloads the top list.
		owner.categoryAdapter.notifyDataSetChanged();
		owner.topListView.position = position;
		owner.topListView.loadData();
	}
}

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
		// Redraws the category rows, then stores the clicked position and reloads the filter view.
		owner.categoryAdapter.notifyDataSetChanged();
		owner.filterView.selectedIndex = position;
		owner.filterView.reload();
	}
}

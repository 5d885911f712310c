/*
 * Applies a tapped filter tag. Its FilterState gives a key and a value, and for a matching key the
 * slot in filterParams becomes "&key=value". The value is kept as selectedValue and the tag's
 * PredicateLayout is refreshed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;

final class SortTagClickListener
	implements View.OnClickListener
{

	SortTagClickListener(BigSearchHeaderView_FliterActivity bigSearchHeaderView_FliterActivity)
	{
		activity = bigSearchHeaderView_FliterActivity;
	}

	public final void onClick(final View view)
	{
		final FilterState tag = (FilterState)view.getTag();
		// A key absent from filterKeys changes no parameter but still updates selectedValue. A key
		// of sort with value 2, for example, stores "&sort=2".
		for (int i = 0; i < activity.filterKeys.length; i++)
		{
			if (tag.selectedKey.equals(activity.filterKeys[i]))
			{
				String filterTampl = '&' + tag.selectedKey + '=' + tag.selectedValue;
				activity.filterParams[i] = filterTampl;
			}
		}
		activity.selectedValue = tag.selectedValue;
		PredicateLayout parentLayout = tag.predicateLayout;
		activity.refreshLayout(parentLayout);
	}

	final BigSearchHeaderView_FliterActivity activity;
}

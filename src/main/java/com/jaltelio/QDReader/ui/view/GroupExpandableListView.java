package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The volume lists of the purchase screens.
 */
public class GroupExpandableListView extends ExpandableListView {
	public GroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

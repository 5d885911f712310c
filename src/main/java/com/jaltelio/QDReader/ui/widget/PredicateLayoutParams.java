package com.jaltelio.QDReader.ui.widget;

import android.view.ViewGroup;

/**
 * A PredicateLayout child's gaps to the next child on its row and to the next row.
 */
public class PredicateLayoutParams extends ViewGroup.LayoutParams {
	public final int horizontalSpacing;
	public final int verticalSpacing;

	public PredicateLayoutParams(int horizontalSpacing, int verticalSpacing) {
		super(WRAP_CONTENT, WRAP_CONTENT);
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
	}
}

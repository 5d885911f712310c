/*
 * Builds a title bar of equal-width tabs above a frame that stacks every tab view. selectTab shows
 * the chosen view, hides the rest and colours its title. selectedIndex stays -1 until the first
 * tab is added.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Named tabs over one content area: tapping a title shows its view and hides the others.
 */
public class DragableTabCenter extends LinearLayout {
	public int bookId;
	private final LinearLayout tabBar;
	private final FrameLayout content;
	private final ArrayList<View> tabViews = new ArrayList<View>();
	private int selectedIndex = -1;

	public DragableTabCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabBar = new LinearLayout(context);
		addView(tabBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public void setOnTabSelectedListener(InteractionListener listener) {
	}

	public void addTab(String title, View view) {
		// The index is taken before the add, so each title's click selects its own view. tabBar
		// children and tabViews stay in the same order, which selectTab relies on.
		final int index = tabViews.size();
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, 12, 0, 12);
		tab.setOnClickListener(v -> selectTab(index));
		tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		tabViews.add(view);
		content.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Keeps the current tab selected, or selects the first one when none was, and hides the
		// newly added view unless it is the selected one.
		selectTab(Math.max(selectedIndex, 0));
	}

	private void selectTab(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setVisibility(i == index ? VISIBLE : GONE);
			tabBar.getChildAt(i).setBackgroundColor(i == index ? 0xFF90B8F0 : 0xFFE0E0E0);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public View getTabView(int index) {
		return tabViews.get(index);
	}
}

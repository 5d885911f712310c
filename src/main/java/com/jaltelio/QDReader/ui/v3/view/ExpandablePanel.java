package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A content area with views that open over it. In the reader: side panels (the directory; refresh
 * opens the last one added) and a popup at the bottom (show). In the top lists: a header shown
 * cut to a collapsed height until expanded, above its content.
 */
public class ExpandablePanel extends FrameLayout {
	private final FrameLayout content;
	private final ArrayList<View> panels = new ArrayList<View>();
	private View openPanel;
	private View popup;
	private LinearLayout column;
	private View header;
	private int collapsedHeight;
	private boolean expanded;

	public ExpandablePanel(Context context) {
		super(context);
		content = new FrameLayout(context);
		addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setMaxWidth(int width) {
		content.setLayoutParams(new LayoutParams(dp(width), LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
	}

	public void addContent(View view) {
		content.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void addPanel(View view) {
		panels.add(view);
		view.setBackgroundColor(Color.WHITE);
		view.setVisibility(GONE);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void addPopup(View view) {
		popup = view;
		view.setBackgroundColor(Color.WHITE);
		view.setVisibility(GONE);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void show() {
		if (popup != null) {
			popup.setVisibility(VISIBLE);
			popup.bringToFront();
		}
	}

	public void refresh() {
		if (!panels.isEmpty()) {
			openPanel = panels.get(panels.size() - 1);
			for (View panel : panels) {
				panel.setVisibility(panel == openPanel ? VISIBLE : GONE);
			}
			openPanel.bringToFront();
		}
	}

	/** A side panel is open. */
	public boolean isOpen() {
		return openPanel != null;
	}

	/** The popup is showing. */
	public boolean isLocked() {
		return popup != null && popup.getVisibility() == VISIBLE;
	}

	/** Closes what is open over the content (and shows the header whole); false when nothing was. */
	public boolean collapse() {
		boolean wasOpen = isOpen() || isLocked() || expanded;
		for (View panel : panels) {
			panel.setVisibility(GONE);
		}
		openPanel = null;
		if (popup != null) {
			popup.setVisibility(GONE);
		}
		expanded = false;
		applyHeaderHeight();
		return wasOpen;
	}

	private LinearLayout getColumn() {
		if (column == null) {
			column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			content.addView(column, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		return column;
	}

	public void setCollapsedHeight(int height) {
		collapsedHeight = height;
		applyHeaderHeight();
	}

	public void setHeaderView(View view) {
		header = view;
		getColumn().addView(view, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(collapsedHeight)));
	}

	public void setContentView(View view) {
		getColumn().addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** The content expands over the header, which is cut to its collapsed height. */
	public void expand() {
		expanded = true;
		applyHeaderHeight();
	}

	/** The header shows whole (the top lists' toggle folds it then). */
	public boolean isExpanded() {
		return !expanded;
	}

	private void applyHeaderHeight() {
		if (header != null) {
			header.getLayoutParams().height = expanded ? dp(collapsedHeight) : LayoutParams.WRAP_CONTENT;
			header.requestLayout();
		}
	}
}

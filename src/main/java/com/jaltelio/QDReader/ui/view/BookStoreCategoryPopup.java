/*
 * Builds a filter panel of six horizontally scrolling rows of clickable text items, each row
 * filled from a paired name and value string array, and marks which item matches the selection
 * held in a shared CategoryFilterView. Every item carries a FilterTag whose type (0 to 5) names
 * its row and whose value is compared against the matching CategoryFilterView field;
 * refreshAllStates runs that comparison over all rows. resetFilters writes default values and
 * labels into the shared filter object, updates its summary text, then refreshes the rows.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

public final class BookStoreCategoryPopup extends LinearLayout {
	/**
	 * Shared filter state: this popup reads it to mark selections and overwrites it in
	 * resetFilters, so other holders of the same object see the reset.
	 */
	CategoryFilterView filterParams;
	Button okButton;
	Button resetButton;
	LinearLayout categoryRow;
	LinearLayout sizeRow;
	LinearLayout actionRow;
	LinearLayout orderRow;
	LinearLayout updateRow;
	LinearLayout vipStatusRow;

	HorizontalScrollView categoryScroll;
	HorizontalScrollView sizeScroll;
	HorizontalScrollView actionScroll;
	HorizontalScrollView orderScroll;
	HorizontalScrollView updateScroll;
	HorizontalScrollView vipStatusScroll;

	/**
	 * Each names array is paired by index with its values array; the values array must be at least
	 * as long, or the fill loop throws.
	 */
	String[] categoryNames;
	String[] categoryValues;
	String[] sizeNames;
	String[] sizeValues;
	String[] actionNames;
	String[] actionValues;
	String[] orderNames;
	String[] orderValues;
	String[] updateNames;
	String[] updateValues;
	String[] vipStatusNames;
	String[] vipStatusValues;

	LayoutInflater inflater;
	public LinearLayout popupView;
	LinearLayout.LayoutParams layoutParams;
	BaseActivity activity;
	View.OnClickListener itemClickListener;

	/**
	 * False from construction until resetFilters first runs; nothing in this class sets it back.
	 */
	public boolean initialized;

	/**
	 * The popup view is inflated and attached before rows and buttons are looked up inside it, and
	 * itemClickListener exists before any createFilterItem call, because every item captures it.
	 */
	public BookStoreCategoryPopup(Context context, CategoryFilterView paramCategoryFilterView) {
		super(context);
		this.initialized = false;
		this.itemClickListener = new RecommendClickListener(this);

		activity = ((BaseActivity) context);
		filterParams = paramCategoryFilterView;
		inflater = LayoutInflater.from(this.activity);
		popupView = ((LinearLayout) inflater.inflate(R.layout.bookstore_category_popup, null));
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(this.popupView, layoutParams);

		categoryRow = ((LinearLayout) popupView.findViewById(R.id.bookstore_category_filter0));
		sizeRow = ((LinearLayout) popupView.findViewById(R.id.bookstore_category_filter1));
		actionRow = ((LinearLayout) popupView.findViewById(R.id.bookstore_category_filter2));
		orderRow = ((LinearLayout) popupView.findViewById(R.id.bookstore_category_filter3));
		updateRow = ((LinearLayout) popupView.findViewById(R.id.bookstore_category_filter4));
		vipStatusRow = ((LinearLayout) popupView.findViewById(R.id.bookstore_category_filter5));

		categoryScroll = ((HorizontalScrollView) popupView.findViewById(R.id.scrollView0));
		sizeScroll = ((HorizontalScrollView) popupView.findViewById(R.id.scrollView1));
		actionScroll = ((HorizontalScrollView) popupView.findViewById(R.id.scrollView2));
		orderScroll = ((HorizontalScrollView) popupView.findViewById(R.id.scrollView3));
		updateScroll = ((HorizontalScrollView) popupView.findViewById(R.id.scrollView4));
		vipStatusScroll = ((HorizontalScrollView) popupView.findViewById(R.id.scrollView5));

		okButton = ((Button) popupView.findViewById(R.id.bookstore_category_popup_ok_btn));
		resetButton = ((Button) popupView.findViewById(R.id.bookstore_category_popup_reset_btn));
		okButton.setOnClickListener(new ReloadClickListener(this));
		resetButton.setOnClickListener(new LoadMoreClickListener(this));

		categoryNames = getResources().getStringArray(R.array.bookstore_search_shaixuan);
		categoryValues = getResources().getStringArray(R.array.bookstore_search_shaixuan_value);

		// Row type codes: 0 category, 1 size, 2 action, 3 order, 4 update, 5 vipStatus;
		// applyItemState depends on these exact numbers.
		for (int i = 0; i < categoryNames.length; i++) {
			TextView localTextView1 = createFilterItem(0, categoryNames[i], categoryValues[i]);
			this.categoryRow.addView(localTextView1);
		}

		sizeNames = getResources().getStringArray(R.array.bookstore_search_size);
		sizeValues = getResources().getStringArray(R.array.bookstore_search_size_value);

		for (int i = 0; i < sizeNames.length; i++) {
			TextView localTextView1 = createFilterItem(1, sizeNames[i], sizeValues[i]);
			this.sizeRow.addView(localTextView1);
		}

		actionNames = getResources().getStringArray(R.array.bookstore_search_action);
		actionValues = getResources().getStringArray(R.array.bookstore_search_action_value);

		for (int i = 0; i < actionNames.length; i++) {
			TextView localTextView1 = createFilterItem(2, actionNames[i], actionValues[i]);
			this.actionRow.addView(localTextView1);
		}

		orderNames = getResources().getStringArray(R.array.bookstore_search_order);
		orderValues = getResources().getStringArray(R.array.bookstore_search_order_value);

		for (int i = 0; i < orderNames.length; i++) {
			TextView localTextView1 = createFilterItem(3, orderNames[i], orderValues[i]);
			this.orderRow.addView(localTextView1);
		}

		updateNames = getResources().getStringArray(R.array.bookstore_search_update);
		updateValues = getResources().getStringArray(R.array.bookstore_search_update_value);

		for (int i = 0; i < updateNames.length; i++) {
			TextView localTextView1 = createFilterItem(4, updateNames[i], updateValues[i]);
			this.updateRow.addView(localTextView1);
		}

		vipStatusNames = getResources().getStringArray(R.array.bookstore_search_vipBoutiqueSignstatus);
		vipStatusValues = getResources().getStringArray(R.array.bookstore_search_vipBoutiqueSignstatus_value);

		for (int i = 0; i < vipStatusNames.length; i++) {
			TextView localTextView1 = createFilterItem(5, vipStatusNames[i], vipStatusValues[i]);
			this.vipStatusRow.addView(localTextView1);
		}

		// Queues PopupInitRunnable to run 300 ms later on this view's message queue instead of
		// inside the constructor.
		postDelayed(new PopupInitRunnable(this), 300L);
	}

	/**
	 * Inflates one item at 14 sp, attaches a FilterTag recording its row type, value and title,
	 * and gives it the shared click listener; the caller adds it to a row.
	 */
	private TextView createFilterItem(int paramInt, String title, String value) {
		TextView localTextView = (TextView) this.inflater.inflate(R.layout.booksview_titleitem, null);
		localTextView.setText(title);
		localTextView.setTextSize(14.0F);
		FilterTag filterTag = new FilterTag(this, (byte) 0);
		filterTag.type = paramInt;
		filterTag.value = value;
		filterTag.title = title;
		localTextView.setTag(filterTag);
		localTextView.setOnClickListener(itemClickListener);
		return localTextView;
	}

	/**
	 * Re-applies the selected or unselected state to every item of all six rows; each child must
	 * be a TextView tagged with a FilterTag, or the casts fail.
	 */
	public final void refreshAllStates() {
		for (int i = 0; i < this.categoryRow.getChildCount(); i++) {
			TextView localTextView = (TextView) this.categoryRow.getChildAt(i);
			applyItemState(localTextView);
		}

		for (int i = 0; i < this.sizeRow.getChildCount(); i++) {
			TextView localTextView = (TextView) this.sizeRow.getChildAt(i);
			applyItemState(localTextView);
		}

		for (int i = 0; i < this.actionRow.getChildCount(); i++) {
			TextView localTextView = (TextView) this.actionRow.getChildAt(i);
			applyItemState(localTextView);
		}

		for (int i = 0; i < this.orderRow.getChildCount(); i++) {
			TextView localTextView = (TextView) this.orderRow.getChildAt(i);
			applyItemState(localTextView);
		}

		for (int i = 0; i < this.updateRow.getChildCount(); i++) {
			TextView localTextView = (TextView) this.updateRow.getChildAt(i);
			applyItemState(localTextView);
		}

		for (int i = 0; i < this.vipStatusRow.getChildCount(); i++) {
			TextView localTextView = (TextView) this.vipStatusRow.getChildAt(i);
			applyItemState(localTextView);
		}
	}

	// The selected item is disabled, drawn black and scrolled into view; the others stay clickable.
	private void applyItemState(final TextView item) {
		// The tag's type picks which CategoryFilterView field to compare; a type outside 0 to 5
		// leaves the item untouched, and a null field never matches, so that whole row stays
		// enabled.
		FilterTag localFilterTag = (FilterTag) item.getTag();

		if( localFilterTag.type == 0 ) {
			if( localFilterTag.value.equalsIgnoreCase(this.filterParams.channelId)) {
				item.setEnabled(false);
				// -16777216 is 0xFF000000, opaque black; the -1 in the else branches is
				// 0xFFFFFFFF, opaque white.
				item.setTextColor(-16777216);
				// Scrolls so 100 px of row content stays left of the item, clamped at 0: an item
				// at left 340 scrolls to 240, one at left 60 scrolls to 0. Before layout getLeft()
				// returns 0, so the row stays at its start.
				int i = item.getLeft() - 100;

				if (i < 0) {
					i = 0;
				}

				categoryScroll.smoothScrollTo(i, 0);
			} else {
				// A previously selected item was disabled; without re-enabling it here the old
				// selection would stay black and unclickable.
				item.setEnabled(true);
				item.setTextColor(-1);
			}
		} else if( localFilterTag.type == 1 ) {
			// Same rule as the category row, against sizeFilter and sizeScroll; the branches below
			// repeat it for the remaining rows.
			if (localFilterTag.value.equalsIgnoreCase(this.filterParams.sizeFilter)) {
				item.setEnabled(false);
				item.setTextColor(-16777216);

				int i = item.getLeft() - 100;

				if (i < 0) {
					i = 0;
				}

				sizeScroll.smoothScrollTo(i, 0);
			} else {
				item.setEnabled(true);
				item.setTextColor(-1);
			}
		} else if( localFilterTag.type == 2 ) {
			if (localFilterTag.value.equalsIgnoreCase(this.filterParams.actionFilter)) {
				item.setEnabled(false);
				item.setTextColor(-16777216);

				int i = item.getLeft() - 100;

				if (i < 0) {
					i = 0;
				}

				actionScroll.smoothScrollTo(i, 0);
			} else {
				item.setEnabled(true);
				item.setTextColor(-1);
			}
		} else if( localFilterTag.type == 3 ) {
			if (localFilterTag.value.equalsIgnoreCase(this.filterParams.orderFilter)) {
				item.setEnabled(false);
				item.setTextColor(-16777216);

				int i = item.getLeft() - 100;
				if (i < 0) {
					i = 0;
				}

				orderScroll.smoothScrollTo(i, 0);
			} else {
				item.setEnabled(true);
				item.setTextColor(-1);
			}
		} else if( localFilterTag.type == 4 ) {
			// Compared with updateFilterValue, not updateFilter, which holds the label.
			if (localFilterTag.value.equalsIgnoreCase(this.filterParams.updateFilterValue)) {
				item.setEnabled(false);
				item.setTextColor(-16777216);

				int i = item.getLeft() - 100;

				if (i < 0) {
					i = 0;
				}

				updateScroll.smoothScrollTo(i, 0);
			} else {
				item.setEnabled(true);
				item.setTextColor(-1);
			}
		} else if( localFilterTag.type == 5 ) {
			// Only an item whose value equals vipSignFilter ignoring case is marked, so the reset
			// value must appear in the vipStatus value array for any item to be selected.
			if (localFilterTag.value.equalsIgnoreCase(this.filterParams.vipSignFilter)) {
				item.setEnabled(false);
				item.setTextColor(-16777216);

				int i = item.getLeft() - 100;

				if (i < 0) {
					i = 0;
				}
				vipStatusScroll.smoothScrollTo(i, 0);

			} else {
				item.setEnabled(true);
				item.setTextColor(-1);
			}
		}
	}

	/**
	 * Sets initialized, writes every filter value with its label, rebuilds the summary, and only
	 * then refreshes the rows so the marking follows the new values.
	 */
	public final void resetFilters() {
		initialized = true;

		// Values and labels are set in pairs: the summary text uses the labels while item marking
		// uses the values, so both must change together.
		filterParams.channelId = "-1";
		filterParams.categoryName = "全部";

		filterParams.sizeFilter = "-1";
		filterParams.subCategory = "全部";

		filterParams.actionFilter = "-1";
		filterParams.sizeLabel = "不限";

		filterParams.orderFilter = "6";
		filterParams.sortOrder = "默认";

		filterParams.updateFilterValue = "-1";
		filterParams.updateFilter = "不限";

		filterParams.vipSignFilter = "-1a-1a-1";
		filterParams.statusFilter = "不限";

		// When categoryText is null only the fields and item states are reset; otherwise it shows
		// the six labels joined by "/", here 全部/全部/不限/默认/不限/不限.
		if( filterParams.categoryText != null ) {
			filterParams.categoryText.setText(filterParams.categoryName
					+ "/" + filterParams.subCategory
					+ "/" + filterParams.sizeLabel
					+ "/" + filterParams.sortOrder
					+ "/" + filterParams.updateFilter
					+ "/" + filterParams.statusFilter);
		}

		refreshAllStates();
	}
}

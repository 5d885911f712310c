/*
 * Shows a filtered bookstore list and the popup that edits its filters. The public label and value
 * fields hold the current choice. loadBookList turns the values into a GetBookStore query and the
 * labels into the summary line, then swaps in a fresh BookStore_BookList. showPopup opens a
 * full-screen PopupWindow over BookStoreCategoryPopup; dismissPopup closes it and reloads once
 * that content is initialized. The window lives in a static field, so all instances share it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C1460788.R;

public final class CategoryFilterView extends LinearLayout {
	/**
	 * Static, so it holds the window most recently created by any instance; dismissPopup checks it
	 * before acting.
	 */
	public static PopupWindow popupWindow;
	public BookStoreCategoryPopup filterPopupContent;
	/**
	 * loadBookList joins these six labels with "/" into categoryText, in this order.
	 */
	public String categoryName = "全部";
	public String subCategory = "全部";
	public String sizeLabel = "不限";
	public String sortOrder = "默认";
	public String updateFilter = "不限";
	public String statusFilter = "不限";
	/**
	 * loadBookList turns these values into the query and the tracking key; the defaults give
	 * channel=-1&size=-1&action=-1&order=6&update=-1&vipBoutiqueSignstatus=-1a-1a-1&p=all.
	 */
	public String channelId = "-1";
	public String sizeFilter = "-1";
	public String actionFilter = "-1";
	public String orderFilter = "6";
	public String updateFilterValue = "-1";
	public String vipSignFilter = "-1a-1a-1";
	/**
	 * Parallel to categoryIds: both hold 15 entries, and the name at each index pairs with the id
	 * at the same index, such as 全部 with -1.
	 */
	private String[] categoryNames = { "全部", "玄幻", "奇幻", "武侠", "仙侠", "都市",
			"女生", "历史", "军事", "游戏", "竞技", "科幻", "灵异", "同人", "文学" };
	private String[] categoryIds = { "-1", "21", "1", "2", "22", "4", "41",
			"5", "6", "7", "8", "9", "10", "12", "31" };
	BaseActivity activity;
	RelativeLayout rootLayout;
	LinearLayout container;
	public TextView filterLabel;
	public MarqueeTextView categoryText;
	LinearLayout conditionsView;
	LinearLayout categoryTop;
	LayoutInflater inflater;
	Rect visibleRect = new Rect();

	AdView adView = null;

	public boolean loadingStarted = false;
	public boolean popupShown = false;

	public CategoryFilterView(final Context mContext) {
		super(mContext);
		activity = (BaseActivity) mContext;

		inflater = LayoutInflater.from(activity);
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.bookstore_category, null);

		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(rootLayout, params);

		adView = (AdView) rootLayout.findViewById(R.id.bookstore_category_ad);
		adView.setPosition("category");

		container = (LinearLayout) rootLayout
				.findViewById(R.id.bookstore_container);
		filterLabel = (TextView) rootLayout
				.findViewById(R.id.bookstore_category_filter);
		categoryText = (MarqueeTextView) rootLayout
				.findViewById(R.id.bookstore_category_text);
		conditionsView = (LinearLayout) rootLayout
				.findViewById(R.id.screening_conditions);
		categoryTop = (LinearLayout) rootLayout
				.findViewById(R.id.bookstore_category_top);

		// The filter label and the conditions strip get the same listener type, so tapping either
		// acts the same.
		filterLabel.setOnClickListener(new FilterLabelClickListener(this));
		conditionsView.setOnClickListener(new FilterLabelClickListener(this));
	}

	public final void loadBookList() {
		loadingStarted = true;

		final StringBuffer params = new StringBuffer();

		params.append("channel=" + channelId);
		params.append("&size=" + sizeFilter);
		params.append("&action=" + actionFilter);
		params.append("&order=" + orderFilter);
		params.append("&update=" + updateFilterValue);
		params.append("&vipBoutiqueSignstatus=" + vipSignFilter);
		params.append("&p=all");

		categoryText.setText(categoryName + "/" + subCategory + "/" + sizeLabel
				+ "/" + sortOrder + "/" + updateFilter + "/" + statusFilter);

		String urlWithParams = "http://api.bookstore.example/BookStoreAPI/GetBookStore.ashx"
				+ "?" + params.toString();

		// Old results are removed and a new list view is built on every call, so no paging state
		// carries over between filter changes.
		container.removeAllViews();
		final BookStore_BookList bookList = new BookStore_BookList(activity);
		bookList.setStatKey("GetBookStore", params.toString());

		container.addView(bookList);

		bookList.setDataUrl(urlWithParams, "PageIndex");
		bookList.setPageName("searchfilterresult");
		bookList.loadData();
		adView.load();
		// The tracking key joins the six values with underscores, for example
		// -1_-1_-1_6_-1_-1a-1a-1 for the defaults.
		activity.trackEvent("", "", "", "FilterResult", channelId + "_"
				+ sizeFilter + "_" + actionFilter + "_" + orderFilter + "_"
				+ updateFilterValue + "_" + vipSignFilter, activity.app.channel);
	}

	public final void reload() {
		loadBookList();
	}

	public final void dismissPopup() {
		// Nothing happens unless a popup exists and is showing, so a second call does nothing.
		if (popupWindow == null || !popupWindow.isShowing()) {
			return;
		}
		DialogHelper.dismiss(popupWindow);
		filterLabel.setText("筛选");
		// The list is refetched only when the popup content reports itself initialized.
		if (filterPopupContent.initialized) {
			loadBookList();
		}
	}

	public final void showPopup() {
		filterLabel.setText("收起");

		// The content is built once per view and reused; refreshAllStates resyncs it with the
		// current fields before each show.
		if (filterPopupContent == null) {
			filterPopupContent = new BookStoreCategoryPopup(activity, this);
		}

		filterPopupContent.refreshAllStates();
		categoryTop.getGlobalVisibleRect(visibleRect);

		// The popup content starts just below the category header
		filterPopupContent.layoutParams.setMargins(0, visibleRect.bottom, 0, 0);

		BookStoreCategoryPopup popup = filterPopupContent;
		// The window spans the whole display, so the top margin set above is what places the
		// content.
		int popupHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		int popupWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		popupWindow = new PopupWindow(popup, popupWidth,
				popupHeight);

		// Focus lets the popup content receive key presses, which FilterKeyListener handles;
		// touches pass through DropdownTouchListener first.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);

		OnTouchListener body = new DropdownTouchListener(this, popup);

		popupWindow.setTouchInterceptor(body);

		OnKeyListener keyClick = new FilterKeyListener(this, popup);

		popup.setOnKeyListener(keyClick);

		PopupWindow window = popupWindow;
		window.setAnimationStyle(R.style.PopupAnimationAlpha);

		// dismiss does nothing on a window not yet showing. Any failure to show is printed and
		// swallowed, leaving the label at 收起 with no popup visible.
		try {
			window.dismiss();
			window.showAtLocation(this, Gravity.TOP, 0, 0);
			window.update();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

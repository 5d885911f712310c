/*
 * Builds and drives the bookshelf screen: a title strip of categories above a swipeable
 * DragableSpace holding one book page per category, plus a slide-out extend panel with a search
 * field and action items. The constructor inflates the layouts and routes every clickable item to
 * one shared click listener. loadCategories fills categories for the current displayMode, clears
 * cachedViews and posts a ReloadRunnable to the handler. refreshViews then rebuilds the title
 * strip and the pages from that list, loading only the current page. Searches, dialogs and
 * context-menu actions hand their work to the helper listener and task classes, which share this
 * view's fields.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.ExtendView;
import com.jaltelio.QDReader.ui.widget.DragableCircle;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

public final class BooksView extends LinearLayout {
	public MainGroupActivity activity;
	/**
	 * displayMode comes from the intent extra "DisplayScreen". 0 selects the fixed online shelves;
	 * any other value selects local categories. A listType of 0 makes thumbnail pages, and any
	 * other value makes shelf pages.
	 */
	public int displayMode, listType;
	LayoutInflater inflater;

	public RelativeLayout qdLocalView;
	RelativeLayout localQdView;
	RelativeLayout rootView, containerView;
	LinearLayout extendContent, categoryContainer, buttonBg;
	HorizontalScrollView categoryScroller;
	TextView localTitleView;
	TextView shelfTitleView;
	TextView downloadTitleView;
	TextView syncTitleView;
	TextView recordTitleView;
	TextView titleHintView;
	EditText nameEditText;
	AdView noticeAd;
	TextView sortTitleView;
	TextView storeTitleView;
	TextView selectAllView;
	ExtendView extendView;
	public DragableSpace dragSpace;
	/**
	 * Set to null whenever loadCategories rebuilds categories, so nothing cached against the old
	 * list survives a reload.
	 */
	public ArrayList cachedViews;
	/**
	 * Position i here matches title tag i and dragSpace child i, so all three must be rebuilt
	 * together.
	 */
	public ArrayList categories;
	// all books of the mode, loaded by the first search (SearchTask)
	ArrayList allItems;
	/**
	 * Read from the SettingSortField setting, with "" as the default, on every loadCategories
	 * call.
	 */
	public String sortField;

	DragableCircle circleView;

	ImageView syncIcon;
	Button searchButton, topButton, topEditButton, syncSettingButton;

	ProgressBar progressBar;
	/**
	 * Only read by waitForLoad, which joins it while it is alive.
	 */
	Thread loadThread;
	BookCacheHelper bookCacheHelper;

	/**
	 * Receives the message with what 15 that searchBooks sends for an empty query.
	 */
	Handler handler = new ViewMessageHandler(BooksView.this);

	DragCallback dragCallback = new ItemRemoveCallback(BooksView.this);

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (extendView.isHidden())
				enterEditMode();
			else
				activity.showExitConfirm();
		} else
			result = false;
		return result;
	}

	View.OnLongClickListener itemLongClickListener = new TagLongClickListener(BooksView.this);

	public BooksView(Context context) {
		super(context);

		// The context must be a MainGroupActivity, or this cast throws ClassCastException.
		activity = (MainGroupActivity) context;
		inflater = LayoutInflater.from(activity);
		rootView = (RelativeLayout) inflater.inflate(R.layout.booksview, null);
		addView(rootView);

		// Defaults to 0 (online shelves) when the intent has no "DisplayScreen" extra.
		displayMode = activity.getIntent().getIntExtra("DisplayScreen", 0);

		extendView = (ExtendView) rootView.findViewById(R.id.booksview_extend);
		extendContent = (LinearLayout) inflater.inflate(R.layout.booksview_extend_content, null);
		nameEditText = (EditText) extendContent.findViewById(R.id.booksview_extend_name);
		selectAllView = (TextView) extendContent.findViewById(R.id.booksview_extend_select_all);
		shelfTitleView = (TextView) extendContent.findViewById(R.id.booksview_extend_shelf);
		recordTitleView = (TextView) extendContent.findViewById(R.id.booksview_extend_record);
		localTitleView = (TextView) extendContent.findViewById(R.id.booksview_extend_local);
		syncTitleView = (TextView) extendContent.findViewById(R.id.booksview_extend_sync);
		sortTitleView = (TextView) extendContent.findViewById(R.id.booksview_extend_sort);
		titleHintView = (TextView) extendContent.findViewById(R.id.booksview_extend_hint);
		storeTitleView = (TextView) extendContent.findViewById(R.id.booksview_extend_store);
		downloadTitleView = (TextView) extendContent.findViewById(R.id.booksview_extend_download);
		syncIcon = (ImageView) extendContent.findViewById(R.id.booksview_extend_sync_icon);
		LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		extendView.addView(extendContent, lpContent);

		LinearLayout categoryView = (LinearLayout) inflater.inflate(R.layout.booksview_category, null);
		LinearLayout.LayoutParams lpCategories = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the category area fill whatever height the wrap-content extend content
		// leaves.
		lpCategories.weight = 1.0F;
		extendView.addView(categoryView, lpCategories);

		dragSpace = (DragableSpace) categoryView.findViewById(R.id.dragableSpace);
		// Removals dragged out of the pages are reported through ItemRemoveCallback.
		dragSpace.setCallback(dragCallback);

		circleView = (DragableCircle) categoryView.findViewById(R.id.circle);

		noticeAd = (AdView) categoryView.findViewById(R.id.booksview_category_noticepush);
		noticeAd.setPosition("noticepush");
		containerView = (RelativeLayout) categoryView.findViewById(R.id.booksview_container);
		categoryContainer = (LinearLayout) categoryView.findViewById(R.id.booksview_category);
		categoryScroller = (HorizontalScrollView) categoryView.findViewById(R.id.booksview_category_scroller);
		topButton = (Button) rootView.findViewById(R.id.main_top_btn);
		topEditButton = (Button) rootView.findViewById(R.id.main_top_btn_edit);
		buttonBg = (LinearLayout) rootView.findViewById(R.id.button_bg);
		searchButton = (Button) rootView.findViewById(R.id.main_top_search);
		progressBar = (ProgressBar) rootView.findViewById(R.id.main_progress_bar);
		syncSettingButton = (Button) rootView.findViewById(R.id.main_sync_setting);

		qdLocalView = (RelativeLayout) rootView.findViewById(R.id.qd_local);
		localQdView = (RelativeLayout) rootView.findViewById(R.id.local_qd);
		// This starting visibility fits mode 0; loadCategories swaps the two views for the other
		// mode.
		localQdView.setVisibility(GONE);
		qdLocalView.setVisibility(VISIBLE);

		// Typing in the name field goes to BooksSearchTextWatcher; enterEditMode clears the field,
		// which also fires this watcher.
		nameEditText.addTextChangedListener(searchWatcher);

		// All these items share itemClickListener, so adding a clickable item means handling it in
		// BooksViewClickListener.
		selectAllView.setOnClickListener(itemClickListener);
		shelfTitleView.setOnClickListener(itemClickListener);
		recordTitleView.setOnClickListener(itemClickListener);
		localTitleView.setOnClickListener(itemClickListener);
		syncTitleView.setOnClickListener(itemClickListener);
		sortTitleView.setOnClickListener(itemClickListener);
		titleHintView.setOnClickListener(itemClickListener);
		storeTitleView.setOnClickListener(itemClickListener);
		downloadTitleView.setOnClickListener(itemClickListener);
		topButton.setOnClickListener(itemClickListener);
		topEditButton.setOnClickListener(itemClickListener);
		buttonBg.setOnClickListener(itemClickListener);
		syncIcon.setOnClickListener(itemClickListener);
		searchButton.setOnClickListener(itemClickListener);
		syncSettingButton.setOnClickListener(itemClickListener);
		qdLocalView.setOnClickListener(itemClickListener);
		localQdView.setOnClickListener(itemClickListener);
	}

	public final void refreshNotice() {
		if (noticeAd != null)
			noticeAd.load();
	}

	public final void loadCategories() {
		sortField = SettingsStore.getString(activity.getDataAccess(), "SettingSortField", "");
		// A stored value that is not an integer makes parseInt throw NumberFormatException.
		listType = Integer
				.parseInt(SettingsStore.getString(activity.getDataAccess(), "SettingListType", "1"));

		if (displayMode == 0) {
			qdLocalView.setVisibility(VISIBLE);
			localQdView.setVisibility(GONE);

			// Remembers the chosen screen so the same mode can be restored later.
			SettingsStore.putString(activity.getDataAccess(), "SettingMainScreen",
					String.valueOf(displayMode));

			categories = new ArrayList();

			// The built-in shelves get ids -1, -2, 0, 1, 2 and 3. Each modifyTime comes from a
			// SettingAutoSyncBookCaseLastTime key, and a non-numeric stored value makes
			// Long.valueOf throw.
			ShelfCategoryItem recentCategory = new ShelfCategoryItem();
			recentCategory.id = -1;
			recentCategory.name = "最近阅读";
			recentCategory.modifyTime = Long.valueOf(SettingsStore.getString(activity.getDataAccess(),
					"SettingAutoSyncBookCaseLastTime-1", "0"));

			categories.add(recentCategory);

			ShelfCategoryItem unReadCategory = new ShelfCategoryItem();
			unReadCategory.id = -2;
			unReadCategory.name = "完本特惠";
			unReadCategory.modifyTime = Long.valueOf(SettingsStore.getString(activity.getDataAccess(),
					"SettingAutoSyncBookCaseLastTime-1", "0"));

			categories.add(unReadCategory);

			ShelfCategoryItem vipCategory = new ShelfCategoryItem();
			vipCategory.id = 0;
			vipCategory.name = "VIP书架";
			vipCategory.modifyTime = Long.valueOf(SettingsStore.getString(activity.getDataAccess(),
					"SettingAutoSyncBookCaseLastTime0", "0"));
			categories.add(vipCategory);

			ShelfCategoryItem myCategory1 = new ShelfCategoryItem();
			myCategory1.id = 1;
			myCategory1.name = "书架1";
			myCategory1.modifyTime = Long.valueOf(SettingsStore.getString(activity.getDataAccess(),
					"SettingAutoSyncBookCaseLastTime1", "0"));
			categories.add(myCategory1);

			ShelfCategoryItem myCategory2 = new ShelfCategoryItem();
			myCategory2.id = 2;
			myCategory2.name = "书架2";
			myCategory2.modifyTime = Long.valueOf(SettingsStore.getString(activity.getDataAccess(),
					"SettingAutoSyncBookCaseLastTime2", "0"));
			categories.add(myCategory2);

			ShelfCategoryItem myCategory3 = new ShelfCategoryItem();
			myCategory3.id = 3;
			myCategory3.name = "书架3";
			myCategory3.modifyTime = Long.valueOf(SettingsStore.getString(activity.getDataAccess(),
					"SettingAutoSyncBookCaseLastTime3", "0"));
			categories.add(myCategory3);

			bookCacheHelper = activity.getDataAccess();
			// The names arrive as one comma-separated string. For example, "A,B" gives ids 4 and
			// 5, with times read from the keys ending in 4 and 5.
			String bookIds = bookCacheHelper.getCategoryNames(activity.app.getQDUserId());
			if (bookIds != null && !"".equals(bookIds)) {
				// User-defined shelves follow the built-in ones, starting at id 4
				String[] books = bookIds.split(",");
				for (int j = 0; j < books.length; j++) {
					ShelfCategoryItem bookCategory = new ShelfCategoryItem();
					bookCategory.id = j + 4;
					bookCategory.name = books[j];
					bookCategory.modifyTime = Long.valueOf(SettingsStore.getString(activity.getDataAccess(),
							"SettingAutoSyncBookCaseLastTime" + bookCategory.id, "0"));
					categories.add(bookCategory);
				}
			}

			// With no stored time, the recent shelf takes the smallest of the four fixed shelves.
			// For example, times 500, 300, 800 and 900 give 300.
			if (recentCategory.modifyTime == 0)
				recentCategory.modifyTime = Math.min(
						Math.min(vipCategory.modifyTime, myCategory1.modifyTime),
						Math.min(myCategory2.modifyTime, myCategory3.modifyTime));
		} else {
			qdLocalView.setVisibility(GONE);
			localQdView.setVisibility(VISIBLE);

			// Local mode prepends an entry with id 0 at index 0, so every loaded category moves up
			// one index.
			categories = activity.getDataAccess().getCategories();
			ShelfCategoryItem allCategory = new ShelfCategoryItem();
			allCategory.id = 0;
			allCategory.name = "全部";
			categories.add(0, allCategory);
		}

		cachedViews = null;
		// Posting defers the rebuild to the handler's thread instead of running it inside this
		// call.
		handler.post(new ReloadRunnable(BooksView.this));
	}

	public final void refreshItems() {
		// Refreshes every page, not just the visible one; children of other types are skipped.
		for (int i = 0; i < dragSpace.getChildCount(); i++) {
			View childView = dragSpace.getChildAt(i);
			if (childView instanceof BookcaseThumbView)
				((BookcaseThumbView) childView).refreshBooks();
			else if (childView instanceof BookShelfView)
				((BookShelfView) childView).refreshBooks();
		}
	}

	private void enterEditMode() {
		// Runs only when the panel is hidden and not animating, so repeated back presses can't
		// toggle it twice.
		if (!extendView.isAnimationFinished() || !extendView.isHidden())
			return;

		InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes the soft keyboard opened from the search field before the panel moves.
		im.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

		buttonBg.setBackgroundResource(R.drawable.topbg);
		buttonBg.setPadding(activity.dpToPx(10.0F), activity.dpToPx(5.0F), activity.dpToPx(10.0F),
				activity.dpToPx(5.0F));

		extendView.toggle();
		dragSpace.reset();
		// Resets the panel to its default state: select-all text restored, category strip shown,
		// search text cleared, and all pages refreshed.
		selectAllView.setText("全选");
		categoryScroller.setVisibility(VISIBLE);
		nameEditText.setText("");
		refreshItems();

		// Online mode turns pull-to-refresh back on for the visible page.
		if (displayMode == 0) {
			View currentView = dragSpace.getCurrentView();
			if (currentView instanceof BookcaseThumbView)
				((BookcaseThumbView) currentView).setRefreshable(true);
			else if (currentView instanceof BookShelfView)
				((BookShelfView) currentView).setPullEnabled(true);
		}
	}

	// Accessor for the helper classes of this view
	static void selectCategoryAt(BooksView booksView, int index) {
		booksView.highlightCategory(index);
	}

	private void highlightCategory(int index) {
		// In local mode the first title item is the hidden placeholder
		if (displayMode == 1)
			index++;
		for (int i = 0; i < categoryContainer.getChildCount(); i++) {
			TextView item = (TextView) categoryContainer.getChildAt(i);
			if (i == index) {
				item.setTextColor(0xFF000000);
				// The selected title is shown in black and disabled; all others are white and
				// enabled.
				item.setEnabled(false);
				// Scrolls the selected title to sit 100 px from the left edge, clamped at 0. A
				// left of 60 gives 0; a left of 250 gives 150.
				int x = item.getLeft() - 100;
				if (x < 0)
					x = 0;
				categoryScroller.smoothScrollTo(x, 0);
			} else {
				item.setTextColor(0xFFFFFFFF);
				item.setEnabled(true);
			}
		}
	}

	TextWatcher searchWatcher = new BooksSearchTextWatcher(BooksView.this);

	View.OnClickListener itemClickListener = new BooksViewClickListener(BooksView.this);

	public final ArrayList getChildCategories(int position) {
		// getChildAt returns null past the last child, so an out-of-range position, or a child of
		// another type, gives null.
		View childView = dragSpace.getChildAt(position);
		if (childView instanceof BookcaseThumbView)
			return (((BookcaseThumbView) childView).books);
		else if (childView instanceof BookShelfView)
			return (((BookShelfView) childView).books);

		return null;
	}

	void showRenameDialog(ShelfCategoryItem category) {
		// Returns without a dialog when the activity is finishing, so none is attached to a
		// closing window.
		if (activity.isFinishing())
			return;

		final String oldName = category.name;

		EditText editText = new EditText(activity);
		editText.setText(oldName);

		// The new name is applied by RenameCategoryListener when OK is pressed. Cancel does
		// nothing.
		RenameCategoryListener dialogListener = new RenameCategoryListener(BooksView.this, editText, category);
		new AlertDialog.Builder(activity).setTitle("请输入类别名称").setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText).setPositiveButton("确定", dialogListener).setNegativeButton("取消", null).show();
	}

	private void showAddCategoryDialog() {
		if (activity.isFinishing())
			return;

		EditText editText = new EditText(activity);
		AddCategoryListener dialogListener = new AddCategoryListener(BooksView.this, editText);
		new AlertDialog.Builder(activity).setTitle("请输入类别名称").setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText).setPositiveButton("确定", dialogListener).setNegativeButton("取消", null).show();
	}

	public final void waitForLoad() {
		// join blocks the calling thread until loading ends. InterruptedException and other
		// exceptions are printed and ignored.
		if (loadThread != null && loadThread.isAlive())
			try {
				loadThread.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	static void refreshViews(BooksView booksView) {
		// Both the strip and the pages are cleared, so the views come only from the current
		// categories list.
		booksView.categoryContainer.removeAllViews();
		booksView.dragSpace.removeAllViews();

		// If the list shrank below the current page, for example to 5 categories while on index 5,
		// the index is clamped before the pages are rebuilt.
		if (booksView.dragSpace.getCurrentIndex() > booksView.categories.size() - 1)
			booksView.dragSpace.clampIndex();

		if (booksView.displayMode == 1) {
			// Local mode's zero-width, empty placeholder takes tag -999 and keeps the one-child
			// offset that highlightCategory adds.
			TextView allTextView = (TextView) booksView.inflater.inflate(R.layout.booksview_titleitem, null);
			allTextView.setText("");
			allTextView.setTag(-999);
			allTextView.setWidth(0);
			allTextView.setOnClickListener(booksView.itemClickListener);
			booksView.categoryContainer.addView(allTextView);
		}

		for (int i = 0; i < booksView.categories.size(); i++) {
			ShelfCategoryItem category = (ShelfCategoryItem) booksView.categories.get(i);

			TextView titleItem = (TextView) booksView.inflater.inflate(R.layout.booksview_titleitem, null);
			titleItem.setText(category.name);
			// Tag i is this category's index, which the click and long-click listeners use.
			titleItem.setTag(i);
			titleItem.setOnClickListener(booksView.itemClickListener);
			titleItem.setOnLongClickListener(booksView.itemLongClickListener);

			booksView.categoryContainer.addView(titleItem);

			// Every page is created, but only the current one loads books, through showBooks or
			// bindData; the others stay empty until refreshed.
			if (booksView.listType == 0) {
				BookcaseThumbView allBooks = new BookcaseThumbView(booksView.activity, null, (ShelfCategoryItem) booksView.categories.get(i));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				booksView.dragSpace.addView(allBooks, lp);

				if (i == booksView.dragSpace.getCurrentIndex())
					allBooks.showBooks();
			} else {
				BookShelfView allBooks = new BookShelfView(booksView.activity, null,
						(ShelfCategoryItem) booksView.categories.get(i));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				booksView.dragSpace.addView(allBooks, lp);

				if (i == booksView.dragSpace.getCurrentIndex())
					allBooks.bindData();
			}
		}

		// The circle count excludes the local placeholder because it uses categories.size().
		booksView.circleView.setCount(booksView.categories.size());
		booksView.highlightCategory(booksView.dragSpace.getCurrentIndex());

		// Mode 0 shows the record, local and download items; the other mode shows sync, sort and
		// store instead.
		if (booksView.displayMode == 0) {
			booksView.recordTitleView.setVisibility(VISIBLE);
			booksView.localTitleView.setVisibility(VISIBLE);
			booksView.sortTitleView.setVisibility(GONE);
			booksView.syncTitleView.setVisibility(GONE);
			booksView.storeTitleView.setVisibility(GONE);
			booksView.downloadTitleView.setVisibility(VISIBLE);
		} else {
			booksView.recordTitleView.setVisibility(GONE);
			booksView.localTitleView.setVisibility(GONE);
			booksView.syncTitleView.setVisibility(VISIBLE);
			booksView.sortTitleView.setVisibility(VISIBLE);
			booksView.storeTitleView.setVisibility(VISIBLE);
			booksView.downloadTitleView.setVisibility(GONE);
		}
		booksView.refreshItems();// 刷写列表哟亲

		if (booksView.extendView.isHidden())// 如果隐藏了,滑出哟亲
			booksView.enterEditMode();
	}

	public final void searchBooks(String subject) {
		// A null or empty query starts no thread; it sends message 15 with arg1 1 to the handler.
		// Any other query starts a new SearchTask thread each call.
		if (subject == null || subject.length() <= 0) {
			Message msg = new Message();
			msg.what = 15;
			msg.arg1 = 1;
			handler.sendMessage(msg);

		} else {
			new Thread(new SearchTask(BooksView.this, subject)).start();
		}
	}

	public final void handleContextItem(MenuItem item) {
		// Group 2 menus come from an expandable list, so the packed position is turned into a
		// group index. Group 3 menus carry an adapter position. In both, item 1 adds, 2 renames
		// and 3 deletes, and any other id is ignored.
		if (item.getGroupId() == 2) {
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
					.getMenuInfo();
			int position = ExpandableListView.getPackedPositionGroup(info.packedPosition);

			// The category is looked up before the item id is checked, so even the add action
			// needs a valid position.
			ShelfCategoryItem category = (ShelfCategoryItem) categories.get(position);

			if (item.getItemId() == 1) {
				showAddCategoryDialog();
			} else if (item.getItemId() == 2) {
				showRenameDialog(category);
			} else if (item.getItemId() == 3) {
				confirmDelete(category);
			}

		} else if (item.getGroupId() == 3) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			ShelfCategoryItem category = (ShelfCategoryItem) categories.get(info.position);

			if (item.getItemId() == 1) {
				showAddCategoryDialog();
			} else if (item.getItemId() == 2) {
				showRenameDialog(category);
			} else if (item.getItemId() == 3) {
				confirmDelete(category);
			}
		}
	}

	public final void confirmDelete(final ShelfCategoryItem category) {
		if (activity.isFinishing())
			return;

		// Only the confirmation is shown here; DeleteCategoryListener performs the removal if the
		// user accepts.
		activity.showConfirmDialog("删除当前分类", "真的要删除分类“" + category.name + "”吗？", new DeleteCategoryListener(BooksView.this, category));
	}
}

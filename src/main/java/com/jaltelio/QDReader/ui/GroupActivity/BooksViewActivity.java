/*
 * Runs the bookshelf screen. It builds two category lists, online shelves and local categories,
 * and hands the one chosen by booksViewScreen to a BookListController hosted in the drawer's back
 * layout. Both lists are also drawn as rows in the side drawer. List type, screen, sort field and
 * guide-popup statuses are kept as strings in SettingsStore. loadCategories is the central
 * rebuild, called from onCreate, resetToMainView, onActivityResult and onConfigurationChanged.
 * Popups and dialogs are built on demand, and the listener objects made with this call back into
 * the public methods here. onResume registers downloadReceiver and onPause unregisters it.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.BookListController;
import com.jaltelio.QDReader.ui.view.PageSelectListener;
import com.jaltelio.QDReader.ui.widget.QDSlidingPaneLayout;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

/**
 * Runs as a child of a parent activity: dialogs, the window frame and the exit prompt all go
 * through getParent(), and onKeyDown casts that parent to MainGroupActivity.
 */
public class BooksViewActivity extends BaseActivity {

	/**
	 * Raw lists hold only ShelfCategoryItem instances and are cast on every read.
	 */
	int sortIndex;
	/**
	 * Holds one of the sortArr column expressions from showSortDialog; an empty string stands for
	 * the first option, whose expression is empty.
	 */
	public String sortField;
	int bookCount;
	/**
	 * Loaded from SettingReadingHistory with a default of -1; the fourth guide popup is posted
	 * only when it is 0.
	 */
	int selectedIndex = -1;
	/**
	 * 0 binds categoryList to the controller; any other value binds localCategoryList.
	 */
	public int booksViewScreen;
	/**
	 * Toggled by toggleListType; 0 becomes 1 and every other value becomes 0, then it is persisted
	 * as SettingListType.
	 */
	public int listType;
	/**
	 * Rebuilt from scratch on every loadCategories call, so references taken earlier go stale
	 * after a reload.
	 */
	public ArrayList categoryList;
	/**
	 * After loadCategories, index 0 is always the prepended local-books entry with id 0.
	 */
	public ArrayList localCategoryList;
	BookListController bookListController;
	int currentPosition;

	// widget
	TextView titleView;
	Button moreButton;
	Button searchButton;
	Button cancelButton;

	// widget for drawer
	TextView nicknameView;
	ImageView drawerImage;
	ImageView vipLevelIcon;
	TextView vipLevelText;

	// other
	AdView adView;
	LayoutInflater layoutInflater;
	QDSlidingPaneLayout slidingPaneLayout;

	// drawer
	RelativeLayout drawerBackLayout;
	LinearLayout leftDrawer;
	LinearLayout qdCategoryContainer;
	LinearLayout localCategoryContainer;
	TextView expandView;
	TextView addCategoryView;
	TextView importClickListener;

	PopupWindow moreMenuPopup;
	PopupWindow guideWindowOne;
	PopupWindow guideWindowThree;
	PopupWindow guideWindowFour;
	PopupWindow categoryMenuPopup;

	/**
	 * Each guide status is "-1" until the matching showGuidePopup method stores "0".
	 */
	String guideStatus01;
	String guideStatus03;
	String guideStatus04;

	// search
	RelativeLayout searchLayout;
	ImageView searchCloseButton;
	EditText searchEditText;
	RelativeLayout searchContainer;

	public BookActionHelper categoryAdapter;

	/**
	 * Created when the activity object is constructed and used only to post delayed guide tasks.
	 */
	Handler mainHandler = new Handler();

	/**
	 * Each listener is made once with a reference to this activity and shared by many views, so
	 * the views are told apart by id or by the category set as their tag.
	 */
	PageSelectListener listCallback = new TabTitleListener(this);
	View.OnClickListener toolbarClickListener = new ToolbarClickListener(this);
	View.OnClickListener categoryClickListener = new CategorySwitchListener(this);
	View.OnClickListener drawerClickListener = new CategoryItemClickListener(this);
	BroadcastReceiver downloadReceiver = new BookDownloadReceiver(this);

	/**
	 * Clears both drawer containers and adds one row per category in list order, reusing one
	 * LayoutParams instance. Each row runs its own book-count query, so rebuild cost grows with
	 * the number of categories.
	 */
	private void refreshDrawerList() {
		qdCategoryContainer.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (Object obj : categoryList) {
			ShelfCategoryItem category = (ShelfCategoryItem) obj;
			View itemView = this.createDrawerItemView(category);
			qdCategoryContainer.addView(itemView, lp);
		}

		localCategoryContainer.removeAllViews();
		for (Object obj : localCategoryList) {
			ShelfCategoryItem category = (ShelfCategoryItem) obj;
			View itemView = this.createDrawerItemView(category);
			this.localCategoryContainer.addView(itemView, lp);
		}
	}

	/**
	 * Inflates with a null parent so the row takes the layout params given to addView. Both the
	 * row and its icon carry the category as tag, which is how the shared click listeners find out
	 * which category was tapped.
	 */
	private View createDrawerItemView(ShelfCategoryItem category) {
		View view = layoutInflater.inflate(
				R.layout.booksview_activity_drawer_item, null);
		TextView tvName = (TextView) view
				.findViewById(R.id.booksview_activity_drawer_item_name);
		tvName.setText(category.name);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.booksview_activity_drawer_item_img);
		// The icon shows only when status and id are both nonzero. loadCategories gives every
		// online entry status 0 and the local-books entry id 0, so those rows never show it; other
		// local rows depend on stored values.
		if (category.status != 0 && category.id != 0) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}

		TextView tvCount = (TextView) view
				.findViewById(R.id.booksview_activity_drawer_item_count);
		// The count is read on each rebuild, so the drawer shows current counts only after
		// refreshDrawerList runs again.
		int bookCount = this.getDataAccess().getBookCount(category.id,
				category.status, app.getQDUserId());
		tvCount.setText(String.valueOf(bookCount));

		view.setTag(category);
		view.setOnClickListener(categoryClickListener);
		imageView.setTag(category);
		imageView.setOnClickListener(drawerClickListener);
		return view;
	}

	/**
	 * 显示下拉菜单
	 */
	public final void showMoreMenu() {
		// Skips building a window for an activity that is already finishing.
		if (this.isFinishing()) {
			return;
		}

		View view = layoutInflater.inflate(
				R.layout.booksview_activity_more, null);
		TextView swtichScreen = (TextView) view
				.findViewById(R.id.booksview_activity_more_swtich);
		TextView sync = (TextView) view
				.findViewById(R.id.booksview_activity_more_sync);
		TextView batch = (TextView) view
				.findViewById(R.id.booksview_activity_more_batch);
		TextView sort = (TextView) view
				.findViewById(R.id.booksview_activity_more_sort);

		swtichScreen.setOnClickListener(toolbarClickListener);
		sync.setOnClickListener(toolbarClickListener);
		batch.setOnClickListener(toolbarClickListener);
		sort.setOnClickListener(toolbarClickListener);

		moreMenuPopup = new PopupWindow(view);
		moreMenuPopup.setWidth(dpToPx(140.0f));
		moreMenuPopup.setHeight(dpToPx(185.0f));
		moreMenuPopup.setFocusable(true);
		moreMenuPopup.setTouchable(true);
		moreMenuPopup.setOutsideTouchable(true);
		moreMenuPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
		// An empty background drawable is what lets outside touches dismiss a PopupWindow on older
		// Android versions.
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());

		// The menu's top sits 30dp below the more button's top in window coordinates, aligned to
		// the right edge. For example, with the button at y=50px and density 2, the offset is
		// 50+60=110px.
		int[] location = new int[2];
		moreButton.getLocationInWindow(location);
		// A failure while showing, for example when the window token is not ready, is swallowed
		// and the menu simply does not appear.
		try {
			moreMenuPopup.showAtLocation(this.slidingPaneLayout,
					Gravity.TOP | Gravity.RIGHT, 0, location[1]
							+ dpToPx(30.0f));
			moreMenuPopup.update();
		} catch (Exception e) {
		}
	}

	/**
	 * A local id downloads all chapters straight away. Otherwise a two-button dialog is shown, and
	 * both listeners receive the same id to act on.
	 */
	public final void switchDownloadMode(int id, boolean isLocal) {
		if (isLocal) {
			categoryAdapter.downloadAllChapters(id);
		} else {
			OnClickListener itemListener = new DeleteCategoryPositionListener(
					this, id);
			OnClickListener onClickListener = new DeleteItemDialogListener(
					this, id);
			if (!this.isFinishing()) {
				new AlertDialog.Builder(this).setTitle("下载提醒")
						.setMessage("请选择下载方式:")
						.setPositiveButton("全部下载", itemListener)
						.setNegativeButton("单章阅读", onClickListener).show();
			}
		}
	}

	public final void showMoveToCategoryDialog() {
		this.bookListController.showMoveToCategoryDialog();
	}

	public final void showDeleteSelectedDialog() {
		this.bookListController.showDeleteSelectedDialog();
	}

	/**
	 * Uses AddCategoryListener with the typed text. The dialog is built on the parent activity,
	 * while the EditText uses this activity as its context.
	 */
	public final void showRenameCategoryDialog() {
		if (this.isFinishing()) {
			return;
		}

		final EditText txtRename = new EditText(this);

		OnClickListener listener = new AddCategoryListener(this, txtRename);
		new AlertDialog.Builder(this.getParent()).setTitle("请输入类别名称")
				.setIcon(android.R.drawable.ic_dialog_info).setView(txtRename)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Shows a full-screen overlay whose top padding equals the visible frame's top, so the content
	 * starts below the status bar. Touching it goes to TouchDismissListener.
	 */
	public final void showGuidePopupThree() {
		if (this.isFinishing()) {
			return;
		}
		View viewGuide = layoutInflater.inflate(
				R.layout.bookstore_popupwindow_03, null);
		Rect frame = new Rect();
		this.getParent().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		viewGuide.setPadding(0, frame.top, 0, 0);
		viewGuide.setOnTouchListener(new TouchDismissListener(this));
		guideWindowThree = new PopupWindow(viewGuide);
		guideWindowThree.setWidth(LayoutParams.MATCH_PARENT);
		guideWindowThree.setHeight(LayoutParams.MATCH_PARENT);
		guideWindowThree.setFocusable(true);
		guideWindowThree.setTouchable(true);
		guideWindowThree.setOutsideTouchable(true);
		guideWindowThree.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
		guideWindowThree.setBackgroundDrawable(new BitmapDrawable());
		try {
			guideWindowThree.showAtLocation(slidingPaneLayout, Gravity.CENTER,
					0, 20);
			guideWindowThree.update();
		} catch (Exception ex) {
		}
		// Stored even if showing threw, so this guide is never offered again after one attempt.
		SettingsStore.putString(this.getDataAccess(),
				"SettingBookStoreGuidePopupWindowStatus_03", "0");
	}

	/**
	 * Acts only on guideWindowThree; moreMenuPopup is not touched here.
	 */
	public final void dismissMoreMenu() {
		try {
			if (guideWindowThree != null) {
				guideWindowThree.dismiss();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Same full-screen overlay pattern as showGuidePopupThree, using layout 04 and status key _04.
	 */
	public final void showGuidePopupFour() {
		if (this.isFinishing()) {
			return;
		}
		View viewGuide = layoutInflater.inflate(
				R.layout.bookstore_popupwindow_04, null);
		Rect frame = new Rect();
		this.getParent().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		viewGuide.setPadding(0, frame.top, 0, 0);
		viewGuide.setOnTouchListener(new TouchDismissListener(this));
		guideWindowFour = new PopupWindow(viewGuide);
		guideWindowFour.setWidth(LayoutParams.MATCH_PARENT);
		guideWindowFour.setHeight(LayoutParams.MATCH_PARENT);
		guideWindowFour.setFocusable(true);
		guideWindowFour.setTouchable(true);
		guideWindowFour.setOutsideTouchable(true);
		guideWindowFour.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
		guideWindowFour.setBackgroundDrawable(new BitmapDrawable());
		try {
			guideWindowFour.showAtLocation(slidingPaneLayout, Gravity.CENTER,
					0, 20);
			guideWindowFour.update();
		} catch (Exception ex) {
		}
		SettingsStore.putString(this.getDataAccess(),
				"SettingBookStoreGuidePopupWindowStatus_04", "0");
	}

	public final void dismissGuidePopupFour() {
		try {
			if (guideWindowFour != null) {
				guideWindowFour.dismiss();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * The dismiss helpers all null-check first and swallow any error, so calling them before a
	 * popup exists, or after it has gone, does nothing.
	 */
	public final void dismissGuidePopupOne() {
		try {
			if (guideWindowOne != null) {
				guideWindowOne.dismiss();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * The rename and delete entries carry the category as tag for toolbarClickListener. The menu
	 * opens at the tapped view's window x, 20dp below its top, anchored to leftDrawer.
	 */
	public final void showCategoryMenu(View v, ShelfCategoryItem category) {
		if (this.isFinishing()) {
			return;
		}

		View view = layoutInflater.inflate(
				R.layout.booksview_activity_category_menu, null);
		TextView rename = (TextView) view
				.findViewById(R.id.booksview_activity_category_menu_rename);
		TextView delete = (TextView) view
				.findViewById(R.id.booksview_activity_category_menu_delete);
		rename.setTag(category);
		delete.setTag(category);
		rename.setOnClickListener(toolbarClickListener);
		delete.setOnClickListener(toolbarClickListener);

		categoryMenuPopup = new PopupWindow(view);
		categoryMenuPopup.setWidth(dpToPx(120.0f));
		categoryMenuPopup.setHeight(dpToPx(100.0f));
		categoryMenuPopup.setFocusable(true);
		categoryMenuPopup.setTouchable(true);
		categoryMenuPopup.setOutsideTouchable(true);
		categoryMenuPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
		categoryMenuPopup.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationInWindow(location);
		try {
			categoryMenuPopup.showAtLocation(leftDrawer,
					Gravity.TOP | Gravity.LEFT, location[0], location[1]
							+ dpToPx(20.0f));
			categoryMenuPopup.update();
		} catch (Exception e) {
		}
	}

	/**
	 * Adds the controller's searchWatcher to the search field; only resetToMainView removes it, so
	 * each call should be paired with a reset.
	 */
	public final void showSearchPanel() {
		slidingPaneLayout.toggleDrawer();
		titleView.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.VISIBLE);
		searchContainer.setVisibility(View.VISIBLE);
		searchEditText.addTextChangedListener(this.bookListController.searchWatcher);
		this.bookListController.enterEditMode();
	}

	/**
	 * Restores only the toolbar buttons and leaves titleView and the search layout as they are;
	 * resetToMainView restores those too.
	 */
	public final void hideSearchPanel() {
		slidingPaneLayout.resetDrawer();
		cancelButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		this.bookListController.exitSelectMode();
	}

	/**
	 * Shows the search layout with its input container hidden and starts a controller refresh.
	 * While that refresh runs, the back key routes to hideSearchPanel.
	 */
	public final void showMainView() {
		slidingPaneLayout.toggleDrawer();
		searchButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
		searchContainer.setVisibility(View.GONE);
		cancelButton.setVisibility(View.VISIBLE);
		this.bookListController.beginRefresh();
	}

	public final void hideSearchView() {
		if (this.adView != null) {
			this.adView.load();
		}
	}

	public final void showSortedBooks() {
		this.bookListController.showUpdateNotifyDialog();
	}

	/**
	 * 显示书架排序对话框
	 */
	public final void showSortDialog() {
		if (this.getParent().isFinishing()) {
			return;
		}

		// Labels are index-aligned with sortArr; the chosen index is passed to SortFieldListener,
		// which receives the whole sortArr array.
		String[] sortDesc = new String[] { "按起点网站书架顺序", "按最后阅读时间",
				"按最后更新时间", "按书名(正序A-Z)", "按书名(倒序Z-A)", "按作者名(正序A-Z)",
				"按作者名(倒序Z-A)" };
		final String[] sortArr = new String[] { "", "LastReadTime desc",
				"LocalLastChapterTime desc", "BookNamePinyin",
				"BookNamePinyin desc", "AuthorPinyin", "AuthorPinyin desc" };

		// Normalizes null to empty so the comparison loop below cannot throw.
		if (sortField == null || sortField.length() == 0) {
			sortField = "";
		}

		// The match is case-insensitive and unmatched values leave 0. For example, "lastreadtime
		// DESC" selects index 1.
		int selected = 0;
		for (int index = 0; index < sortArr.length; index++) {
			if (sortField.equalsIgnoreCase(sortArr[index])) {
				selected = index;
			}
		}

		OnClickListener listener = new SortFieldListener(this, sortArr);
		new AlertDialog.Builder(this.getParent()).setTitle("书架排序")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(sortDesc, selected, listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Prefills the field with the current name; RenameCategoryListener receives both the field and
	 * the category.
	 */
	public final void renameCategory(ShelfCategoryItem category) {
		if (this.isFinishing()) {
			return;
		}

		String categoryName = category.name;
		final EditText txtRename = new EditText(this.getParent());
		txtRename.setText(categoryName);

		OnClickListener listener = new RenameCategoryListener(this, txtRename,
				category);
		new AlertDialog.Builder(this.getParent()).setTitle("请输入类别名称")
				.setIcon(android.R.drawable.ic_dialog_info).setView(txtRename)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * The second finishing check repeats the early return and does not change the outcome.
	 */
	public final void confirmDeleteCategory(ShelfCategoryItem category) {
		if (this.isFinishing()) {
			return;
		}
		String title = "删除当前分类";
		String message = "真的要删除分类“" + category.name + "”吗？";
		OnClickListener listener = new DeleteCategoryListener(this, category);
		if (!this.isFinishing()) {
			new AlertDialog.Builder(this.getParent()).setTitle(title)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(message).setPositiveButton("确认", listener)
					.setNegativeButton("取消", null).show();
		}
	}

	public final void refreshBookListData() {
		this.bookListController.downloadSelectedBooks();
	}

	public final void syncBookList() {
		this.bookListController.refreshCurrentChildren();
	}

	/**
	 * Rebinds whichever list booksViewScreen selects, then clears the pager before refreshing so
	 * pages built with the old type are dropped.
	 */
	public final void toggleListType() {
		if (listType == 0) {
			listType = 1;
		} else {
			listType = 0;
		}
		SettingsStore.putString(getDataAccess(),
				"SettingListType", String.valueOf(listType));
		if (booksViewScreen == 0) {
			bookListController.setCategoryData(categoryList, booksViewScreen,
					listType, sortField);
		} else {
			bookListController.setCategoryData(localCategoryList,
					booksViewScreen, listType, sortField);
		}
		bookListController.clearPager();
		bookListController.refreshCategories();
	}

	public final void onSearchButtonClick(Button caller) {
		bookListController.toggleSelectAll(caller);
	}

	/**
	 * Order matters: the controller is created and attached before loadCategories runs, so
	 * loadCategories takes its branch that binds data to the controller.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booksview_activity);
		layoutInflater = LayoutInflater.from(this);
		slidingPaneLayout = (QDSlidingPaneLayout) this
				.findViewById(R.id.sliding_pane_layout);
		slidingPaneLayout.initLayout();
		slidingPaneLayout.setupLayout();

		moreButton = (Button) findViewById(R.id.main_top_more);
		searchButton = (Button) findViewById(R.id.main_top_search);
		titleView = (TextView) findViewById(R.id.main_top_textview);
		cancelButton = (Button) findViewById(R.id.main_top_cancel);

		leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
		drawerBackLayout = (RelativeLayout) findViewById(R.id.back_drawer);
		drawerImage = (ImageView) findViewById(R.id.left_drawer_img);
		vipLevelIcon = (ImageView) findViewById(R.id.left_drawer_viplevel);
		vipLevelText = (TextView) findViewById(R.id.left_drawer_viplevelText);
		nicknameView = (TextView) findViewById(R.id.left_drawer_nickname);
		qdCategoryContainer = (LinearLayout) findViewById(R.id.left_drawer_qdcategory);
		expandView = (TextView) findViewById(R.id.left_drawer_expand);
		localCategoryContainer = (LinearLayout) findViewById(R.id.left_drawer_localcategory);
		addCategoryView = (TextView) findViewById(R.id.booksview_activity_drawer_addcategory);
		importClickListener = (TextView) findViewById(R.id.booksview_activity_drawer_import);

		searchLayout = (RelativeLayout) findViewById(R.id.booksview_activity_search);
		searchEditText = (EditText) findViewById(R.id.booksview_activity_search_edittext);
		searchCloseButton = (ImageView) findViewById(R.id.booksview_activity_search_close);
		adView = (AdView) findViewById(R.id.booksview_activity_dayrecommend);
		searchContainer = (RelativeLayout) findViewById(R.id.booksview_search);

		adView.setPosition("noticepush");
		adView.load();
		searchLayout.setVisibility(View.GONE);
		moreButton.setOnClickListener(toolbarClickListener);
		searchButton.setOnClickListener(toolbarClickListener);
		titleView.setOnClickListener(toolbarClickListener);
		drawerImage.setOnClickListener(toolbarClickListener);
		nicknameView.setOnClickListener(toolbarClickListener);
		addCategoryView.setOnClickListener(toolbarClickListener);
		importClickListener.setOnClickListener(toolbarClickListener);
		expandView.setOnClickListener(toolbarClickListener);
		cancelButton.setOnClickListener(toolbarClickListener);
		searchCloseButton.setOnClickListener(toolbarClickListener);

		bookListController = new BookListController(this, listCallback);
		drawerBackLayout.addView(bookListController, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// On the first run SettingListTypeInited is "0", so SettingListType is forced to "1" once
		// and the flag is set. Later runs keep whatever the user toggled.
		String listTypeInited = SettingsStore.getString(getDataAccess(),
				"SettingListTypeInited", "0");
		if (Integer.parseInt(listTypeInited) == 0) {
			SettingsStore.putString(getDataAccess(),
					"SettingListType", "1");
			SettingsStore.putString(getDataAccess(),
					"SettingListTypeInited", "1");
		}

		// Integer.parseInt throws NumberFormatException if a stored value is not an integer
		// string.
		listType = Integer.parseInt(SettingsStore.getString(getDataAccess(),
				"SettingListType", "1"));
		booksViewScreen = Integer.parseInt(SettingsStore.getString(
				getDataAccess(), "SettingBooksViewScreen",
				"0"));
		sortField = SettingsStore.getString(getDataAccess(),
				"SettingSortField", "");

		// Must exist before any download choice or onDestroy, both of which use it.
		this.categoryAdapter = new BookActionHelper(this, null);
		this.loadCategories();
	}

	/**
	 * Builds the online list from six fixed entries with ids -1, -2, 0, 1, 2 and 3, then adds
	 * user-named shelves. Each entry's modifyTime comes from SettingAutoSyncBookCaseLastTime plus
	 * its id; the entries with ids -1 and -2 both read the -1 key.
	 */
	public final void loadCategories() {
		categoryList = new ArrayList<ShelfCategoryItem>();
		ShelfCategoryItem category1 = new ShelfCategoryItem();
		category1.id = -1;
		category1.name = "最近阅读";
		// Long.valueOf throws NumberFormatException on a non-numeric stored value, which would
		// abort the whole reload.
		category1.modifyTime = Long.valueOf(SettingsStore.getString(
				getDataAccess(), "SettingAutoSyncBookCaseLastTime-1", "0"));
		category1.status = 0;
		categoryList.add(category1);

		ShelfCategoryItem category2 = new ShelfCategoryItem(); // 特惠图书
		category2.id = -2;
		category2.name = "完本特惠";
		category2.modifyTime = Long.valueOf(SettingsStore.getString(
				getDataAccess(), "SettingAutoSyncBookCaseLastTime-1", "0"));
		category2.status = 0;
		categoryList.add(category2);

		ShelfCategoryItem category3 = new ShelfCategoryItem(); // vip 书架
		category3.id = 0;
		category3.name = "VIP书架";
		category3.modifyTime = Long.valueOf(SettingsStore.getString(
				getDataAccess(), "SettingAutoSyncBookCaseLastTime0", "0"));
		category3.status = 0;
		categoryList.add(category3);

		ShelfCategoryItem categoryDefault = new ShelfCategoryItem();
		categoryDefault.id = 1;
		categoryDefault.name = "书架1";
		categoryDefault.status = 0;
		categoryDefault.modifyTime = Long.valueOf(SettingsStore.getString(
				getDataAccess(), "SettingAutoSyncBookCaseLastTime1", "0"));
		categoryList.add(categoryDefault);

		ShelfCategoryItem categoryAdD = new ShelfCategoryItem();
		categoryAdD.id = 2;
		categoryAdD.name = "书架2";
		categoryAdD.status = 0;
		categoryAdD.modifyTime = Long.valueOf(SettingsStore.getString(
				getDataAccess(), "SettingAutoSyncBookCaseLastTime2", "0"));
		categoryList.add(categoryAdD);

		ShelfCategoryItem category4 = new ShelfCategoryItem();
		category4.id = 3;
		category4.name = "书架3";
		category4.status = 0;
		category4.modifyTime = Long.valueOf(SettingsStore.getString(
				getDataAccess(), "SettingAutoSyncBookCaseLastTime3", "0"));
		categoryList.add(category4);

		String categoryNames = this.getDataAccess().getCategoryNames(
				app.getQDUserId());
		// Names are comma-separated and numbered from id 4. "A,B" gives ids 4 and 5; "A,,B" keeps
		// an empty name at id 5; trailing empty names are dropped by split.
		if (categoryNames != null && !"".equals(categoryNames)) {
			String[] categoryArr = categoryNames.split(",");
			for (int index = 0; index < categoryArr.length; index++) {
				ShelfCategoryItem category = new ShelfCategoryItem(); // 更多的书架
				category.id = index + 4;
				category.name = categoryArr[index];
				category.modifyTime = Long.valueOf(SettingsStore.getString(
						getDataAccess(), "SettingAutoSyncBookCaseLastTime"
								+ category.id, "0"));
				category.status = 0;
				categoryList.add(category);
			}
		}

		// 修复“最近阅读”的显示时间
		if (category1.modifyTime == 0) {
			// Takes the smallest time of shelves 0 to 3. Times 500, 300, 400 and 900 give 300; if
			// any of them is 0, the result stays 0.
			long lastTime = Math.min(
					Math.min(category3.modifyTime, categoryDefault.modifyTime),
					Math.min(categoryAdD.modifyTime, category4.modifyTime));
			category1.modifyTime = lastTime;
		}

		// 本地目录
		this.localCategoryList = this.getDataAccess().getCategories();

		ShelfCategoryItem category = new ShelfCategoryItem(); // 本地书架
		category.id = 0;
		category.name = "本地书";
		this.localCategoryList.add(0, category);

		// The null check covers calls made before onCreate attaches the controller.
		if (bookListController != null) {
			if (booksViewScreen == 0) {
				bookListController.setCategoryData(categoryList,
						booksViewScreen, listType, sortField);
			} else {
				bookListController.setCategoryData(localCategoryList,
						booksViewScreen, listType, sortField);
			}
			BookListController.resetShiftLock();
			bookListController.refreshCategories();
		}
		// Runs after both lists are rebuilt, so the drawer always mirrors the lists just bound to
		// the controller.
		this.refreshDrawerList();
		guideStatus01 = SettingsStore.getString(this.getDataAccess(),
				"SettingBookStoreGuidePopupWindowStatus_01", "-1");
		guideStatus03 = SettingsStore.getString(this.getDataAccess(),
				"SettingBookStoreGuidePopupWindowStatus_03", "-1");
		guideStatus04 = SettingsStore.getString(this.getDataAccess(),
				"SettingBookStoreGuidePopupWindowStatus_04", "-1");
		selectedIndex = Integer.valueOf(SettingsStore.getString(
				getDataAccess(), "SettingReadingHistory", "-1"));

		// 第一个引导页尚未显示过时，延迟显示
		if ("-1".equals(guideStatus01)) {
			mainHandler.postDelayed(new UpdateTask(this), 2000);
		}
		// 启动两次以上且看过第一个引导页后，显示第三个引导页
		if ((app.launchCount >= 2 && "0".equals(guideStatus01) && "-1"
				.equals(guideStatus03))) {
			mainHandler.postDelayed(new ReloadTask(this), 500);
		}

		// Index 0 is always the id -1 entry built above, so the count here is for that category
		// under the current user.
		ShelfCategoryItem categoryForGuide = (ShelfCategoryItem) categoryList.get(0);
		bookCount = this.getDataAccess().getBookCount(
				categoryForGuide.id, categoryForGuide.status,
				app.getQDUserId());
		if (bookCount >= 5 && selectedIndex == 0 && "-1".equals(guideStatus04)) {
			mainHandler.postDelayed(new RefreshTask(this), 500);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in priority order: leave an active refresh, then leave edit mode, then
		// close the drawer, and finally ask the parent to confirm exit. Back is always consumed;
		// other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bookListController.isRefreshing()) {
				hideSearchPanel();
				return true;
			}

			if (bookListController.isEditing()) {
				resetToMainView();
				return true;
			}

			if (slidingPaneLayout.isDrawerOpen()) {
				slidingPaneLayout.closeDrawer();
				return true;
			}

			((MainGroupActivity) this.getParent()).showExitConfirm();
			return true;
		}
		return false;
	}

	/**
	 * Each field is null-checked, so this can run even when views are not bound yet. It ends by
	 * rebuilding all category data and then hiding the keyboard for whichever view holds focus.
	 */
	public final void resetToMainView() {
		// 退出搜索
		if (slidingPaneLayout != null) {
			slidingPaneLayout.resetDrawer();
		}
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
		}
		if (searchButton != null) {
			searchButton.setVisibility(View.VISIBLE);
		}
		if (moreButton != null) {
			moreButton.setVisibility(View.VISIBLE);
		}
		if (cancelButton != null) {
			cancelButton.setVisibility(View.GONE);
		}
		if (searchLayout != null) {
			searchLayout.setVisibility(View.GONE);
		}
		if (searchEditText != null && bookListController != null) {
			// Removes the watcher before clearing the text, so clearing does not start a search.
			searchEditText
					.removeTextChangedListener(bookListController.searchWatcher);
			searchEditText.setText("");
		}
		if (bookListController != null) {
			bookListController.exitEditMode();
		}
		this.loadCategories();

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View view = this.getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 resets the controller's shift lock and reloads everything, 111 only refreshes the
		// controller, 112 reloads without resetting the lock, and other codes are ignored.
		if (requestCode == 100) {
			BookListController.resetShiftLock();
			this.loadCategories();
		} else if (requestCode == 111) {
			this.bookListController.refreshCategories();
		} else if (requestCode == 112) {
			this.loadCategories();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reloading rebuilds both lists and the drawer rows after the configuration change.
		this.loadCategories();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (categoryAdapter != null) {
				// Runs after super.onDestroy; any failure while joining threads is printed and not
				// rethrown.
				categoryAdapter.joinAllThreads();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registerReceiver call in onResume.
		unregisterReceiver(downloadReceiver);
	}

	@Override
	public void onResume() {
		// Each section sits in its own try block, so a failure in one still lets the others run.
		try {
			super.onResume();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (app.user != null) {
				nicknameView.setText(app.user.userName);
				String path = app.user.getAvatarPath(app);
				if (path != null && path.length() > 0) {
					// A missing or undecodable file leaves drawerImage unchanged.
					Bitmap bm = BitmapFactory.decodeFile(path);
					if (bm != null) {
					drawerImage.setVisibility(View.VISIBLE);
					// 圆角头像
					Bitmap newBitmap = Bitmap.createBitmap(bm.getWidth(),
							bm.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(newBitmap);
					Paint paint = new Paint();
					Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
					RectF rectF = new RectF(rect);
					paint.setAntiAlias(true);
					canvas.drawARGB(0, 0, 0, 0);
					paint.setColor(Color.BLACK);
					canvas.drawRoundRect(rectF, 15, 15, paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(bm, rect, rect, paint);
					drawerImage.setImageBitmap(newBitmap);
					}
				}
				// Maps vipLevel 1, 2, 4, 3 and 0 to icons user_level_5 down to user_level_1 with
				// matching text; any other value leaves the previous icon and text.
				if (app.user.vipLevel == 1) {
					vipLevelIcon.setImageResource(R.drawable.user_level_5);
					vipLevelText.setText("高V");
				} else if (app.user.vipLevel == 2) {
					vipLevelIcon.setImageResource(R.drawable.user_level_4);
					vipLevelText.setText("初V");
				} else if (app.user.vipLevel == 4) {
					vipLevelIcon.setImageResource(R.drawable.user_level_3);
					vipLevelText.setText("高会");
				} else if (app.user.vipLevel == 3) {
					vipLevelIcon.setImageResource(R.drawable.user_level_2);
					vipLevelText.setText("会员");
				} else if (app.user.vipLevel == 0) {
					vipLevelIcon.setImageResource(R.drawable.user_level_1);
					vipLevelText.setText("普通");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if (bookListController != null) {
				// Refreshes the controller only when it is not in edit mode.
				if (!bookListController.isEditing()) {
					bookListController.refreshCategories();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			// 注册下载完成广播
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
			intentFilter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
			registerReceiver(downloadReceiver, intentFilter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void showGuidePopupOne() {
		if (this.isFinishing()) {
			return;
		}

		View viewGuide = layoutInflater.inflate(
				R.layout.bookstore_popupwindow_01, null);
		ImageView guideImage = (ImageView) viewGuide
				.findViewById(R.id.bookstore_popupwindow_click_btn);
		// The guide's button is routed through the shared toolbarClickListener.
		guideImage.setOnClickListener(toolbarClickListener);

		Rect frame = new Rect();
		this.getParent().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// Pads the view 2dp from the left and by the status bar height at the top, then anchors it
		// at the top of the sliding pane.
		viewGuide.setPadding(dpToPx(2.0f), frame.top, 0, 0);
		guideWindowOne = new PopupWindow(viewGuide);
		guideWindowOne.setWidth(LayoutParams.MATCH_PARENT);
		guideWindowOne.setHeight(LayoutParams.MATCH_PARENT);
		guideWindowOne.setFocusable(true);
		guideWindowOne.setTouchable(true);
		guideWindowOne.setOutsideTouchable(true);
		guideWindowOne.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
		guideWindowOne.setBackgroundDrawable(new BitmapDrawable());
		try {
			guideWindowOne.showAtLocation(slidingPaneLayout, Gravity.TOP, 0, 0);
			guideWindowOne.update();
		} catch (Exception ex) {
		}
		// 保存引导页
		SettingsStore.putString(this.getDataAccess(),
				"SettingBookStoreGuidePopupWindowStatus_01", "0");
	}
}

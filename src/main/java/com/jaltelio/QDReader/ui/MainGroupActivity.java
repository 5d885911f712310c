/*
 * Hosts four tab screens (bookshelf, store, find, user center) inside one FrameLayout: each tab is
 * a child activity started through the LocalActivityManager, and its window's decor view replaces
 * the container's content. onCreate binds the bottom navigation and the edit bar to one shared
 * click listener, then posts InitTask to the main-thread handler. The static helpers let InitTask
 * and the other task and listener classes reach this activity's private handler, context and
 * intent handlers. Intents arriving through onNewIntent go through the open, book-update and
 * download-all handlers, and then an optional tab switch. switchTab keeps defaultTab and the
 * stored SettingMainScreen value in step.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.SessionManager;
import com.jaltelio.QDReader.api.FeedBackChecker;
import com.jaltelio.QDReader.components.LoadingDialog;
import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

public class MainGroupActivity extends BaseActivity {
	BookCacheHelper dataHelper;

	com.jaltelio.QDReader.cpa.CpaHelper cpaHelper;

	FrameLayout container;

	LinearLayout bottomNav;

	TextView tabButton1;

	TextView tabButton2;

	TextView tabButton3;

	TextView tabButton4;

	TextView tabButton5;

	LinearLayout bottomEdit;

	Button selectAllButton;

	Button downloadButton;

	Button updateNotifyButton;

	Button moveButton;

	Button deleteButton;

	LoadingDialog progressDialog;

	long booksViewCount = 0;

	// The tab shown last; onDestroy saves it again as SettingMainScreen.
	int defaultTab = 0;

	private Context activityContext;

	/**
	 * Created when the activity is constructed, so it is bound to the main thread's Looper and
	 * every Runnable posted to it runs on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * One listener instance serves all ten buttons, the five tabs and the five edit-bar buttons,
	 * and it receives this activity when it is built.
	 */
	View.OnClickListener tabClickListener = new TabClickListener(this);

	com.snda.payment.sdk.callback.PaymentCallback serviceListener = new ServiceCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app must be assigned here, before trackEvent below reads app.statPageId.
		app = (BaseApplication) this.getApplication();
		cpaHelper = new com.jaltelio.QDReader.cpa.CpaHelper(this);
		// requestFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.main);

		activityContext = this;
		this.trackEvent("OpenApp", "", "", "OpenApp", "", app.statPageId);
		
		// Stores the display size in pixels on the application object, so it can be read there
		// instead of from a window.
		app.screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		app.screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		String str = "App.ScreenHeight==" + app.screenHeight
				+ "  ,App.ScreenWidth===" + app.screenWidth;

		bottomNav = (LinearLayout) findViewById(R.id.main_bottom_nav);
		tabButton1 = (TextView) findViewById(R.id.main_btn1);
		tabButton2 = (TextView) findViewById(R.id.main_btn2);
		tabButton3 = (TextView) findViewById(R.id.main_btn3);
		tabButton4 = (TextView) findViewById(R.id.main_btn4);
		tabButton5 = (TextView) findViewById(R.id.main_btn5);
		container = (FrameLayout) findViewById(R.id.main_container);

		// 事件。
		tabButton1.setOnClickListener(tabClickListener);
		tabButton2.setOnClickListener(tabClickListener);
		tabButton3.setOnClickListener(tabClickListener);
		tabButton4.setOnClickListener(tabClickListener);
		tabButton5.setOnClickListener(tabClickListener);

		// edit.
		bottomEdit = (LinearLayout) findViewById(R.id.main_bottom_edit);
		selectAllButton = (Button) findViewById(R.id.main_edit_selectall);
		downloadButton = (Button) findViewById(R.id.main_edit_download);
		updateNotifyButton = (Button) findViewById(R.id.main_edit_updatenotify);
		moveButton = (Button) findViewById(R.id.main_edit_move);
		deleteButton = (Button) findViewById(R.id.main_edit_delete);

		// 事件
		selectAllButton.setOnClickListener(tabClickListener);
		downloadButton.setOnClickListener(tabClickListener);
		updateNotifyButton.setOnClickListener(tabClickListener);
		moveButton.setOnClickListener(tabClickListener);
		deleteButton.setOnClickListener(tabClickListener);

		// Starts in navigation mode; updateBarVisibility later swaps this edit bar with the bottom
		// navigation.
		bottomEdit.setVisibility(View.GONE);

		// Posted rather than called, so InitTask runs on a later pass of the main loop, after
		// onCreate has returned and the layout is set.
		handler.post(new InitTask(this));
	}

	/**
	 * On first run this only records the install time in milliseconds and uploads nothing. On
	 * later runs it uploads when no upload time is stored, or when at least 30 days have passed.
	 * The L suffix matters: 3600*30*24*1000 = 2,592,000,000, which exceeds Integer.MAX_VALUE
	 * (2,147,483,647). The stored time must be a decimal millisecond count, or Long.valueOf
	 * throws.
	 */
	static void checkInstallAndUploadTime(MainGroupActivity activity) {
		String installTimeStr = SettingsStore.getString(
				activity.getDataAccess(), "SettingInstallTime", null);
		if (installTimeStr == null) {
			long installTime = System.currentTimeMillis();
			SettingsStore.putString(activity.getDataAccess(),
					"SettingInstallTime", String.valueOf(installTime));
		} else {
			String timeStr = SettingsStore.getString(activity.getDataAccess(),
					"SettingLastUploadUserSettingTimeNew", null);
			if (timeStr == null) {
				activity.uploadUserSettings();
			} else {
				long time = Long.valueOf(timeStr);
				long clientTime = System.currentTimeMillis();
				if (clientTime - time >= 3600L * 30 * 24 * 1000) {
					activity.uploadUserSettings();
				}
			}
		}
	}

	/**
	 * Static accessors like this one give the companion task classes access to private members
	 * without widening their visibility.
	 */
	static Handler getHandler(MainGroupActivity activity) {
		return activity.handler;
	}

	static BooksViewActivity getBooksView(MainGroupActivity activity) {
		return activity.getCurrentBooksView();
	}

	/**
	 * The upload runs through runInBackground and not on the calling thread.
	 */
	private void uploadUserSettings() {
		Runnable task = new UploadSettingsTask(this);
		runInBackground(task);
	}

	/**
	 * Needs the IsDownloadAll extra and a positive QDBookId. If the saved main screen is not "0",
	 * the shelf tab is started first, so that the "booksview" child exists when it is looked up.
	 * Only the presence of IsStartDownload matters, not its value.
	 */
	private void handleDownloadAllIntent(Intent intent) {
		if (intent != null && intent.hasExtra("IsDownloadAll")) {
			int qdBookId = intent.getIntExtra("QDBookId", -1);
			if (qdBookId > 0) {
				if (!SettingsStore.getString(this.getDataAccess(),
						"SettingMainScreen", "0").equalsIgnoreCase("0")) {
					switchToTab(0);
				}

				BooksViewActivity view = (BooksViewActivity) this
						.getLocalActivityManager().getActivity("booksview");
				if (view != null) {
					if (intent.hasExtra("IsStartDownload"))
						view.switchDownloadMode(qdBookId, true);
					else
						view.switchDownloadMode(qdBookId, false);
				}

			}

		}
	}

	static void dispatchDownloadAllIntent(MainGroupActivity activity,
			Intent intent) {
		activity.handleDownloadAllIntent(intent);
	}

	static void postBackgroundSyncTask(MainGroupActivity activity) {
		Runnable hb = new BackgroundSyncTask(activity);
		activity.runInBackground(hb);
	}

	/**
	 * Returns the shelf only while it is the visible child, so callers must handle null when
	 * another tab is current.
	 */
	private BooksViewActivity getCurrentBooksView() {
		String id = this.getLocalActivityManager().getCurrentId();
		if (id.equalsIgnoreCase("booksview")) {

			BooksViewActivity view = (BooksViewActivity) this
					.getLocalActivityManager().getActivity(id);
			return view;
		}
		return null;

	}

	static Context getActivityContext(MainGroupActivity activity) {
		return activity.activityContext;
	}

	/**
	 * Both extras must be present and positive; a missing value reads as 0 and fails the check.
	 * The book is looked up by its remote id for the current user. If 120 of 120 chapters are
	 * downloaded, the reader opens at the updated chapter. If only 80 of 120 are, the download
	 * service is started for the whole book and the shelf tab is shown.
	 */
	private void handleBookUpdateIntent(Intent intent) {
		if (intent.hasExtra("BookUpdateQDBookId")
				&& intent.hasExtra("BookUpdateChapterId")) {
			int qdBookId = intent.getIntExtra("BookUpdateQDBookId", 0);
			int chapterId = intent.getIntExtra("BookUpdateChapterId", 0);
			if (qdBookId > 0 && chapterId > 0) {
				BookItem bookItem = this.getDataAccess().getBookItem(qdBookId,
						app.getQDUserId());
				if (bookItem != null) {
					if (bookItem.downloadedCount >= bookItem.totalChapters) {

						Intent i = new Intent();
						i.putExtra("BookId", bookItem.bookId);
						i.putExtra("BookUpdateChapterId", chapterId);

						i.setClass(this, TextReadActivity.class);
						this.startActivity(i);
					} else {
						Intent i = new Intent(
								"com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
						i.setClass(this, DownloadService.class);
						i.putExtra("QDBookId", bookItem.qdBookId);
						i.putExtra("BookName", bookItem.bookName);
						i.putExtra("IsDownloadBook", 1);
						startService(i);
						switchToTab(0);

					}
				}
			}
		}
	}

	static void dispatchBookUpdateIntent(MainGroupActivity activity,
			Intent intent) {
		activity.handleBookUpdateIntent(intent);
	}

	/**
	 * 处理外部打开
	 * 
	 * @param intent
	 */
	private void handleOpenIntent(Intent intent) {
		// The three sources below are checked one after another and are independent, so one intent
		// carrying several of them can open several books. The extension check ignores case:
		// "Novel.TXT" matches, and the file is imported and then opened at chapter 0.
		if (intent.getData() != null) {
			String name = intent.getData().getPath();
			if (name.toLowerCase().endsWith(".umd")
					|| name.toLowerCase().endsWith(".txt")
					|| name.toLowerCase().endsWith(".epub")
					|| name.toLowerCase().endsWith(".chm")) {
				BookItem item = BookShelfManager.addLocalBookFile(name,
						0, this.getDataAccess());
				if (item != null) {
					openBook(item.bookId, 0);
				}
			}
		}
		int bookId = -1;
		// ShortCutBookId is already a local bookId and goes straight to openBook.
		if (intent.hasExtra("ShortCutBookId")) {
			bookId = intent.getIntExtra("ShortCutBookId", -1);
			if (bookId > 0) {
				openBook(bookId, 0);
			}
		}
		if (intent.hasExtra("OpenQDBookId")) {

			// OpenQDBookId is a remote id; it is mapped to the local bookId for the current user
			// before opening, and unknown books are ignored.
			int openQdBookId = intent.getIntExtra("OpenQDBookId", -1);
			if (openQdBookId > 0) {
				BookItem openBook = this.getDataAccess().getBookItem(
						openQdBookId, app.getQDUserId());
				if (openBook != null) {

					// 0 means no chapter; openBook adds ChapterIndex only for positive values.
					int openQdChapterId = 0;
					if (intent.hasExtra("OpenQDBookChapterId")) {
						openQdChapterId = intent.getIntExtra(
								"OpenQDBookChapterId", 0);
					}

					openBook(openBook.bookId, openQdChapterId);
				}
			}
		}
	}

	/**
	 * Looks the book up by its local id and does nothing if it is not found.
	 */
	private void openBook(int bookId, int chapterId) {
		BookItem item = this.getDataAccess().getBookItem(bookId);
		if (item != null) {
			// A book with downloadState -1 is shown through ShowBookActivity by its qdBookId rather
			// than opened in a reader.
			if (item.downloadState == -1) {
				int qdBookId = item.qdBookId;
				// Restarts the current tab through switchTab before the detail screen opens, which
				// also rewrites SettingMainScreen.
				switchToTab(defaultTab);
				Intent intent = new Intent();
				intent.putExtra("QDBookId", qdBookId);
				intent.setClass(this, ShowBookActivity.class);
				this.trackEvent("OpenBook", "", "", "GetBook",
						String.valueOf(qdBookId), app.statPageId);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("BookId", bookId);
				if (chapterId > 0) {
					intent.putExtra("ChapterIndex", chapterId);
				}
				// Files of type chm open in HtmlReadActivity; every other file type opens in
				// TextReadActivity.
				if (item.fileType.equalsIgnoreCase("chm")) {
					intent.setClass(this, HtmlReadActivity.class);
				} else {
					intent.setClass(this, TextReadActivity.class);
				}
				this.startActivity(intent);
			}
		}
	}

	static void dispatchOpenIntent(MainGroupActivity activity, Intent intent) {
		activity.handleOpenIntent(intent);
	}

	static void postBackgroundCheckTask(MainGroupActivity activity) {
		Runnable hb = new BackgroundCheckTask(activity);
		activity.runInBackground(hb);
	}

	/**
	 * Feedback post ids are compared as integers. With "12" stored and "15" from the server,
	 * SettingFeedBackNew becomes "1" and 15 is stored; "12" or lower changes nothing. A missing or
	 * non-numeric id throws inside the try, so the balance below is also skipped, and the error is
	 * only printed.
	 */
	static void checkFeedBackAndBalance(MainGroupActivity activity) {

		FeedBackChecker checker = new FeedBackChecker(activity);
		JSONObject o = checker.fetch();
		if (o != null) {
			try {
				String newFeedBackIdStr = o.getString("FeedBackLastPostId");

				String oldFeedBackIdStr = SettingsStore.getString(
						activity.getDataAccess(), "FeedBackLastPostId", "0");
				if (Integer.parseInt(newFeedBackIdStr) > Integer.parseInt(oldFeedBackIdStr)) {
					SettingsStore.putString(activity.getDataAccess(),
							"SettingFeedBackNew", "1");
					SettingsStore.putString(activity.getDataAccess(),
							"FeedBackLastPostId", newFeedBackIdStr);
				}
				if (o.has("Balance")) {
					activity.app.balance = o.getInt("Balance");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// 更新自己
		try {
			// The refresh is posted through the handler, so it runs on the main thread whichever
			// thread calls this method.
			BooksViewActivity view = activity.getCurrentBooksView();
			if (view != null) {
				activity.handler.post(new ShelfRefreshTask(activity, null));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换Tab
	 * 
	 * @param tabId
	 */
	private void switchTab(int tabId, Intent intent) {
		// defaultTab and SettingMainScreen are set for any tabId. A value outside 0 to 3 starts no
		// child and leaves the buttons as they were, but it is still stored.
		defaultTab = tabId;
		if (tabId == 0) {
			intent.setClass(this, BooksViewActivity.class);
			startTabActivity("booksview", intent);
		} else if (tabId == 1) {
			intent.setClass(this, BookStoreActivity.class);
			startTabActivity("bookstore", intent);
		} else if (tabId == 2) {
			intent.setClass(this, FindActivity.class);
			startTabActivity("find", intent);
		} else if (tabId == 3) {
			intent.setClass(this, UserCenterActivity.class);
			startTabActivity("usercenter", intent);
		}
		SettingsStore.putString(this.getDataAccess(), "SettingMainScreen",
				String.valueOf(tabId));

		// The selected tab's button is disabled so it cannot be clicked again, and it gets the
		// pressed icon. tabButton5 is never changed here.
		switch (tabId) {
		case 0:
			tabButton1.setEnabled(false);
			tabButton2.setEnabled(true);
			tabButton3.setEnabled(true);
			tabButton4.setEnabled(true);

			tabButton1.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon1_pressed, 0, 0);
			tabButton2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon2, 0, 0);
			tabButton3.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon3, 0, 0);
			tabButton4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon4, 0, 0);

			break;
		case 1:
			tabButton1.setEnabled(true);
			tabButton2.setEnabled(false);
			tabButton3.setEnabled(true);
			tabButton4.setEnabled(true);

			tabButton1.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon1, 0, 0);
			tabButton2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon2_pressed, 0, 0);
			tabButton3.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon3, 0, 0);
			tabButton4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon4, 0, 0);

			break;
		case 2:
			tabButton1.setEnabled(true);
			tabButton2.setEnabled(true);
			tabButton3.setEnabled(false);
			tabButton4.setEnabled(true);

			tabButton1.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon1, 0, 0);
			tabButton2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon2, 0, 0);
			tabButton3.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon3_pressed, 0, 0);
			tabButton4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon4, 0, 0);

			break;
		case 3:
			tabButton1.setEnabled(true);
			tabButton2.setEnabled(true);
			tabButton3.setEnabled(true);
			tabButton4.setEnabled(false);

			tabButton1.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon1, 0, 0);
			tabButton2.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon2, 0, 0);
			tabButton3.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon3, 0, 0);
			tabButton4.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v3_main_icon4_pressed, 0, 0);

			break;
		default:
			break;
		}
	}

	/**
	 * 启动Tab。
	 * 
	 * @param id
	 * @param intent
	 */
	private void startTabActivity(String id, Intent intent) {

		String t = "id===" + id;
		// openCount grows on each shelf start, including restarts from switchToTab.
		if (id.equals("booksview")) {
			app.openCount += 1;
		}

		// The child keeps this id inside the LocalActivityManager, which may reuse an existing
		// child under the same id. A null window leaves the current content in place.
		Window window = this.getLocalActivityManager()
				.startActivity(id, intent);
		if (window != null) {
			container.removeAllViews();
			container.addView(window.getDecorView());
		}
	}

	/**
	 * 切换。
	 * 
	 * @param tabId
	 */
	public final void switchToTab(int tabId) {
		// The new Intent carries no extras, so the tab starts without any input from a caller.
		Intent intent = new Intent();
		this.switchTab(tabId, intent);
	}

	public final void showExitConfirm() {
		// ExitConfirmListener runs only when the positive button is pressed.
		this.showConfirmDialog("退出提示", "确定要退出示例读书吗?",
				new ExitConfirmListener(this));
	}

	public final void showProgressDialog() {
		// The dialog is created and made cancelable here, and ProgressTask is then handed to
		// runInBackground.
		progressDialog = new LoadingDialog(this);
		progressDialog.cancelable = true;
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		Runnable task = new ProgressTask(this);
		this.runInBackground(task);
	}

	/**
	 * 确认Dalog
	 * 
	 * @param title
	 * @param message
	 * @param b
	 */
	public final void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener b) {
		// No dialog is built once the activity is finishing, so no window is attached to an
		// activity that is going away. The negative button has no listener and only dismisses the
		// dialog.
		if (!this.isFinishing()) {
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(message)
					.setPositiveButton("确认", b)
					.setNegativeButton("取消", null).show();

		}
	}

	public final void updateBarVisibility(boolean isRegular, boolean isChecked) {

		// isChecked picks the download and update-notify buttons over the move button. Select-all
		// and delete are never changed here.
		if (isChecked) {
			this.downloadButton.setVisibility(View.VISIBLE);
			this.updateNotifyButton.setVisibility(View.VISIBLE);
			this.moveButton.setVisibility(View.GONE);
		} else {
			this.downloadButton.setVisibility(View.GONE);
			this.updateNotifyButton.setVisibility(View.GONE);
			this.moveButton.setVisibility(View.VISIBLE);
		}
		// isRegular shows the edit bar in place of the bottom navigation; the two are never
		// visible together.
		if (isRegular) {
			bottomNav.setVisibility(View.GONE);
			bottomEdit.setVisibility(View.VISIBLE);
		} else {
			bottomNav.setVisibility(View.VISIBLE);
			bottomEdit.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		switchToTab(defaultTab);
		// Each cleanup step has its own try, so a failure in one does not skip the others.
		try {
			SessionManager.endSession(app);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			app.releaseResources();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
		try {
			// The database is closed after super.onDestroy. The delete on the "closedb" content
			// URI is a request to the content provider, not a row deletion by this activity.
			BookCacheHelper.close(app);
			Uri deleteUri = Uri.parse(this.app.getContentUriPrefix() + "closedb");
			this.getContentResolver().delete(deleteUri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Keys go only to the current child, and its result is returned. This override never calls
		// super, so this activity does no key handling of its own and returns false when no child
		// is found.
		try {
			String id = this.getLocalActivityManager().getCurrentId();
			Activity act = this.getLocalActivityManager().getActivity(id);
			if (act != null) {
				return act.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The three handlers run in this fixed order before any tab switch. Each checks its own
		// extras and ignores intents without them.
		this.handleOpenIntent(intent);
		this.handleBookUpdateIntent(intent);
		this.handleDownloadAllIntent(intent);
		String s = "onNewIntent:IsDownloadAll:"
				+ intent.hasExtra("IsDownloadAll");
		if (intent != null && intent.hasExtra("MainScreen")) {
			// A missing MainScreen value can't happen here, since hasExtra was checked, but the
			// default would select the shelf tab.
			int newScreen = intent.getIntExtra("MainScreen", 0);
			// The incoming intent itself is passed on, so its extras reach the tab activity; a tab
			// that already runs gets it through its onNewIntent.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.switchTab(newScreen, intent);
		}

	}
}

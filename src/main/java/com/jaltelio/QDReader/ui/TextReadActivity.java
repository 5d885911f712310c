/*
 * Runs the reading screen: it loads reading preferences, builds a page view whose flip style comes
 * from the page-switch setting, and picks a page renderer from the book file's extension. Pages
 * are drawn into screen-sized off-screen bitmaps, and the view animates between them: canvasMain
 * holds the page being left and canvasBack the page being reached. Setup order matters: onCreate
 * loads settings and creates the view, then a posted runnable finishes setup, and openBook needs
 * the view and bitmaps from initViews to exist already. Key events, a timer and helper classes
 * drive the renderer's page moves. Reading progress is saved on pause, on destroy and before every
 * bitmap rebuild, and results from the directory, purchase, settings and image-picker screens are
 * handled in onActivityResult.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.pagination.BasePageRenderer;
import com.jaltelio.QDReader.pagination.BookmarkAware;
import com.jaltelio.QDReader.pagination.ChapterPageView;
import com.jaltelio.QDReader.pagination.GenericPageLoader;
import com.jaltelio.QDReader.pagination.TextPageView;
import com.jaltelio.QDReader.tts.TtsController;
import com.jaltelio.QDReader.ui.bookpurchase.BuyPageHelper;
import com.jaltelio.QDReader.ui.dialog.BookmarkPopupView;
import com.jaltelio.QDReader.ui.dialog.ColorPickerListener;
import com.jaltelio.QDReader.ui.pageflip.AnimatedPageView;
import com.jaltelio.QDReader.ui.pageflip.BasePageView;
import com.jaltelio.QDReader.ui.pageflip.FlatPageView;
import com.jaltelio.QDReader.ui.pageflip.PageCurlView;
import com.jaltelio.QDReader.ui.pageflip.PageFlipView;
import com.jaltelio.QDReader.ui.pageflip.PageViewCover;
import com.jaltelio.QDReader.ui.pageflip.PageViewNone;
import com.jaltelio.QDReader.ui.pageflip.PageViewVertical;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.util.ViewHelper;
import com.jaltelio.QDReader.util.WindowHelper;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class TextReadActivity extends BaseActivity implements ColorPickerListener {
	
	/**
	 * Static, so it outlives this activity instance. It is set by scheduleRefresh and cleared in
	 * onCreate and on the back-key exit path.
	 */
	public static boolean flipScheduled = false;

	/**
	 * Row id read from the "BookId" intent extra (-1 when absent); keys progress saving and
	 * loadBook.
	 */
	public int bookId;

	/**
	 * Book being read; openBook replaces it with the renderer's own book after opening, and
	 * saveReadProgress writes the current position back into it.
	 */
	public BookItem bookItem;

	/**
	 * Width and height of every page bitmap and of the scaled background, set by updateScreenSize.
	 */
	int screenWidth;
	
	int screenHeight;

	/**
	 * Background picture scaled to the screen; the renderer draws behind text through its
	 * backgroundBitmap field, which points at this bitmap.
	 */
	Bitmap bgBitmap;

	/**
	 * Page shown when idle and the "from" page of a flip; drawn through canvasMain.
	 */
	Bitmap mainBitmap;

	/**
	 * "To" page of a flip, drawn through canvasBack after the renderer moves.
	 */
	Bitmap bgBitmapNext;

	/**
	 * Third page buffer, drawn through canvasFront.
	 */
	Bitmap bgBitmapBack;

	public BuyPageHelper settingsHelper;

	BasePageView pageView;

	/**
	 * Defaults below apply only until loadSettings overrides them from stored settings.
	 */
	public int fontSize = 26;

	public int brightness = 5;

	public int systemBrightness = 1;

	public int fontColor = 0;

	public int backColor = 0;

	/**
	 * 1 to 6 pick a bundled background, -1 the picked image at backImagePath, and -999 (set by
	 * onColorSelected) a plain colour with no image.
	 */
	public int backImage = 1;

	public String backImagePath = "";

	/**
	 * -1 means not yet chosen; loadSettings turns it into 1 and stores it, and createReaderView
	 * maps 0 to 5 to a view class.
	 */
	public int pageSwitch = -1;

	public int autoScrollSpeed = 50;

	public int wakeLock = 0;

	/**
	 * When 1, openBook forces dark text and a black background and drops the background image;
	 * picking a colour or image resets it to 0.
	 */
	public int isNight = 0;
	
	/**
	 * When 1 the whole display height is used; otherwise statusBarHeight is subtracted.
	 */
	public int fullScreen = 1;

	public int volumeKeyPage = 1;

	public int statusBarHeight = 0;

	public String screenOrientation;

	/**
	 * "1" turns on the renderer's Big5 mode; null until loadSettings fills in a locale-based
	 * default.
	 */
	public String big5Setting;

	public int paragraphSpacing;

	/**
	 * Daemon timer created by startAutoFlipTimer and cancelled in onDestroy.
	 */
	Timer autoFlipTimer;

	/**
	 * Renderer for the open book; it keeps the reading position and draws pages into a canvas.
	 */
	public BasePageRenderer pageLoader;

	/**
	 * Chapter store, created only for ".qd" books and released when replaced or on destroy.
	 */
	public ChapterDataAccess bookDataLoader;

	Canvas canvasMain;

	Canvas canvasBack;

	Canvas canvasFront;

	TtsController ttsController;

	PopupWindow popupWindow;

	BookmarkPopupView bookmarkView;

	/**
	 * Worker threads are kept so onDestroy can wait for them before saving progress and freeing
	 * bitmaps.
	 */
	Thread loadThread;

	Thread updateThread;

	Thread downloadThread;

	AlertDialog.Builder dialogBuilder;

	ProgressDialog updateDialog;

	AlertDialog alertDialog;
	
	public WindowHelper readerSettings = new WindowHelper();

	/**
	 * openBook sends message 5 when opening fails; releaseBitmaps sends 1 after reopening.
	 */
	Handler handler = new TextReadHandler(this);

	BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	/**
	 * While true, the back key rebuilds the reader view instead of leaving; rebuildView sets it
	 * back to false.
	 */
	boolean initialized = false;

	/**
	 * Decides in onColorSelected whether a picked colour is applied to the text (true) or to the
	 * background (false).
	 */
	boolean loadingStarted = false;

	// Entry points used by the reader's helper classes in this package.
	static void updateScreenSizeFor(TextReadActivity activity) {
		activity.updateScreenSize();
	}

	static void showLastPageDialogFor(TextReadActivity activity) {
		activity.showLastPageDialog();
	}

	static void openBookFor(TextReadActivity activity) {
		activity.openBook();
	}

	static void releaseBitmapsFor(TextReadActivity activity) {
		activity.releaseBitmaps();
	}

	static void initViewsFor(TextReadActivity activity) {
		activity.initViews();
	}

	static void refreshReaderViewFor(TextReadActivity activity) {
		activity.refreshReaderView();
	}

	/**
	 * The renderer reports its position as [chapter, page] or [chapter, page, offset]; when there
	 * is no offset, 1 is stored, so [3, 7] saves chapter 3, page 7, offset 1. Copying the values
	 * into bookItem lets a later openBook reopen at the same place. Nothing happens before a
	 * renderer exists.
	 */
	private void saveReadProgress() {
		if (pageLoader != null) {
			int[] position = pageLoader.getPosition();
			float ratio = pageLoader.getRatio();
			String pageKey = pageLoader.getPageKey();
			getDataAccess().saveProgress(bookId, position[0], position[1], position.length > 2 ? position[2] : 1, ratio, 0, pageKey);
			bookItem.chapterIndex = position[0];
			bookItem.pageIndex = position[1];
			bookItem.offset = position.length > 2 ? position[2] : 1;
		}
	}

	/**
	 * Values outside 0 to 5 leave pageView as it was, which is null on the first call, and then no
	 * content view is set.
	 */
	private void createReaderView() {
		if (pageSwitch == 0) {
			pageView = new FlatPageView(this);
		} else if (pageSwitch == 1) {
			pageView = new PageViewNone(this);
		} else if (pageSwitch == 2) {
			pageView = new PageViewCover(this);
		} else if (pageSwitch == 3) {
			pageView = new PageFlipView(this);
		} else if (pageSwitch == 4) {
			pageView = new PageCurlView(this);
		} else if (pageSwitch == 5) {
			pageView = new PageViewVertical(this);
		}
		if (pageView != null) {
			setContentView(pageView);
		}
	}

	/**
	 * Skipped while a flip animation runs so its frames are not overwritten; passing mainBitmap as
	 * both pages shows a still page.
	 */
	private void refreshReaderView() {
		if (pageView != null && pageLoader != null && !pageView.isAnimating()) {
			pageLoader.drawTo(canvasMain);
			pageView.setBitmaps(mainBitmap, mainBitmap);
			pageView.postInvalidate();
		}
	}

	/**
	 * Needs pageView and canvasMain to exist, so it runs after createReaderView and initViews. The
	 * extension test ignores case, and unknown types fall back to the generic loader.
	 */
	private void openBook() {
		if (bookItem == null) {
			loadBook();
		}
		if (bookItem.filePath.toLowerCase().endsWith(".umd")) {
			pageLoader = new TextPageView(screenWidth, screenHeight, fontSize, fontColor, backColor, bookItem, null);
		} else if (bookItem.filePath.toLowerCase().endsWith(".epub")) {
			pageLoader = new ChapterPageView(screenWidth, screenHeight, fontSize, fontColor, backColor, bookItem, null);
		} else if (bookItem.filePath.toLowerCase().endsWith(".qd")) {
			pageLoader = new BookmarkAware(screenWidth, screenHeight, fontSize, fontColor, backColor, bookItem, null);
			if (bookDataLoader != null) {
				bookDataLoader.release();
			}
			// The old store is released first so each ".qd" reopen, such as after rotation, keeps
			// only one.
			bookDataLoader = ChapterDataAccess.create(app, bookItem.bookId, app.getQDUserId());
		} else {
			pageLoader = new GenericPageLoader(screenWidth, screenHeight, fontSize, fontColor, backColor, bookItem, null);
		}
		Intent intent = getIntent();
		// Restores the saved position first. A "ChapterIndex" extra then jumps to that chapter's
		// start, and the extra is removed so later reopens do not jump back.
		pageLoader.setPosition(bookItem.chapterIndex, bookItem.pageIndex, bookItem.offset);
		if (intent.hasExtra("ChapterIndex")) {
			pageLoader.setPosition(intent.getIntExtra("ChapterIndex", -1), 0, 0);
			intent.removeExtra("ChapterIndex");
		}
		pageLoader.paragraphSpacing = paragraphSpacing;
		pageLoader.setBig5(big5Setting.equalsIgnoreCase("1"));
		// The old background is recycled before decoding a new one, because each rebuild decodes
		// it again.
		recycleBitmap(bgBitmap);
		bgBitmap = createBackgroundBitmap(backImage, false);
		pageLoader.backgroundBitmap = bgBitmap;
		pageView.setColor(backColor);
		// Night mode runs after the background is set up so its colours win and no image is drawn.
		if (isNight == 1) {
			pageLoader.setTextColor(Color.parseColor("#333333"));
			pageLoader.setBackColor(Color.parseColor("#000000"));
			pageView.setColor(Color.parseColor("#000000"));
			pageLoader.backgroundBitmap = null;
		}
		try {
			pageLoader.open(bookItem.filePath);
			bookItem = pageLoader.book;
			pageLoader.drawTo(canvasMain);
		} catch (Exception e) {
			e.printStackTrace();
			// On a failed open the renderer is left in place, and message 5 tells the handler to
			// react.
			handler.sendEmptyMessage(5);
		}
	}

	/**
	 * The touch point sits 0.9 px inside the bottom-right corner so the flip starts there. The
	 * current page is drawn before nextPage so mainBitmap keeps the old page, and the new page
	 * goes to the back bitmap. If nextPage throws, the exception is logged and moved stays false.
	 * On the last page the prompt is shown and false is returned, even if the renderer moved.
	 */
	private boolean turnPageForward() {
		boolean moved = false;
		pageView.resetTouch();
		pageView.setTouchPosition(((float) screenWidth) - 0.9f, ((float) screenHeight) - 0.9f);
		pageLoader.drawTo(canvasMain);
		try {
			moved = pageLoader.nextPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pageLoader.isLastPage()) {
			showLastPageDialog();
			moved = false;
		} else if (moved) {
			pageLoader.drawTo(canvasBack);
			pageView.setBitmaps(mainBitmap, bgBitmapNext);
			pageView.animatePage();
		}
		return moved;
	}

	/**
	 * Saves progress first so openBook reopens at the same spot, then frees the page buffers and
	 * rebuilds sizes, buffers and the renderer in that order.
	 */
	private void releaseBitmaps() {
		saveReadProgress();
		if (mainBitmap != null) {
			mainBitmap.recycle();
		}
		if (bgBitmapNext != null) {
			bgBitmapNext.recycle();
		}
		if (bgBitmap != null) {
			bgBitmap.recycle();
		}
		mainBitmap = null;
		bgBitmapNext = null;
		bgBitmap = null;
		// The helper's cached backgrounds are dropped so it does not draw bitmaps that were just
		// recycled.
		settingsHelper.pageBackground = null;
		settingsHelper.cachedBackground = null;
		updateScreenSize();
		initViews();
		openBook();
		pageView.setBitmaps(mainBitmap, mainBitmap);
		handler.sendEmptyMessage(1);
	}

	/**
	 * Keys match without case, and a later duplicate overwrites an earlier one. Numeric settings
	 * go through Integer.parseInt, so a non-numeric value throws here.
	 */
	private void loadSettings() {
		ArrayList<SettingItem> settings = getDataAccess().getSettingItems();
		for (int i = 0; i < settings.size(); i++) {
			SettingItem setting = (SettingItem) settings.get(i);
			if (setting.key.equalsIgnoreCase("SettingBackColor")) {
				backColor = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingBrightness")) {
				brightness = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingFontColor")) {
				fontColor = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingBackImage")) {
				backImage = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingFontSize")) {
				fontSize = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingPageSwitch")) {
				pageSwitch = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingAutoScroll")) {
				autoScrollSpeed = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingBig5")) {
				big5Setting = setting.value;
			} else if (setting.key.equalsIgnoreCase("SettingScreenOrientation")) {
				screenOrientation = setting.value;
			} else if (setting.key.equalsIgnoreCase("SettingWakeLock")) {
				wakeLock = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingIsNight")) {
				isNight = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingSystemBrightness")) {
				systemBrightness = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingFullScreen")) {
				fullScreen = Integer.parseInt(setting.value);
			} else if (setting.key.equalsIgnoreCase("SettingBackImagePath")) {
				backImagePath = setting.value;
			} else if (setting.key.equalsIgnoreCase("SettingVolumeKeyPage")) {
				volumeKeyPage = Integer.parseInt(setting.value);
			}
		}
		// 0 counts as unset for both colours, giving black text on white.
		if (fontColor == 0) {
			fontColor = Color.parseColor("#000000");
		}
		if (backColor == 0) {
			backColor = Color.parseColor("#FFFFFF");
		}
		// Without a stored value, Big5 is on only when the default locale's country is "TW".
		if (big5Setting == null) {
			if (Locale.getDefault().getCountry().equalsIgnoreCase("tw")) {
				big5Setting = "1";
			} else {
				big5Setting = "0";
			}
		}
		if (pageSwitch == -1) {
			pageSwitch = 1;
			SettingsStore.saveSetting(getDataAccess(), "SettingPageSwitch", String.valueOf(pageSwitch));
		}
		// A missing setting or "0" locks the screen to whatever orientation it has now.
		if (screenOrientation == null || screenOrientation.equalsIgnoreCase("0")) {
			setRequestedOrientation(super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Stored on every load, so the value is always persisted.
		SettingsStore.saveSetting(getDataAccess(), "SettingVolumeKeyPage", String.valueOf(volumeKeyPage));
	}

	/**
	 * Example: on a 1080x1920 display with a 72 px status bar, full screen gives 1920 and non-full
	 * gives 1848.
	 */
	private void updateScreenSize() {
		if (fullScreen == 1) {
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			return;
		}
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenHeight -= statusBarHeight;
	}

	/**
	 * Clears initialized so the next back key leaves the reader, then recreates the view and
	 * buffers and redraws the current page.
	 */
	private void rebuildView() {
		initialized = false;
		createReaderView();
		initViews();
		refreshReaderView();
		setContentView(pageView);
	}

	/**
	 * Each ARGB_8888 buffer takes 4 bytes per pixel, so at 1080x1920 each is about 8.3 MB. That is
	 * why the old buffers are recycled before the new ones are created. The touch listener and the
	 * helper are re-attached because pageView may be a new instance.
	 */
	private void initViews() {
		pageView.setSize(screenWidth, screenHeight);
		recycleBitmap(mainBitmap);
		recycleBitmap(bgBitmapNext);
		recycleBitmap(bgBitmapBack);
		mainBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		bgBitmapNext = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		bgBitmapBack = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		canvasMain = new Canvas(mainBitmap);
		canvasBack = new Canvas(bgBitmapNext);
		canvasFront = new Canvas(bgBitmapBack);
		pageView.setOnTouchListener(new PageTouchListener(this));
		settingsHelper.attachView(pageView);
	}

	/**
	 * Shows a modal progress dialog that cannot be cancelled, then runs ChapterBuyCheckTask on a
	 * new thread kept in updateThread; nothing happens while the activity is finishing.
	 */
	static void checkForUpdate(TextReadActivity activity) {
		if (!activity.isFinishing()) {
			activity.updateDialog = ProgressDialog.show(activity, null, "正在检查更新,请稍候...\n" + activity.getBookName(), true, false);
			activity.updateDialog.show();
			activity.updateThread = new Thread(new ChapterBuyCheckTask(activity));
			activity.updateThread.start();
		}
	}

	/**
	 * Only for BookmarkAware renderers: it returns RESULT_OK (-1) with the book id, finishes, and
	 * opens the main screen with the same intent so it can start downloading all chapters.
	 */
	private void finishWithDownloadAll() {
		if (pageLoader instanceof BookmarkAware) {
			settingsHelper.applyOptions();
			Intent intent = new Intent();
			intent.putExtra("IsDownloadAll", true);
			intent.putExtra("QDBookId", bookItem.bookId);
			intent.setClass(this, MainGroupActivity.class);
			setResult(-1, intent);
			finish();
			startActivity(intent);
		}
	}

	/**
	 * Besides building the bitmap, it sets backColor and, when asked, fontColor as side effects.
	 * Ids without a case, such as -999, yield null so only the colour is drawn, and a custom file
	 * that fails to decode also gives null. The result is stretched to the exact screen size.
	 */
	private Bitmap createBackgroundBitmap(int backId, boolean updateFontColor) {
		Bitmap bitmap = null;
		switch (backId) {
			case -1:
				bitmap = BitmapFactory.decodeFile(backImagePath);
				backColor = -1;
				break;
			case 1:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.readbg1);
				backColor = -598871;
				if (updateFontColor) {
					fontColor = Color.parseColor("#000000");
					break;
				}
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.readbg2);
				backColor = -2628114;
				if (updateFontColor) {
					fontColor = Color.parseColor("#3b494c");
					break;
				}
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.readbg3);
				backColor = -11250604;
				if (updateFontColor) {
					fontColor = Color.parseColor("#d8d8d8");
					break;
				}
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.readbg4);
				backColor = -2631721;
				if (updateFontColor) {
					fontColor = Color.parseColor("#333333");
					break;
				}
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.readbg5);
				backColor = -996701;
				if (updateFontColor) {
					fontColor = Color.parseColor("#4f2903");
					break;
				}
				break;
			case 6:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.readbg6);
				backColor = -5465217;
				if (updateFontColor) {
					fontColor = Color.parseColor("#000000");
					break;
				}
				break;
		}
		if (bitmap != null) {
			return Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
		}
		return null;
	}

	/**
	 * Skips null and already recycled bitmaps so it can be called on fields freed elsewhere.
	 */
	private static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * For BookmarkAware renderers it offers to check for updates and subscribe to the next
	 * chapter, handled by the dialog's two listeners; other books get only a short toast.
	 */
	private void showLastPageDialog() {
		if (pageLoader instanceof BookmarkAware) {
			if (!isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("当前已经是最后一页，是否检查更新，并且订阅下一章吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new ReadDialogOkListener(this));
				builder.setNegativeButton("取消", new ReadDialogCancelListener(this));
				builder.show();
				return;
			}
			return;
		}
		toastHelper.showToast(this, "当前已经是最后一页", 0);
	}

	/**
	 * Daemon timer, so it does not keep the process alive; the first run comes after 30 s and then
	 * every 30 s.
	 */
	static void startAutoFlipTimer(TextReadActivity activity) {
		RefreshTimerTask refreshTimerTask = new RefreshTimerTask(activity);
		activity.autoFlipTimer = new Timer(true);
		activity.autoFlipTimer.schedule(refreshTimerTask, 30000, 30000);
	}

	/**
	 * Only AnimatedPageView supports this; each call advances the flip by 1 px. When progress + 1
	 * reaches screenHeight (1919 + 1 at a height of 1920), it resets to 0, moves the renderer one
	 * page and draws the new page to the back buffer, then stores 1. On the last page it shows a
	 * toast and rebuilds the view instead.
	 */
	static void autoFlipPage(TextReadActivity activity) {
		if (activity.pageView instanceof AnimatedPageView) {
			AnimatedPageView animationView = (AnimatedPageView) activity.pageView;
			float flipProgress = animationView.getFlipProgress();
			if (flipProgress + 1.0f >= ((float) activity.screenHeight)) {
				flipProgress = 0.0f;
				activity.pageLoader.drawTo(activity.canvasMain);
				try {
					activity.pageLoader.nextPage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (activity.pageLoader.isLastPage()) {
					activity.toastHelper.showToast(activity, "当前已经是最后一页", 0);
					activity.rebuildView();
					return;
				}
				activity.pageLoader.drawTo(activity.canvasBack);
			}
			animationView.setFlipProgress(flipProgress + 1.0f);
			activity.pageView.setBitmaps(activity.mainBitmap, activity.bgBitmapNext);
			activity.pageView.postInvalidate();
		}
	}

	/**
	 * Builds the full-screen popup only once, while bookmarkView is null; touches inside it go to
	 * HelpPopupTouchListener first.
	 */
	public final void showPopupMenu() {
		if (!isFinishing() && bookmarkView == null) {
			bookmarkView = new BookmarkPopupView(this);
			popupWindow = new PopupWindow(bookmarkView, screenWidth, screenHeight);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			popupWindow.setTouchInterceptor(new HelpPopupTouchListener(this));
		}
	}

	/**
	 * The thread is stored so onDestroy waits for it.
	 */
	public final void downloadBookmarks() {
		toastHelper.showToast(this, "正在下载书签...", 0);
		downloadThread = new Thread(new BookmarkDownloadTask(this));
		downloadThread.start();
	}

	/**
	 * Needs a BookmarkAware renderer with a current chapter; it reuses the downloadThread field,
	 * so onDestroy waits on whichever transfer started last.
	 */
	public final void uploadBookmarks() {
		if (pageLoader instanceof BookmarkAware) {
			ChapterItem currentChapterItem = ((BookmarkAware) pageLoader).getCurrentChapter();
			if (currentChapterItem != null) {
				toastHelper.showToast(this, "正在上传书签,完成后会出现提示框...", 0);
				downloadThread = new Thread(new BookmarkUploadTask(this, currentChapterItem));
				downloadThread.start();
			}
		}
	}

	/**
	 * Uses request code 1; onActivityResult handles the chosen position or chapter, or a
	 * download-all request. IsTxt is 1 only for fileType "txt", and ".qd"-type books get their own
	 * directory screen.
	 */
	public final void openDirectory() {
		settingsHelper.applyOptions();
		Intent intent = new Intent();
		intent.putExtra("BookId", bookId);
		intent.putExtra("directory", pageLoader.getDirectory());
		intent.putExtra("bookName", bookItem.bookName);
		intent.putExtra("QDBookId", bookItem.bookId);
		intent.putExtra("IsTxt", bookItem.fileType.equalsIgnoreCase("txt") ? 1 : 0);
		intent.putExtra("FilePath", bookItem.filePath);
		intent.putExtra("chapterIndex", pageLoader.getChapterIndex());
		if (bookItem.fileType.equalsIgnoreCase("qd")) {
			intent.setClass(this, QDDirectoryActivity.class);
		} else {
			intent.setClass(this, DirectoryActivity.class);
		}
		if (Build.VERSION.SDK_INT >= 5) {
			ViewHelper.setCallback(new ActivityTransitionCallback(this));
		}
		startActivityForResult(intent, 1);
	}

	public final void loadBook() {
		bookItem = getDataAccess().getBook(bookId);
	}

	/**
	 * Applies the helper's pending options, moves the renderer and redraws; page and offset are
	 * passed through to the renderer unchanged.
	 */
	public final void goToPosition(int position, int page, int offset) {
		settingsHelper.applyOptions();
		pageLoader.goToPosition(position, page, offset);
		refreshReaderView();
	}

	/**
	 * The static flag lets only one PopupShower be posted, 1 s later, until a new reader or the
	 * back-key exit clears it.
	 */
	public final void scheduleRefresh() {
		settingsHelper.applyOptions();
		if (!flipScheduled) {
			pageView.postDelayed(new PopupShower(this), 1000);
			flipScheduled = true;
		}
	}

	@Override
	public final void onColorSelected(int selectedColor) {
		if (loadingStarted) {
			fontColor = selectedColor;
			getDataAccess().putValue("SettingFontColor", Integer.toString(fontColor));
			pageLoader.setTextColor(fontColor);
		} else {
			backColor = selectedColor;
			backImage = -999;
			pageLoader.backgroundBitmap = null;
			getDataAccess().putValue("SettingBackImage", Integer.toString(backImage));
			getDataAccess().putValue("SettingBackColor", Integer.toString(backColor));
			pageLoader.setBackColor(backColor);
			pageView.setColor(backColor);
		}
		if (isNight == 1) {
			isNight = 0;
			getDataAccess().putValue("SettingIsNight", String.valueOf(isNight));
		}
		refreshReaderView();
	}

	/**
	 * Ignored while the activity is finishing or an earlier download or check thread is still
	 * alive. Free chapters (isVip 0) download on a worker thread, and VIP chapters open the
	 * purchase screen (request code 2) when isPurchased is true. Otherwise the purchase is kept as
	 * pendingCallback and login is requested, so it can resume afterwards.
	 */
	public final void buyOrDownloadChapter(int bookId, ChapterItem chapterItem, int position) {
		if (!isFinishing() && (updateThread == null || !updateThread.isAlive())) {
			if (chapterItem.isVip == 0) {
				updateDialog = ProgressDialog.show(this, null, "正在下载书籍,请稍候...\n" + getBookName(), true, false);
				updateDialog.show();
				updateThread = new Thread(new ChapterContentLoader(this, bookId, chapterItem, position));
				updateThread.start();
			} else if (isPurchased()) {
				Intent intent = new Intent();
				intent.putExtra("QDBookId", bookId);
				intent.putExtra("ChapterId", chapterItem.chapterId);
				intent.putExtra("ChapterIndex", position);
				intent.setClass(this, BuyActivity.class);
				startActivityForResult(intent, 2);
			} else {
				pendingCallback = new BuyChapterCallback(this, bookId, chapterItem, position);
				requireLogin();
			}
		}
	}

	public final void showMessage(String message) {
		if (!isFinishing()) {
			new AlertDialog.Builder(this).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setMessage(message).setPositiveButton("确认", null).show();
		}
	}

	/**
	 * Returning false keeps the system menu from opening; the helper shows the reader's own menu
	 * instead.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		settingsHelper.applyMenu(null);
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (initialized) {
				rebuildView();
			} else {
				flipScheduled = false;
				finish();
				Intent intent = new Intent();
				intent.setClass(this, MainGroupActivity.class);
				startActivity(intent);
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (event.getAction() != 1) {
				if (ttsController == null || !ttsController.playing) {
					if (volumeKeyPage == 1) {
						turnPageForward();
						result = true;
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (event.getAction() != 1) {
				if (ttsController == null || !ttsController.playing) {
					if (volumeKeyPage == 1) {
						pageView.resetTouch();
						pageView.setTouchPosition(0.9f, ((float) screenHeight) - 0.9f);
						pageLoader.drawTo(canvasMain);
						try {
							pageLoader.prevPage();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (pageLoader.isFirstPage()) {
							toastHelper.showToast(this, "当前已经是第一页", 0);
							result = true;
						} else {
							pageLoader.drawTo(canvasBack);
							pageView.setBitmaps(mainBitmap, bgBitmapNext);
							pageView.flipPage();
							result = true;
						}
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = true;
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == -1 && data != null) {
				if (data.hasExtra("IsDownloadAll")) {
					finishWithDownloadAll();
				} else {
					if (data.hasExtra("GoToToPosition")) {
						int[] positions = data.getIntArrayExtra("GoToToPosition");
						if (positions != null) {
							// A two-element position array means offset 0.
							goToPosition(positions[0], positions[1], positions.length > 2 ? positions[2] : 0);
						}
					}
					if (data.hasExtra("GoToChapter")) {
						int chapterIndex = data.getIntExtra("GoToChapter", -1);
						if (chapterIndex >= 0) {
							if (settingsHelper != null) {
								settingsHelper.applyOptions();
							}
							pageLoader.goToChapter(chapterIndex);
							refreshReaderView();
						}
					}
				}
			}
		} else if (requestCode == 2) {
			if (resultCode == 0) {
				toastHelper.showToast(this, "下载章节失败", 1);
			} else if (resultCode == -1 && data != null) {
				if (data.hasExtra("IsDownloadAll")) {
					finishWithDownloadAll();
					return;
				}
				int chapterIndex2 = data.getIntExtra("ChapterIndex", -1);
				BasePageRenderer pageLoader2 = pageLoader;
			}
		} else if (requestCode == 3) {
			// Settings may have changed layout options, so the view and window flags are rebuilt;
			// flag 1024 is FLAG_FULLSCREEN. releaseBitmaps then re-measures and reopens at the
			// saved position.
			loadSettings();
			createReaderView();
			if (fullScreen == 1) {
				getWindow().setFlags(1024, 1024);
			} else {
				getWindow().clearFlags(1024);
			}
			releaseBitmaps();
		} else if (requestCode == 101) {
			if (resultCode == 0) {
				toastHelper.showToast(this, "选取图片失败", 1);
			} else if (resultCode == -1) {
				// Reads the picked image's file path from the "_data" column of the returned
				// content URI, then rebuilds the background with font colour updating on.
				String[] proj = {"_data"};
				Cursor actualimagecursor = managedQuery(data.getData(), proj, null, null, null);
				actualimagecursor.moveToFirst();
				String imagePath = actualimagecursor.getString(actualimagecursor.getColumnIndexOrThrow("_data"));
				SettingsStore.saveSetting(getDataAccess(), "SettingBackImagePath", imagePath);
				backImagePath = imagePath;
				backImage = -1;
				recycleBitmap(bgBitmap);
				bgBitmap = createBackgroundBitmap(backImage, true);
				pageLoader.backgroundBitmap = bgBitmap;
				pageView.setColor(backColor);
				pageLoader.setTextColor(fontColor);
				refreshReaderView();
				getDataAccess().putValue("SettingBackImage", Integer.toString(backImage));
				getDataAccess().putValue("SettingFontColor", Integer.toString(fontColor));
				if (isNight == 1) {
					isNight = 0;
					getDataAccess().putValue("SettingIsNight", String.valueOf(isNight));
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		settingsHelper.applyOptions();
		releaseBitmaps();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// FEATURE_NO_TITLE has to be requested before any content view is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		flipScheduled = false;
		settingsHelper = new BuyPageHelper(this, pageView);
		bookId = getIntent().getIntExtra("BookId", -1);
		updateDialog = ProgressDialog.show(this, null, "正在打开书籍,请稍候...\n" + getBookName(), true, false);
		loadSettings();
		createReaderView();
		pageView.post(new FullScreenRunnable(this));
	}

	@Override
	protected void onDestroy() {
		if (ttsController != null) {
			ttsController.shutdown();
		}
		if (loadThread != null) {
			try {
				loadThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (updateThread != null) {
			try {
				updateThread.join();
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
		}
		if (downloadThread != null) {
			try {
				downloadThread.join();
			} catch (InterruptedException e3) {
				e3.printStackTrace();
			}
		}
		saveReadProgress();
		if (popupWindow != null) {
			DialogHelper.dismiss(popupWindow);
		}
		dismissDialog(updateDialog);
		initialized = false;
		super.onDestroy();
		if (autoFlipTimer != null) {
			autoFlipTimer.cancel();
		}
		if (mainBitmap != null) {
			mainBitmap.recycle();
		}
		if (bgBitmapNext != null) {
			bgBitmapNext.recycle();
		}
		if (bgBitmap != null) {
			bgBitmap.recycle();
		}
		mainBitmap = null;
		bgBitmapNext = null;
		bgBitmap = null;
		if (bookDataLoader != null) {
			bookDataLoader.release();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		readerSettings.reset(this);
		WindowHelper.apply(getWindow());
		unregisterReceiver(batteryReceiver);
		saveReadProgress();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (systemBrightness == 0) {
			readerSettings.setBrightness(this, brightness);
		}
		WindowHelper.apply(getWindow());
		registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
	}
}

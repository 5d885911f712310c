/*
 * Runs the reading screen: a RelativeLayout that picks a page-turning view from the
 * SettingPageSwitch value and a page renderer from the book file's extension, then draws pages
 * into off-screen bitmaps that the view animates between. Settings are read from the settings
 * store at construction and again after the more-settings screen returns, and every change made
 * here is written back at once. Touch, key and gesture input all end in the renderer's turnForward
 * or turnBackward, with the current page rendered into backCanvasTemp (backBitmapNew) and the
 * target page into backCanvas (backBitmap) before setBitmaps hands both to the view. Redraws are
 * queued through postPageTurn, which posts pageTurnRunnable on uiHandler after a delay. The
 * renderer exists only after openReader has run, so size, bitmaps and view must be set up before
 * it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.component.AutoSubscribeRecorder;
import com.jaltelio.QDReader.model.BookChapter;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.pagination.BasePageRenderer;
import com.jaltelio.QDReader.pagination.BookmarkAware;
import com.jaltelio.QDReader.pagination.ChapterPageView;
import com.jaltelio.QDReader.pagination.GenericPageLoader;
import com.jaltelio.QDReader.pagination.TextPageRenderer;
import com.jaltelio.QDReader.tts.TtsController;
import com.jaltelio.QDReader.tts.TtsListener;
import com.jaltelio.QDReader.ui.AnimatedPageView;
import com.jaltelio.QDReader.ui.BasePageView;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.DialogHost;
import com.jaltelio.QDReader.ui.FlatPageView;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.PageCurlView;
import com.jaltelio.QDReader.ui.PageFlipView;
import com.jaltelio.QDReader.ui.PageViewCover;
import com.jaltelio.QDReader.ui.PageViewNone;
import com.jaltelio.QDReader.ui.PageViewVertical;
import com.jaltelio.QDReader.ui.PraiseDialogView;
import com.jaltelio.QDReader.ui.ScrollPageView;
import com.jaltelio.QDReader.ui.ThreeButtonDialog;
import com.jaltelio.QDReader.ui.dialog.ChapterBuyDialogView;
import com.jaltelio.QDReader.ui.notice.ChapterCallback;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.ChapterDownloadResult;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.util.WindowHelper;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;

public final class ReadView extends RelativeLayout implements GestureOverlayView.OnGesturePerformedListener {

	/**
	 * Stored as the chapters-left count by saveReadProgress when a BookmarkAware renderer is on
	 * its last page, in place of a real count.
	 */
	private static final int GOTO_LAST_PAGE = -999;
	/**
	 * Message code sent to uiHandler when openReader fails to load the book file.
	 */
	private static final int CLOSE_BOOK = 5;

	/**
	 * States of helpPraiseShown: not yet read from the store (-1), hint already shown (1), or not
	 * shown (0); showHelpPraise reads the stored value only while the state is -1.
	 */
	private final static int HELP_PRAISE_NOT_LOADED = -1;
	private final static int HELP_PRAISE_LOADED = 1;
	private final static int HELP_PRAISE_NOTSHOWN = 0;

	/**
	 * Compared with ChapterItem.isVip in showChapterOptions(ChapterItem): a chapter with this
	 * value is queued for download instead of being sent to the buy screen.
	 */
	private static final int QDBOOK_DEFAULT_BUY_TYPE = 0;

	TextReadActivity activity;
	/**
	 * The current page-turning view; initPageView, setPageSwitchMode and enterAutoScroll replace
	 * it, so callers must not hold on to an older instance.
	 */
	BasePageView pageFlipView;
	private TouchHandler touchHandler;

	public BasePageRenderer pageEngine;
	/**
	 * Holds the font size despite its name: loaded from SettingFontSize, passed to each renderer,
	 * and kept within 12..92 by changeFontSize.
	 */
	public int fontColor = 26;
	public boolean isTouchFlipping = false;
	/**
	 * Screen brightness level 1..10 as set by setNightMode; it is applied on resume only while
	 * systemBrightness is 0.
	 */
	public int brightness = 5;

	public int systemBrightness = 1;
	public int fontColorValue = 0;
	public int backColor = 0;

	/**
	 * Target-page buffer: backCanvas draws into it, and the views receive it as the second bitmap
	 * of setBitmaps.
	 */
	Bitmap backBitmap;
	/**
	 * Current-page buffer drawn through backCanvasTemp; the views get it as the first bitmap, and
	 * refreshPageView passes it as both.
	 */
	Bitmap backBitmapNew;
	/**
	 * Scaled background image handed to the renderer as backgroundBitmap; null when night mode, a
	 * plain color or an unknown index is in effect.
	 */
	Bitmap backBitmapTemp;
	/**
	 * Footer strip for the scroll view, drawn through praiseCanvas by drawBackgroundAndFooter and
	 * set with setBgBitmap.
	 */
	Bitmap backPraiseBitmap;
	/**
	 * Selects the background in createBackBitmap: 1..6 are built-in images, -1 is the user image
	 * at backImagePath, and any other value gives no image.
	 */
	public int backBitmapIndex = 1;

	public String backImagePath = "";
	public String screenOrientation;
	public String big5Setting;

	AlertDialog alertDialog;
	public ChapterCallback popupMenu;
	public DialogHost dialogHost;
	ProgressDialog progressDialog;
	
	int screenWidth;
	public int screenHeight;
	int viewHeight;
	LayoutInflater layoutInflater;
	
	ChapterBuyDialogView chapterBuyView;
	AutoSubscribeRecorder praiseRecorder = null;
	/**
	 * Picks the view class in initPageView (0..6); -1 means not yet loaded, and loadSettings then
	 * stores 1 as the default.
	 */
	public int pageSwitchMode = -1;
	boolean clickEnabled = false;
	public boolean hasDragged = false;
	public boolean isPageTurning;
	public GestureOverlayView gestureOverlay;
	public GestureLibrary gestureLibrary;
	public int autoScrollSpeed = 50;
	public int wakeLockMode = 1;
	/**
	 * 1 while night colors are active; openReader and switchNightMode read it, and picking a color
	 * or background resets it to 0.
	 */
	public int isNight = 0;
	Canvas backCanvas;
	Canvas backCanvasTemp;
	Canvas praiseCanvas;
	public int fullScreen = 1;
	public int volumeKeyPage = 1;
	private boolean isAutoDownloadDone = false;
	/**
	 * Subtracted from the display height by updateScreenSize when fullScreen is not 1.
	 */
	public int titleBarOffset = 0;
	/**
	 * Set to 0 on each touch down, then 1 once a backward turn has been tried or 2 once a forward
	 * turn has been tried.
	 */
	public int touchMode = 0;
	public WindowHelper settingsCache = new WindowHelper();
	Timer autoScrollTimer;
	Thread chapterThread;
	Thread bookmarkThread;
	
	boolean startedFromBeginning = false;

	/**
	 * Time of the last touch down that went on to a page turn; refreshPageView skips redraws until
	 * 2000 ms after it.
	 */
	public long touchDownTime;
	PopupWindow praisePopup;
	/**
	 * Copied into the renderer's offsetY when openReader builds a renderer.
	 */
	public int pageTopOffset;

	/**
	 * The order of steps matters: loadSettings must run before initPageView because pageSwitchMode
	 * chooses the view class, and dialogHost and the touch handler both need the view that
	 * initPageView creates. The progress dialog stays up until dismissDialog closes it in
	 * onDownloadResult or onDestroyCleanup.
	 */
	public ReadView(Context context) {
		super(context);
		activity = (TextReadActivity) context;
		layoutInflater = LayoutInflater.from(activity);
		popupMenu = new ChapterCallback(activity, this);
		progressDialog = ProgressDialog.show(activity, null, "正在打开书籍,请稍候...\n" + activity.book.bookName, true, false);
		// The reading-history setting is reset to "0" each time a book is opened.
		SettingsStore.putString(activity.getDataAccess(), "SettingReadingHistory", "0");
		loadSettings();
		initPageView();

		praiseRecorder = new AutoSubscribeRecorder(activity);
		dialogHost = new DialogHost(activity, pageFlipView);

		// The rest of the setup is posted to the view's queue, so it runs on the UI thread after
		// the constructor has returned.
		pageFlipView.post(new InitRunnable(this));
		touchHandler = new PageTurnTouchHandler(this);
		pageFlipView.setTouchHandler(touchHandler);
	}

	// Entry points for the helper classes of this package.
	static void resetPageView(ReadView view) {
		view.resetPageView();
	}

	static void setDragging(ReadView view) {
		view.isDragging = true;
	}

	static void updateScreenSize(ReadView view) {
		view.updateScreenSize();
	}

	static void showPraiseFloat(ReadView view) {
		view.showPraiseFloat();
	}

	/**
	 * Uses a daemon Timer that runs ReadTimerTask first after 30 seconds and then every 30
	 * seconds.
	 */
	static void startTimer(ReadView view) {
		ReadTimerTask task = new ReadTimerTask(view);
		view.autoScrollTimer = new Timer(true);
		view.autoScrollTimer.schedule(task, 30000L, 30000L);
	}

	static void resetReadView(ReadView view) {
		view.resetReadView();
	}

	static void openReader(ReadView view) {
		view.openReader();
	}

	// Moves the auto-scroll view down by one pixel and loads the next page once the current one has scrolled past.
	static void scrollStep(ReadView view) {
		if (view.pageFlipView instanceof AnimatedPageView) {
			AnimatedPageView scrollView = (AnimatedPageView) view.pageFlipView;
			float offset = scrollView.getEdgeY();
			// When the edge reaches the bottom the next page is loaded. Example: with viewHeight
			// 1280 and an edge at 1279, 1279 + 1 reaches 1280, so the offset restarts at 0, the
			// page just read goes into backBitmapNew and the following page into backBitmap.
			if (offset + 1.0F >= view.viewHeight) {
				offset = 0.0F;
				view.pageEngine.render(view.backCanvasTemp);
				try {
					view.pageEngine.turnForward();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On the last page the step leaves auto-scroll by rebuilding the normal view with
				// resetReadView.
				if (view.pageEngine.isLastPage()) {
					view.activity.toastHelper.showMessage(view.activity, "当前已经是最后一页", 0);
					view.resetReadView();
					return;
				}
				view.pageEngine.render(view.backCanvas);
			}
			// The edge is stored as offset + 1, so after a wrap the next frame begins at 1, not 0.
			scrollView.setEdgeY(offset + 1.0F);
			view.pageFlipView.setBitmaps(view.backBitmapNew, view.backBitmap);
			view.pageFlipView.postInvalidate();
		}
	}

	static void postPageTurn(ReadView view, long delay) {
		view.postPageTurn(delay);
	}

	static void dismissDialog(ReadView view, Dialog dialog) {
		view.dismissDialog(dialog);
	}

	static boolean handleTouch(ReadView view, View v, MotionEvent event) {
		return view.handleTouch(v, event);
	}

	/**
	 * Fills the activity's chapter cursor and ID list from stored chapter info for this book and
	 * user. The IDs come as a comma-separated string and are parsed and sorted ascending, so
	 * "12,3,7" becomes [3, 7, 12]. A null result or an empty string leaves the earlier list
	 * untouched, and any exception is only logged.
	 */
	static void loadChapterList(ReadView view) {
		try {
			ChapterDownloadResult result = view.activity.getDataAccess().getChapterInfo(view.activity.book.qdBookId,
					view.activity.app.getQDUserId());
			if (result != null) {
				view.activity.chapterIdCursor = (Long) result.response;
				String chapterIdListString = (String) result.chapters;
				if (chapterIdListString != null && chapterIdListString.length() > 0) {
					String[] ids = chapterIdListString.split(",");
					view.activity.chapterIdList = new int[ids.length];
					for (int i = 0; i < ids.length; i++) {
						view.activity.chapterIdList[i] = Integer.valueOf(ids[i]);
					}
					Arrays.sort(view.activity.chapterIdList);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a fresh view for pageSwitchMode and makes it the only child; a value outside 0..6
	 * creates no view and adds whatever pageFlipView already held.
	 */
	private void initPageView() {
		this.removeAllViews();
		if (pageSwitchMode == 0) {
			pageFlipView = new FlatPageView(activity);
		} else if (pageSwitchMode == 1) {
			pageFlipView = new PageViewNone(activity);
		} else if (pageSwitchMode == 2) {
			pageFlipView = new PageViewCover(activity);
		} else if (pageSwitchMode == 3) {
			pageFlipView = new PageFlipView(activity);
		} else if (pageSwitchMode == 4) {
			pageFlipView = new PageCurlView(activity);
		} else if (pageSwitchMode == 5) {
			pageFlipView = new PageViewVertical(activity);
		} else if (pageSwitchMode == 6) {
			pageFlipView = new ScrollPageView(activity);
		}
		this.addView(pageFlipView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	/**
	 * Sizes outside 12..92 are ignored. Progress is saved first, and the chapter/page/line
	 * position is captured before setTextSize and set again afterwards, so the new layout starts
	 * from the same place; a missing third position value becomes 0.
	 */
	private void changeFontSize(int fontSize) {
		if (fontSize > 92 || fontSize < 12)
			return;
		fontColor = fontSize;
		saveReadProgress();
		int[] pos = pageEngine.getPosition();
		SettingsStore.putString(activity.getDataAccess(), "SettingFontSize", Integer.toString(fontColor));
		pageEngine.setTextSize(fontColor);
		pageEngine.setPosition(pos[0], pos[1], pos.length > 2 ? pos[2] : 0);
		try {
			pageEngine.turnForward();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Delayed redraw, so the new text size reaches the screen through pageTurnRunnable.
		postPageTurn(100L);
	}

	/**
	 * Picks the renderer by case-insensitive extension: .umd, .epub and .qd each get their own
	 * class, and anything else gets GenericPageLoader. Every renderer is sized from screenWidth
	 * and viewHeight, so updateScreenSize must have run first. Only the .qd renderer gets a
	 * reference back to this view.
	 */
	private void openReader() {
		if (activity.book.filePath.toLowerCase().endsWith(".umd")) {
			pageEngine = new TextPageRenderer(screenWidth, viewHeight, fontColor, fontColorValue, backColor,
					activity.book, activity);
		} else if (activity.book.filePath.toLowerCase().endsWith(".epub")) {
			pageEngine = new ChapterPageView(screenWidth, viewHeight, fontColor, fontColorValue, backColor,
					activity.book, activity);
		} else if (activity.book.filePath.toLowerCase().endsWith(".qd")) {
			pageEngine = new BookmarkAware(screenWidth, viewHeight, fontColor, fontColorValue, backColor,
					activity.book, activity);
			((BookmarkAware) pageEngine).setReadView(this);
		} else {
			pageEngine = new GenericPageLoader(screenWidth, viewHeight, fontColor, fontColorValue, backColor,
					activity.book, activity);
		}
		pageFlipView.setRenderer(pageEngine);
		Intent intent = activity.getIntent();
		// A ChapterIndex extra opens that chapter at its start; startedFromBeginning then stays
		// true only for index 0 or below. Without the extra the saved book position is used and it
		// is true, which autoDownloadBookmark requires.
		if (intent.hasExtra("ChapterIndex")) {
			int index = intent.getIntExtra("ChapterIndex", -1);
			pageEngine.setPosition(index, 0, 0);
			if (index > 0) {
				startedFromBeginning = false;
			} else
				startedFromBeginning = true;
		} else {
			pageEngine.setPosition(activity.book.chapterIndex, activity.book.pageIndex, activity.book.lineIndex);
			startedFromBeginning = true;
		}
		pageEngine.offsetY = pageTopOffset;
		// big5Setting must not be null here; loadSettings always gives it a value.
		pageEngine.setSessionEnabled(big5Setting.equalsIgnoreCase("1"));

		// The old background is recycled before the new one is decoded, so only one scaled copy is
		// alive at a time.
		recycleBitmap(backBitmapTemp);
		backBitmapTemp = createBackBitmap(backBitmapIndex, false);

		if (pageFlipView instanceof ScrollPageView) {
			((ScrollPageView) pageFlipView).setCurrentBitmap(backBitmapTemp);
			ScrollPageView scrollPageView = (ScrollPageView) pageFlipView;
			int height = screenHeight;
			scrollPageView.bindReadPageView();
		}

		pageEngine.backgroundBitmap = backBitmapTemp;
		pageFlipView.setPageBackground(backColor);
		if (pageFlipView instanceof ScrollPageView) {
			((ScrollPageView) pageFlipView).setCurrentBitmap(backBitmapTemp);
		}

		// Night mode overrides the theme: grey text on black, and no background image.
		if (isNight == 1) {
			pageEngine.setTextColor(Color.parseColor("#333333"));
			pageEngine.setBackgroundColor(Color.parseColor("#000000"));
			pageFlipView.setPageBackground(Color.parseColor("#000000"));
			pageEngine.backgroundBitmap = null;
		}

		// Any failure to load or draw the first page is logged and turned into a CLOSE_BOOK
		// message for uiHandler.
		try {
			pageEngine.load(activity.book.filePath);
			if (pageFlipView instanceof ScrollPageView) {
				// The scroll view also needs its footer strip drawn before the first frame.
				pageEngine.drawBackgroundAndFooter(praiseCanvas, activity.dpToPx(30));
				pageFlipView.setBgBitmap(backPraiseBitmap);
			}
			pageEngine.render(backCanvasTemp);

		} catch (Exception ex) {
			ex.printStackTrace();
			uiHandler.sendEmptyMessage(CLOSE_BOOK);
		}
	}

	public static void reserved() {

	}

	/**
	 * The current chapter's stored range decides (read from the database when the item holds none):
	 * a whole range (no preview pages), or no range on a free chapter, takes the praise branch; a
	 * preview, or no range on a VIP chapter, the buy branch. Praise goes straight through when
	 * SettingIsPraise is "1"; otherwise it is confirmed in a dialog first.
	 */
	private void showChapterOptions() {
		ChapterItem currentChapter = ((BookmarkAware) pageEngine).getCurrentChapter();
		if (currentChapter.range == null)
			currentChapter.range = activity.getDataAccess().getChapterRange(
					activity.book.qdBookId, currentChapter.chapterId, activity.app.getQDUserId());
		// The range is fetched once and cached on the item, so later taps reuse it without another
		// query.
		if (currentChapter.range == null ? currentChapter.isVip == 0 : currentChapter.range.previewCount == 0) {
			if (SettingsStore.getString(activity.getDataAccess(), "SettingIsPraise", "0")
					.equalsIgnoreCase("1")) {
				int chapterId = currentChapter.chapterId;
				showPraiseFloat();
			} else {
				Dialog dialog = new Dialog(activity, R.style.QDDialog);
				popupPraiseView = new PraiseDialogView(activity);
				popupPraiseView.setListener(new PraiseClickListener(this, dialog));
				dialog.setContentView(popupPraiseView);
				dialog.show();
			}
		} else {
			Dialog dialog = new Dialog(activity, R.style.QDDialog);
			chapterBuyView = new ChapterBuyDialogView(activity, currentChapter.chapterId, activity.book.qdBookId);
			chapterBuyView.setListener(new BuyDialogListener(this, dialog));
			dialog.setContentView(chapterBuyView);
			dialog.show();
		}
	}

	/**
	 * Persists the renderer's position and progress, then copies the position into activity.book
	 * so an in-process reopen (releaseBitmaps) resumes there. Chapters left is size - current - 1:
	 * with 50 chapters and chapter 10 current it stores 39. A missing third position value is
	 * stored as 1.
	 */
	private void saveReadProgress() {
		if (pageEngine != null) {
			int[] pos = pageEngine.getPosition();
			float progress = pageEngine.getProgress();

			int chaptersLeft = 0;
			if (activity.chapters != null && activity.chapters.size() > 0) {
				chaptersLeft = activity.chapters.size() - pageEngine.getCurrentPage() - 1;
				if (pageEngine instanceof BookmarkAware && pageEngine.isLastPage())
					chaptersLeft = GOTO_LAST_PAGE;
			}
			String chapterName = pageEngine.getChapterTitle();
			activity.getDataAccess().saveProgress(activity.bookId, pos[0], pos[1], pos.length > 2 ? pos[2] : 1,
					progress, chaptersLeft, chapterName);
			activity.book.chapterIndex = pos[0];
			activity.book.pageIndex = pos[1];
			activity.book.lineIndex = pos.length > 2 ? pos[2] : 1;
		}
	}

	/**
	 * Must follow updateScreenSize: all three buffers are recycled and created again at
	 * screenWidth by viewHeight (the strip at 20 dp), and their canvases are rebuilt because the
	 * old ones still point at recycled bitmaps. A new touch listener is set and the dialog host is
	 * re-anchored to the current view.
	 */
	private void resetPageView() {
		pageFlipView.setSize(screenWidth, viewHeight);
		recycleBitmap(backBitmapNew);
		recycleBitmap(backBitmap);
		recycleBitmap(backPraiseBitmap);

		backBitmapNew = Bitmap.createBitmap(screenWidth, viewHeight, Bitmap.Config.ARGB_8888);
		backBitmap = Bitmap.createBitmap(screenWidth, viewHeight, Bitmap.Config.ARGB_8888);
		backPraiseBitmap = Bitmap.createBitmap(screenWidth, activity.dpToPx(20), Bitmap.Config.ARGB_8888);
		backCanvasTemp = new Canvas(backBitmapNew);
		backCanvas = new Canvas(backBitmap);
		praiseCanvas = new Canvas(backPraiseBitmap);

		pageFlipView.setOnTouchListener(new PageTouchListener(this));

		dialogHost.setAnchorView(pageFlipView);
	}

	/**
	 * pageEngine.batteryState acts as the already-praised flag for the chapter and batteryValue as
	 * the count shown. A second praise only shows a toast; the first bumps the count, redraws,
	 * floats an animated "+1" label near the bottom and records the chapter, which needs a
	 * BookmarkAware renderer.
	 */
	private void showPraiseFloat() {
		if (pageEngine.batteryState > 0) {
			activity.toastHelper.showMessage(activity, "此章节已赞过", 0);
		} else {
			pageEngine.batteryValue++;
			pageEngine.batteryState = 1;
			postPageTurn(100L);
			TextView praiseText = new TextView(activity);
			praiseText.setText("+1");
			praiseText.setTextColor(0xFF333333);
			praiseText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.praise_big), null,
					null, null);
			praiseText.setTextSize(activity.dpToPx(26));

			LayoutParams params = new LayoutParams(-2, -2);
			params.setMargins(0, 0, 0, activity.dpToPx(100));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			this.addView(praiseText, params);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.praise_anim);
			anim.setFillAfter(true);
			anim.setAnimationListener(new PraiseAnimationListener(this, praiseText));
			praiseText.setAnimation(anim);
			praiseRecorder.record(((BookmarkAware) pageEngine).getCurrentChapter());
		}
	}

	/**
	 * Keys are matched case-insensitively, and a later duplicate key overwrites an earlier one.
	 * Numeric settings go through Integer.parseInt, so a non-numeric stored value throws out of
	 * this method.
	 */
	private void loadSettings() {

		ArrayList<SettingItem> settings = activity.getDataAccess().getSettingItems();
		for (int i = 0; i < settings.size(); i++) {
			SettingItem item = settings.get(i);
			if (item.key.equalsIgnoreCase("SettingBackColor"))
				backColor = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingBrightness"))
				brightness = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingFontColor"))
				fontColorValue = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingBackImage"))
				backBitmapIndex = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingFontSize"))
				fontColor = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingPageSwitch"))
				pageSwitchMode = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingAutoScroll"))
				autoScrollSpeed = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingBig5"))
				big5Setting = item.value;
			else if (item.key.equalsIgnoreCase("SettingScreenOrientation"))
				screenOrientation = item.value;
			else if (item.key.equalsIgnoreCase("SettingWakeLock"))
				wakeLockMode = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingIsNight"))
				isNight = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingSystemBrightness"))
				systemBrightness = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingFullScreen"))
				fullScreen = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingBackImagePath"))
				backImagePath = item.value;
			else if (item.key.equalsIgnoreCase("SettingVolumeKeyPage"))
				volumeKeyPage = Integer.parseInt(item.value);
			else if (item.key.equalsIgnoreCase("SettingAutoDownloadNextChapter"))
				autoDownloadNextChapter = item.value == null ? true : item.value.equalsIgnoreCase("1");
		}
		// A stored color of 0 is treated as unset: text defaults to black and background to white.
		if (fontColorValue == 0)
			fontColorValue = Color.parseColor("#000000");

		if (backColor == 0)
			backColor = Color.parseColor("#FFFFFF");

		// Without a stored value, traditional text is turned on only when the default locale's
		// country is "TW".
		if (big5Setting == null) {
			String langName = Locale.getDefault().getCountry();
			boolean simplified = !langName.equalsIgnoreCase("tw");
			if (simplified)
				big5Setting = "0";
			else
				big5Setting = "1";
		}

		if (pageSwitchMode == -1) {
			pageSwitchMode = 1;
			SettingsStore.putString(activity.getDataAccess(), "SettingPageSwitch",
					String.valueOf(pageSwitchMode));
		}

		// With no fixed orientation setting (missing or "0"), the current configuration's
		// orientation value is requested.
		if (screenOrientation == null || screenOrientation.equalsIgnoreCase("0")) {
			int orientation = getResources().getConfiguration().orientation;
			activity.setRequestedOrientation(orientation);
		}

		// The volume-key setting is always written back, so a default value becomes stored after
		// the first load.
		SettingsStore.putString(activity.getDataAccess(), "SettingVolumeKeyPage", String.valueOf(volumeKeyPage));
	}

	/**
	 * Leaves auto-scroll: clears the flag, builds a fresh view for pageSwitchMode with new
	 * buffers, queues a redraw and restores the shared touch handler.
	 */
	private void resetReadView() {
		isAutoScrolling = false;
		initPageView();
		resetPageView();
		postPageTurn(100L);
		this.removeAllViews();
		this.addView(pageFlipView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		pageFlipView.setTouchHandler(touchHandler);
	}

	/**
	 * screenHeight keeps the visible height, while the scroll view gets a viewHeight twice as
	 * tall. Example: a 1280-pixel display in full screen gives screenHeight 1280 and viewHeight
	 * 2560 for ScrollPageView, so its bitmaps hold two screens.
	 */
	private void updateScreenSize() {
		if (fullScreen == 1) {
			screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			viewHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		} else {
			screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			viewHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - titleBarOffset;
		}
		screenHeight = viewHeight;
		if (pageFlipView instanceof ScrollPageView)
			viewHeight *= 2;
	}

	Handler uiHandler = new ReadPageHandler(this);

	/**
	 * Values outside 0..10 are ignored; the chosen step is stored and turned into a spacing factor
	 * by BasePageRenderer.lineSpacingMultiplier.
	 */
	private void setLineHeight(int i) {
		String str = SettingsStore.getString(activity.getDataAccess(), "SettingLineHeight", "3");
		int lineHeight = Integer.valueOf(str);
		if (i > 10 || i < 0)
			return;
		lineHeight = i;
		SettingsStore.putString(activity.getDataAccess(), "SettingLineHeight", Integer.toString(lineHeight));
		// the page is laid out again from its start, as for a new font size
		int[] pos = pageEngine.getPosition();
		pageEngine.setLineSpacing(BasePageRenderer.lineSpacingMultiplier(lineHeight));
		pageEngine.setPosition(pos[0], pos[1], pos.length > 2 ? pos[2] : 0);
		try {
			pageEngine.turnForward();
		} catch (Exception e) {
			e.printStackTrace();
		}
		postPageTurn(100L);
	}

	public void onStartReading() {
		postPageTurn(100L);
	}

	// The renderer shows the expired page and asks to download again; the page is redrawn.
	public void onChapterExpired(ChapterItem chapter) {
		postPageTurn(100L);
	}

	/**
	 * Only records a CloseBook tracking event with the book ID and chapter index.
	 */
	public void showBookmarkSaving() {
		activity.trackEvent("CloseBook", String.valueOf(activity.book.qdBookId), "", "CloseBook",
				String.valueOf(activity.book.chapterIndex), activity.app.statPageId);
	}

	/**
	 * Switches to background theme index and saves it: createBackBitmap is called with isBar true,
	 * so a built-in theme also resets the text color, and both values are stored. Choosing a theme
	 * also turns night mode off.
	 */
	public void downloadBookmarkBar(int index) {
		backBitmapIndex = index;
		recycleBitmap(backBitmapTemp);

		backBitmapTemp = createBackBitmap(backBitmapIndex, true);
		pageEngine.backgroundBitmap = backBitmapTemp;
		refreshBackground();
		pageFlipView.setPageBackground(backColor);
		pageEngine.setTextColor(fontColorValue);
		postPageTurn(100L);

		SettingsStore.putString(activity.getDataAccess(), "SettingBackImage", Integer.toString(backBitmapIndex));
		SettingsStore.putString(activity.getDataAccess(), "SettingFontColor", Integer.toString(fontColorValue));

		if (isNight == 1) {
			isNight = 0;
			SettingsStore.putString(activity.getDataAccess(), "SettingIsNight", String.valueOf(isNight));
		}
	}

	/**
	 * Runs the download on a worker thread; the reference is kept so onDestroyCleanup can join it.
	 */
	public void downloadBookmark(boolean isAuto) {
		activity.toastHelper.showMessage(activity, "正在下载书签...", 0);
		bookmarkThread = new Thread(new BookmarkDownloadRunnable(this, isAuto));
		bookmarkThread.start();
	}

	public void exitReading() {
		dialogHost.dismissAll();
		activity.finish();
	}

	/**
	 * The picked image comes back to onActivityResult under request code 101.
	 */
	public void pickBackgroundImage() {
		Intent oIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		oIntent.addCategory(Intent.CATEGORY_OPENABLE);
		oIntent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(oIntent, "选择图片"), 101);
	}

	/**
	 * Marks the popup status setting as "0", then shows a full-screen popup; any exception thrown
	 * while showing it is ignored.
	 */
	public void showPraisePopup() {
		SettingsStore.putString(activity.getDataAccess(), "SettingPraisePopupWindowStatus", "0");
		View praiseDialogue = layoutInflater.inflate(R.layout.praise_popupwindow, null);

		TextView textButton = (TextView) praiseDialogue.findViewById(R.id.cancel_praise_btn);
		textButton.setOnClickListener(new CancelPraiseClickListener(this));

		int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		praisePopup = new PopupWindow(praiseDialogue, screenWidth, screenHeight - 15);
		praisePopup.setWidth(-1);
		praisePopup.setHeight(-1);
		praisePopup.setFocusable(true);
		praisePopup.setTouchable(true);
		praisePopup.setOutsideTouchable(true);
		praisePopup.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
		praisePopup.setBackgroundDrawable(new BitmapDrawable());
		try {
			praisePopup.showAtLocation(this, Gravity.CENTER, 0, 20);
			praisePopup.update();
		} catch (Exception ex) {

		}
	}

	/**
	 * Does anything only for the scroll view, which needs its footer strip and background redrawn
	 * as well as the page.
	 */
	public void refreshBackground() {
		if (pageFlipView instanceof ScrollPageView) {
			pageEngine.drawBackgroundAndFooter(praiseCanvas, activity.dpToPx(30));
			pageFlipView.setBgBitmap(backPraiseBitmap);
			((ScrollPageView) pageFlipView).setCurrentBitmap(backBitmapTemp);
			refreshPageView();
		}
	}

	public void openMoreActivity() {
		dialogHost.dismissAll();
		Intent intent = new Intent();
		intent.setClass(activity, MoreActivity.class);
		activity.startActivityForResult(intent, 3);
	}

	/**
	 * Must be paired with onResumeReading, which registers systemReceiver; unregistering a
	 * receiver that was never registered throws IllegalArgumentException.
	 */
	public void onPauseReading() {
		settingsCache.reset(activity);
		WindowHelper.apply(activity.getWindow());
		activity.unregisterReceiver(systemReceiver);
		saveReadProgress();
		activity.trackEvent("PauseBook", String.valueOf(activity.book.qdBookId), "", "PauseBook",
				String.valueOf(activity.book.chapterIndex), activity.app.statPageId);
	}

	/**
	 * Custom brightness is applied only when systemBrightness is 0; battery broadcasts go to
	 * systemReceiver until the next pause.
	 */
	public void onResumeReading() {
		if (systemBrightness == 0) {
			settingsCache.setBrightness(activity, brightness);
		}
		WindowHelper.apply(activity.getWindow());
		activity.registerReceiver(systemReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
		activity.trackEvent("ResumeBook", String.valueOf(activity.book.qdBookId), "", "ResumeBook",
				String.valueOf(activity.book.chapterIndex), activity.app.statPageId);
	}

	/**
	 * Steps the font size up or down by one within 12..92; at a limit nothing happens.
	 */
	public void changePageDirection(boolean isNext) {
		if (isNext) {
			if (fontColor < 92)
				changeFontSize(fontColor + 1);
		} else {
			if (fontColor > 12)
				changeFontSize(fontColor - 1);
		}
	}

	/**
	 * Rebuilds everything for the current window size: saves progress, drops the page and
	 * background buffers, measures again, allocates new buffers and creates a new renderer with
	 * openReader. The renderer reopens at the position just saved into activity.book, unless the
	 * launching intent carries ChapterIndex, in which case that chapter is opened again.
	 */
	public void releaseBitmaps() {
		saveReadProgress();
		if (backBitmapNew != null)
			backBitmapNew.recycle();
		if (backBitmap != null)
			backBitmap.recycle();
		if (backBitmapTemp != null)
			backBitmapTemp.recycle();
		backBitmapNew = null;
		backBitmap = null;
		backBitmapTemp = null;
		// The dialog host's cached copies point into the recycled buffers, so they are cleared
		// too.
		dialogHost.pageBitmap = null;
		dialogHost.praiseBitmap = null;
		updateScreenSize();
		resetPageView();
		openReader();
		pageFlipView.setBitmaps(backBitmapNew, backBitmapNew);
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * The stored flag is read at most once per view; after the hint is shown, HELP_PRAISE_LOADED
	 * is saved, so the hint never appears again.
	 */
	public void showHelpPraise() {
		if (helpPraiseShown == HELP_PRAISE_NOT_LOADED)
			helpPraiseShown = Integer.parseInt(SettingsStore.getString(activity.getDataAccess(),
					"SettingShowHelpPraise", String.valueOf(HELP_PRAISE_NOTSHOWN)));

		if (helpPraiseShown != HELP_PRAISE_LOADED && !activity.isFinishing()) {
			PraiseHintView praiseHintView = new PraiseHintView(activity);
			final PopupWindow popupWindow = new PopupWindow(praiseHintView, -1, -1);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			popupWindow.setTouchInterceptor(new PopupOutsideTouchDismisser(this, popupWindow));
			dialogHost.dismissAll();
			// Open dialogs are dismissed first and the popup is shown 100 ms later from the view's
			// queue.
			pageFlipView.postDelayed(new HintPopupShowRunnable(this, praiseHintView, popupWindow), 100L);
			SettingsStore.putString(activity.getDataAccess(), "SettingShowHelpPraise",
					String.valueOf(HELP_PRAISE_LOADED));
			helpPraiseShown = HELP_PRAISE_LOADED;
		}
	}

	/**
	 * Swaps in an AnimatedPageView. The current page goes into backBitmapNew and the next into
	 * backBitmap. If the book is already on its last page, the normal view comes back.
	 */
	public void enterAutoScroll() {
		dialogHost.dismissAll();
		isAutoScrolling = true;
		activity.toastHelper.showMessage(activity, "您已进入自动滚动模式，点击屏幕退出", 1);
		pageFlipView = new AnimatedPageView(activity);
		pageFlipView.setSize(screenWidth, viewHeight);
		pageEngine.render(backCanvasTemp);
		try {
			pageEngine.turnForward();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (pageEngine.isLastPage()) {
			activity.toastHelper.showMessage(activity, "当前已经是最后一页", 0);
			resetReadView();
			return;
		}

		pageEngine.render(backCanvas);
		pageFlipView.setOnTouchListener(new ContentTouchListener(this));
		pageFlipView.setBitmaps(backBitmapNew, backBitmap);
		this.removeAllViews();
		this.addView(pageFlipView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The auto-scroll thread starts only after the new view is in place and both pages are
		// rendered.
		readThread = new Thread(new ReadRunnable(this));
		readThread.start();
	}

	/**
	 * The bookmark keeps the chapter index, the page value as scrollTop, the overall progress and
	 * the page text as its title.
	 */
	public void addBookmark() {
		dialogHost.dismissAll();
		BookChapter bookmark = new BookChapter();
		bookmark.bookId = activity.bookId;
		bookmark.timestamp = System.currentTimeMillis();
		bookmark.title = pageEngine.getPageText();
		int[] pos = pageEngine.getPosition();
		float progress = pageEngine.getProgress();
		bookmark.chapterIndex = pos[0];
		bookmark.scrollTop = pos[1];
		bookmark.progress = progress;
		activity.getDataAccess().addBookmark(bookmark);
		activity.toastHelper.showMessage(activity, "加入书签成功", 0);
	}

	public void dismissPraisePopup() {
		try {
			if (praisePopup != null)
				praisePopup.dismiss();
		} catch (Exception ex) {

		}
	}

	/**
	 * Takes a percentage: 45 becomes 0.45 for the renderer.
	 */
	public void setProgressPercent(float progress) {
		pageEngine.setProgress(progress / 100f);
		postPageTurn(100L);
	}

	/**
	 * Stores the mode, swaps in the matching view with the shared touch handler, and rebuilds
	 * buffers and renderer, since the scroll view needs twice the height.
	 */
	public void setPageSwitchMode(int switchMode) {
		pageSwitchMode = switchMode;
		SettingsStore.putString(activity.getDataAccess(), "SettingPageSwitch", Integer.toString(pageSwitchMode));
		initPageView();
		pageFlipView.setTouchHandler(touchHandler);
		releaseBitmaps();
	}

	public void goToPosition(int chapterIndex, int pageIndex, int lineIndex) {
		dialogHost.dismissAll();
		pageEngine.gotoPosition(chapterIndex, pageIndex, lineIndex);
		postPageTurn(100L);
	}

	BroadcastReceiver systemReceiver = new BatteryReceiver(this);
	Thread readThread;
	boolean isAutoScrolling = false;

	/**
	 * Request codes: 1 is the chapter list (download all, jump to a position or to a chapter), 2
	 * is the buy screen (redraw after 200 ms), 3 is the more-settings screen (reload settings and
	 * rebuild everything), and 101 is the image picker.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode != Activity.RESULT_CANCELED && resultCode == Activity.RESULT_OK && data != null) {
				if (data.hasExtra("IsDownloadAll")) {
					openDownloadedBooks();
				} else {
					if (data.hasExtra("GoToToPosition")) {
						int[] pos = data.getIntArrayExtra("GoToToPosition");
						if (pos != null) {
							goToPosition(pos[0], pos[1], pos.length > 2 ? pos[2] : 0);
						}
					}

					if (data.hasExtra("GoToChapter")) {
						int index = data.getIntExtra("GoToChapter", -1);
						if (index >= 0)
							goToChapter(index);
					}
				}
			}
		} else if (requestCode == 2) {
			if (resultCode != Activity.RESULT_CANCELED && resultCode == Activity.RESULT_OK) {
				postPageTurn(200L);
			}
		} else if (requestCode == 3) {
			// Settings may have changed anything, so they are reloaded and the view, window flags,
			// buffers and renderer are all rebuilt.
			loadSettings();
			initPageView();
			pageFlipView.setTouchHandler(touchHandler);
			if (fullScreen == 1)
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			else
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			releaseBitmaps();
		} else if (requestCode == 101) {
			if (resultCode == Activity.RESULT_CANCELED) {
				activity.toastHelper.showMessage(activity, "选取图片失败", 1);
			} else if (resultCode == Activity.RESULT_OK) {
				// The picked image is resolved to a file path through the MediaStore DATA column;
				// a missing cursor, missing column or empty result shows the failure toast.
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
				int actual_image_column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (actual_image_column_index < 0 || !cursor.moveToFirst()) {
					activity.toastHelper.showMessage(activity, "选取图片失败", 1);
					return;
				}
				String path = cursor.getString(actual_image_column_index);
				SettingsStore.putString(activity.getDataAccess(), "SettingBackImagePath", path);

				backImagePath = path;

				// Index -1 selects the user image at the path just saved.
				downloadBookmarkBar(-1);
			}
		}
	}

	/**
	 * Each built-in index also sets backColor, and when isBar is true it sets fontColorValue too;
	 * -1 decodes the user file with white as the color. An unknown index or an undecodable file
	 * returns null. A decoded image is scaled to the full view size after updateScreenSize, so the
	 * scroll view gets a double-height image.
	 */
	private Bitmap createBackBitmap(int index, boolean isBar) {
		Bitmap bitmap = null;
		Resources res = getResources();
		switch (index) {
		case 1:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.readbg1);
			backColor = -598871;
			if (isBar)
				fontColorValue = Color.parseColor("#000000");
			break;
		case 2:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.readbg2);
			backColor = -2628114;
			if (isBar)
				fontColorValue = Color.parseColor("#3b494c");
			break;
		case 3:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.readbg3);
			backColor = -11250604;
			if (isBar)
				fontColorValue = Color.parseColor("#d8d8d8");
			break;
		case 4:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.readbg4);
			backColor = -2631721;
			if (isBar)
				fontColorValue = Color.parseColor("#333333");
			break;
		case 5:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.readbg5);
			backColor = -996701;
			if (isBar)
				fontColorValue = Color.parseColor("#4f2903");
			break;
		case 6:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.readbg6);
			backColor = -5465217;
			if (isBar)
				fontColorValue = Color.parseColor("#000000");
			break;
		case -1:
			bitmap = BitmapFactory.decodeFile(backImagePath);
			backColor = -1;
			break;
		default:
			bitmap = null;
		}
		if (bitmap != null) {
			updateScreenSize();
			bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, viewHeight, true);
		}
		return bitmap;
	}

	/**
	 * Each call queues another run of the same runnable; calls made close together are not merged.
	 */
	private void postPageTurn(long delay) {
		uiHandler.postDelayed(pageTurnRunnable, delay);
	}

	/**
	 * Accepts null and already-recycled bitmaps.
	 */
	private static void recycleBitmap(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled())
			bmp.recycle();
	}

	public void showLoginView() {
		dialogHost.dismissAll();
		activity.requireLogin();
	}

	/**
	 * Skips chapters that are downloaded (1), or downloaded with an expiry time still in the
	 * future (2); otherwise the chapter is downloaded only when autoDownloadNextChapter is on.
	 */
	public void showChapterOptions(int paidChapters, ChapterItem chapter) {
		if (chapter.isDownloaded == 1 || (chapter.isDownloaded == 2 && chapter.expiredTime > System.currentTimeMillis()))
			return;
		if (autoDownloadNextChapter)
			activity.bookUpdateHelper.downloadChapter(paidChapters, chapter);
	}

	/**
	 * Runs the page-turn state machine for the view. A down event renders the current page and
	 * tries to turn, a move may re-target the turn when the drag changes direction, and an up
	 * event may open the read menu. Events for other views and events while paused go no further.
	 * bindGesture must already have set gestureOverlay.
	 */
	private boolean handleTouch(View v, MotionEvent event) {
		if (activity.isPaused())
			return false;
		if (v == pageFlipView) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchMode = 0;
				if (pageFlipView.isFlipping()) {
					if (pageFlipView instanceof ScrollPageView) {
						pageFlipView.onFinish();
					}
				}
				isPageTurning = false;
				gestureOverlay.setEnabled(false);
				touchPoint.set(event.getX(), event.getY());
				pageFlipView.setOffsetFactor(event.getX());
				// While text-to-speech is playing, a tap only stops it and is consumed.
				if (ttsEngine != null && ttsEngine.isPlaying) {
					ttsEngine.stop();
					return true;
				}
				// A tap in the middle third arms the menu for the up event. For BookmarkAware it
				// also enables gestures and opens chapter options when the buy button is hit.
				if (isCenterTouch(event)) {
					if (pageEngine instanceof BookmarkAware)
						gestureOverlay.setEnabled(true);
					clickEnabled = true;
					isScrolling = true;
					if (pageEngine instanceof BookmarkAware
							&& ((BookmarkAware) pageEngine).isInBuyButton(touchPoint)) {
						showChapterOptions(((BookmarkAware) pageEngine).getCurrentChapter());
						return false;
					}
					return true;
				}
				// Bottom strip: the middle fifth of the width and 30 dp tall. Example: with width
				// 720 it spans x 288 to 432. Its bottom edge is screenHeight for the scroll view,
				// because viewHeight is doubled there.
				Rect rect = new Rect();
				rect.left = screenWidth / 5 * 2;
				rect.right = screenWidth / 5 * 3;

				if (pageFlipView instanceof ScrollPageView) {
					rect.bottom = screenHeight;
					rect.top = screenHeight - activity.dpToPx(30);
				} else {
					rect.bottom = viewHeight;
					rect.top = viewHeight - activity.dpToPx(30);
				}
				boolean paidTouched = rect.contains((int) event.getX(), (int) event.getY());
				if (paidTouched) {
					boolean canBuy = false;
					if (pageEngine instanceof BookmarkAware) {
						ChapterItem item = ((BookmarkAware) pageEngine).getCurrentChapter();
						canBuy = ((BookmarkAware) pageEngine).canShowHelpPraise(item);
					}
					if (canBuy) {
						showChapterOptions();
						clickEnabled = false;
						return false;
					}
				}
				// touchDownTime is recorded here so refreshPageView holds off redraws while this
				// turn animates.
				clickEnabled = false;
				if (!clickEnabled) {
					touchDownTime = System.currentTimeMillis();
				}
				// The page before the turn goes into backBitmapNew before the renderer moves.
				pageEngine.render(backCanvasTemp);

				// The no-animation view handles the touch itself; the turn waits for the move
				// event.
				if (pageFlipView instanceof PageViewNone) {
					isTouchFlipping = true;
					pageFlipView.handleTouch(event);
					return true;
				}

				isTouchFlipping = false;

				pageFlipView.onDragStart(event.getX(), event.getY());
				isPageTurning = true;

				// Backward turn. If turnBackward reports no change, the event ends here. On the
				// first page the view is disabled so the drag cannot animate; it is enabled again
				// by the next event that reaches the end of this method.
				if (pageFlipView.isStartInUpperHalf()) {
					try {
						boolean turned = pageEngine.turnBackward();
						touchMode = 1;
						if (!turned)
							return true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if (pageEngine.isFirstPage()) {
						activity.toastHelper.showMessage(activity, "当前已经是第一页", 0);
						pageEngine.render(backCanvasTemp);
						pageFlipView.enabled = false;
						return true;
					}
					pageEngine.render(backCanvas);
				} else {
					// On the last page nothing is animated. While the chapter list is loading, a
					// toast shows and a redraw is retried after one second. A book with a positive
					// qdBookId opens the last-page screen and closes the reader; others only show
					// a toast.
					if (pageEngine.isLastPage()) {
						if(activity.isLoading) {
							activity.toastHelper.showMessage(activity, "正在更新章节列表，请稍候", 0);
							postPageTurn(1000L);
							return false;
						}
						if (activity.book.qdBookId > 0) {
							Intent intent = new Intent(activity, ShowBookLastPageActivity.class);
							intent.putExtra("QDBookId", activity.book.qdBookId);
							intent.putExtra("BookId", activity.book.bookId);
							activity.startActivity(intent);
							exitReading();
						}
						if (activity.book.qdBookId <= 0) {
							activity.toastHelper.showMessage(activity, "当前已经是最后一页", 0);
						}
						return false;
					}
					try {
						boolean turned = pageEngine.turnForward();
						touchMode = 2;
						if (!turned)
							return true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					pageEngine.render(backCanvas);
				}
				// Both pages are ready, so any running animation is stopped and the pair is handed
				// to the view.
				isDragging = true;
				pageFlipView.abortScroll();
				pageFlipView.setBitmaps(backBitmapNew, backBitmap);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// A move that stays in the middle third keeps a pending menu tap; leaving it
				// cancels the tap.
				if (isCenterTouch(event)) {
					if (clickEnabled)
						return true;
				} else if (clickEnabled) {
					clickEnabled = false;
				}
				int area = pageFlipView.getDirection(event.getX(), event.getY());

				// A new non-zero direction area marks the drag as re-targeted, so one of the
				// branches below may turn again.
				if (area != lastTouchMode && area != 0)
					isDragging = true;

				// Turns forward when a no-animation drag heads into area 1, or when the drag
				// reverses into the forward direction; the backward branch below is the mirror
				// case for area 2.
				if ((area == 1 && isTouchFlipping)
						|| (pageFlipView.isStartInUpperHalf() && area == 1 && isDragging)
						|| (!pageFlipView.isStartInUpperHalf() && lastTouchMode == 2 && isDragging)) {
					if (isTouchFlipping) {
						pageFlipView.onDragStart(event.getX(), event.getY());
						isTouchFlipping = false;
						pageFlipView.onDown(event);
					} else {
						pageEngine.pause();
					}
					isPageTurning = true;
					isDragging = false;
					lastTouchMode = area;

					// The same last-page handling as on touch down, except that a redraw is queued
					// before leaving.
					if (pageEngine.isLastPage()) {
						if(activity.isLoading) {
							activity.toastHelper.showMessage(activity, "正在更新章节列表，请稍候", 0);
							postPageTurn(1000L);
							return false;
						}
						if (activity.book.qdBookId > 0) {
							postPageTurn(100L);
							Intent intent = new Intent(activity, ShowBookLastPageActivity.class);
							intent.putExtra("QDBookId", activity.book.qdBookId);
							intent.putExtra("BookId", activity.book.bookId);
							activity.startActivity(intent);
							exitReading();
						}
						return false;
					}
					try {
						if (!pageEngine.turnForward())
							return true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					pageEngine.render(backCanvas);
					pageFlipView.abortScroll();
					pageFlipView.setBitmaps(backBitmapNew, backBitmap);
					isPageTurning = true;
				} else if ((area == 2 && isTouchFlipping)
						|| (!pageFlipView.isStartInUpperHalf() && area == 2 && isDragging)
						|| (pageFlipView.isStartInUpperHalf() && lastTouchMode == 1 && isDragging)) {
					if (isTouchFlipping) {
						pageFlipView.onDragStart(event.getX(), event.getY());
						pageFlipView.onDown(event);
						isTouchFlipping = false;
					} else {
						pageEngine.pause();
					}

					isPageTurning = true;
					isDragging = false;
					lastTouchMode = area;
					try {
						if (!pageEngine.turnBackward())
							return true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if (pageEngine.isFirstPage()) {
						activity.toastHelper.showMessage(activity, "当前已经是第一页", 0);
						pageEngine.render(backCanvasTemp);
						return true;
					}
					pageEngine.render(backCanvas);
					pageFlipView.abortScroll();
					pageFlipView.setBitmaps(backBitmapNew, backBitmap);
					isPageTurning = true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				SettingItem menuSetting = activity.getDataAccess().getSetting("SettingPopMenu");
				isDragging = false;
				isScrolling = false;
				lastTouchMode = 0;

				pageFlipView.setOffsetFactor(0.0F);
				if (activity.book.filePath.toLowerCase().endsWith(".epub"))
					if (pageEngine != null)
						if (pageEngine.onTouchEvent(event))
							return false;
				if (pageEngine instanceof BookmarkAware)
					gestureOverlay.setEnabled(true);

				if (gestureOverlay.isEnabled() && gestureOverlay.isGesturing()) {
					return true;
				} else {
					// The read menu opens on an armed middle tap when SettingPopMenu is absent or
					// stored as "0".
					if (menuSetting == null) {
						if (isCenterTouch(event) && clickEnabled) {
							dialogHost.showReadPopup(this);
							return true;
						}
					} else {
						if (menuSetting != null && menuSetting.value.equalsIgnoreCase("0"))
							if (isCenterTouch(event) && clickEnabled) {
								dialogHost.showReadPopup(this);
								return true;
							}
					}
				}
			}
			// Scroll view on its first page: the event is consumed here and never reaches the
			// view.
			if (pageFlipView instanceof ScrollPageView && pageEngine.isFirstPage()
					&& pageFlipView.getOffsetFactor() < event.getY()) {
				if (event.getAction() != MotionEvent.ACTION_UP) {
					event.getAction();
				}
				return true;
			}
			// The rest of the event goes to the view only during a turn and outside a middle tap;
			// the renderer is paused whenever the view reports it handled the event.
			pageFlipView.enabled = true;
			if (!isScrolling && pageFlipView instanceof PageViewNone && pageFlipView.handleTouch(event)) {
				pageEngine.pause();
			} else if (isPageTurning && !isScrolling && pageFlipView.handleTouch(event)) {
				pageEngine.pause();
			}
			return true;
		}
		return true;
	}

	public void showResetDialog() {
		ResetClickListener restartListener = new ResetClickListener(this);
		if (!activity.isFinishing())
			new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.tishi))
					.setIcon(android.R.drawable.ic_dialog_info).setMessage("重新启动软件以重置所有设置")
					.setPositiveButton("确认", restartListener).setNegativeButton("取消", null).show();
	}

	/**
	 * Joining the worker threads blocks the calling thread until the chapter and bookmark work
	 * finishes, so they cannot draw into buffers recycled below. Progress is saved before the
	 * buffers are released.
	 */
	public void onDestroyCleanup() {
		if (ttsEngine != null)
			ttsEngine.release();

		if (chapterThread != null)
			try {
				chapterThread.join();
			} catch (InterruptedException exception) {
				exception.printStackTrace();
			}

		if (bookmarkThread != null)
			try {
				bookmarkThread.join();
			} catch (InterruptedException exception) {
				exception.printStackTrace();
			}

		saveReadProgress();
		dismissDialog(progressDialog);
		isAutoScrolling = false;
		if (autoScrollTimer != null)
			autoScrollTimer.cancel();

		if (backBitmapNew != null)
			backBitmapNew.recycle();
		if (backBitmap != null)
			backBitmap.recycle();
		if (backBitmapTemp != null)
			backBitmapTemp.recycle();
		backBitmapNew = null;
		backBitmap = null;
		backBitmapTemp = null;
	}

	private int helpReaderShown = -1;
	PraiseDialogView popupPraiseView;

	/**
	 * Works like showHelpPraise with the ShowHelpReader flag: shown at most once, then stored as
	 * "1".
	 */
	public void showHelpReaderView() {
		if (helpReaderShown == -1)
			helpReaderShown = Integer.parseInt(SettingsStore.getString(this.activity.getDataAccess(),
					"ShowHelpReader", "0"));

		if (helpReaderShown != 1 && !activity.isFinishing()) {
			TextReadHelpView helpView = new TextReadHelpView(activity);
			final PopupWindow popupWindow = new PopupWindow(helpView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			popupWindow.setTouchInterceptor(new PopupOutsideTouchListener(this, popupWindow));
			dialogHost.dismissAll();
			pageFlipView.postDelayed(new PopupShowRunnable(this, popupWindow), 100L);
			SettingsStore.putString(this.activity.getDataAccess(), "ShowHelpReader", "1");
			helpReaderShown = 1;
		}
	}

	/**
	 * 0 and unknown codes do nothing. -1 asks for login, -2 reports a network failure and -3 a
	 * user mismatch, and each of these first dismisses the progress dialog.
	 */
	public void onDownloadResult(int result) {
		if (result != 0) {
			if (result == -1) {
				dismissDialog(progressDialog);
				activity.requireLogin();
			} else if (result == -2) {
				dismissDialog(progressDialog);
				activity.toastHelper.showMessage(activity, "下载失败，请检查网络", 0);
			} else if (result == -3) {
				dismissDialog(progressDialog);
				activity.toastHelper.showMessage(activity, "下载用户和当前用户不匹配，无法更新", 1);
			}
		}
	}

	private int helpPraiseShown = HELP_PRAISE_NOT_LOADED;
	/**
	 * Direction area of the last re-targeted drag; 0 between gestures.
	 */
	private int lastTouchMode = 0;
	private boolean isScrolling = false;
	private boolean isDragging = false;
	public boolean autoDownloadNextChapter = true;
	PointF touchPoint = new PointF();

	/**
	 * Shared redraw task queued by postPageTurn.
	 */
	Runnable pageTurnRunnable = new PageTurnRunnable(this);
	public TtsController ttsEngine;

	/**
	 * getCurrentPage is used as the chapter index and checked against the title count: with 20
	 * titles, index 19 does not jump.
	 */
	public void nextChapter() {
		int index = pageEngine.getCurrentPage();
		int total = pageEngine.getChapterTitles().length;
		boolean canJump = (index + 1) < total;
		if (canJump) {
			pageEngine.gotoChapter(index + 1);
			postPageTurn(100L);
		}
	}

	/**
	 * Reads the stored step, default 3, and moves it by one within 0..10.
	 */
	public void changeLineHeight(boolean add) {
		String str = SettingsStore.getString(activity.getDataAccess(), "SettingLineHeight", "3");
		int lineHeight = Integer.valueOf(str);
		if (add) {
			if (lineHeight < 10) {
				setLineHeight(++lineHeight);
			}
		} else {
			if (lineHeight > 0) {
				setLineHeight(--lineHeight);
			}
		}

	}

	/**
	 * With b true, val becomes the text color. Otherwise val becomes a plain background color, and
	 * backBitmapIndex is stored as -999, which matches no case in createBackBitmap, so later
	 * rebuilds keep no image. Either choice turns night mode off.
	 */
	public void changeBackground(boolean b, int val) {
		if (b) {
			fontColorValue = val;
			SettingsStore.putString(activity.getDataAccess(), "SettingFontColor", Integer.toString(fontColorValue));
			pageEngine.setTextColor(fontColorValue);
		} else {
			backColor = val;
			backBitmapIndex = -999;
			pageEngine.backgroundBitmap = null;
			SettingsStore.putString(activity.getDataAccess(), "SettingBackImage", Integer.toString(backBitmapIndex));
			SettingsStore.putString(activity.getDataAccess(), "SettingBackColor", Integer.toString(backColor));
			pageEngine.setBackgroundColor(backColor);
			pageFlipView.setPageBackground(backColor);
		}
		if (isNight == 1) {
			isNight = 0;
			SettingsStore.putString(activity.getDataAccess(), "SettingIsNight", String.valueOf(isNight));
		}
		postPageTurn(100L);
	}

	/**
	 * Redraws only when no turn animation is running and at least 2000 ms have passed since
	 * touchDownTime. The current page goes into both slots, so the view shows a still page;
	 * exceptions are ignored.
	 */
	public void refreshPageView() {
		if (pageFlipView != null && pageEngine != null && !pageFlipView.isFlipping()
				&& System.currentTimeMillis() - touchDownTime >= 2000L) {
			try {
				pageEngine.render(backCanvasTemp);
				if (pageFlipView instanceof ScrollPageView) {
					pageEngine.drawBackgroundAndFooter(praiseCanvas, activity.dpToPx(30));
					pageFlipView.setBgBitmap(backPraiseBitmap);
				}
				pageFlipView.resetPosition();
				pageFlipView.setBitmaps(backBitmapNew, backBitmapNew);
				pageFlipView.postInvalidate();
			} catch (Exception ex) {

			}
		} else {
			String e = "拦截了！！！！！isAnimation:" + pageFlipView.isFlipping() + ","
					+ (System.currentTimeMillis() - touchDownTime);
		}
	}

	public void ttsNext() {
		ttsEngine.stop();
	}

	boolean isNightPending = false;

	/**
	 * Despite the name, this sets a custom brightness from 1 to 10, stores it, switches off system
	 * brightness and applies it at once; other values are ignored.
	 */
	public void setNightMode(int percentage) {
		if (percentage > 0 && percentage <= 10) {
			brightness = percentage;
			systemBrightness = 0;
			SettingsStore.putString(activity.getDataAccess(), "SettingBrightness", Integer.toString(brightness));
			SettingsStore.putString(activity.getDataAccess(), "SettingSystemBrightness", "0");
			settingsCache.setBrightness(activity, brightness);
			WindowHelper.apply(activity.getWindow());
		}
	}

	/**
	 * Moves to the chapter after getCurrentPage, passing index + 1 to gotoChapter without
	 * comparing it to the chapter count, as nextChapter does.
	 */
	public void nextPage() {
		if (pageEngine != null) {
			int index = pageEngine.getCurrentPage();
			pageEngine.gotoChapter(index + 1);
			postPageTurn(100L);
		}
	}

	/**
	 * Stops at chapter 0: from index 0 the computed -1 is not used.
	 */
	public void prevPage() {
		int index = pageEngine.getCurrentPage() - 1;
		boolean canJump = index >= 0;
		if (canJump) {
			pageEngine.gotoChapter(index);
			postPageTurn(100L);
		}
	}

	/**
	 * Speed 50 preselects the second item and 100 the third; any other speed preselects the first.
	 */
	public void showAutoScrollDialog() {
		int current = 0;
		if (autoScrollSpeed == 50)
			current = 1;
		if (autoScrollSpeed == 100)
			current = 2;
		if (!activity.isFinishing())
			new AlertDialog.Builder(activity).setTitle("自动滚屏速度").setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(new String[] { "快速", "中等", "慢速" }, current, new AutoScrollSpeedListener(this))
					.setNegativeButton("取消", null).show();
	}

	/**
	 * Opens a color picker: true edits the text color with black as the default, false the
	 * background with white. The choice is remembered in isNightPending.
	 */
	public void setBrightness(boolean isNight) {
		isNightPending = isNight;
		int defaultColor = isNightPending ? Color.parseColor("#000000") : Color.parseColor("#FFFFFF");
		if (!activity.isFinishing()) {
			ColorPickListener colorListener = new ColorPickListener(this);
			ThreeButtonDialog currentColorDialog = new ThreeButtonDialog(activity, colorListener, defaultColor);
			if (isNightPending)
				currentColorDialog.setTitle("字体颜色");
			else
				currentColorDialog.setTitle("背景颜色");
			currentColorDialog.show();
		}
	}

	/**
	 * Configuration orientation 1 is portrait, so portrait switches to landscape and any other
	 * value to portrait.
	 */
	public void toggleOrientation() {
		dialogHost.dismissAll();
		int screenOrientation = getResources().getConfiguration().orientation;
		if (screenOrientation == 1) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Downloads bookmarks automatically at most once per view, only for "qd" books with the
	 * setting on, and only when the book was opened at its saved position or at chapter 0 or
	 * below.
	 */
	public void autoDownloadBookmark() {
		if (activity.book.fileType.equalsIgnoreCase("qd")) {
			String auto = SettingsStore.getString(activity.getDataAccess(), "SettingAutoDownloadBookMark", "0");
			if (auto != null && auto.equalsIgnoreCase("1") && !isAutoDownloadDone && this.startedFromBeginning) {
				downloadBookmark(true);
				isAutoDownloadDone = true;
			}
		}
	}

	/**
	 * Opens the chapter list at the current chapter after closing dialogs.
	 */
	public void saveBookmark() {

		dialogHost.dismissAll();
		activity.showChapterList(pageEngine.getCurrentPage());
	}

	public String[] getPageSize() {
		return pageEngine.getChapterTitles();
	}

	public void goToChapter(int index) {
		// dialogHost can be null when this runs before the constructor has created it.
		if (dialogHost != null)
			dialogHost.dismissAll();
		pageEngine.gotoChapter(index);
		postPageTurn(100L);
	}

	/**
	 * Closing a shown dialog also queues a redraw of the page underneath.
	 */
	private void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			DialogHelper.dismiss(dialog);
			postPageTurn(100L);
		}
	}

	public void showMessage(String s) {
		if (!activity.isFinishing())
			new AlertDialog.Builder(activity).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setMessage(s)
					.setPositiveButton("确认", null).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			if (isAutoScrolling)
				resetReadView();
			else {
				if (SettingsStore.getString(String.valueOf(activity.app.getQDUserId()),
						"SettingNoticeUpdate", "1").equalsIgnoreCase("1")
						&& activity.book.isOnline == 0 && activity.book.qdBookId > 0) {
					popupMenu.showNotice();
				} else
					exitReading();
			}
		}
		return handled;
	}

	public boolean handleBack() {
		dialogHost.showReadPopup(this);
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				handled = true;
			} else if (ttsEngine == null || !ttsEngine.isPlaying) {
				if (volumeKeyPage == 1) {
					turnPageBackward();
					handled = true;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				handled = true;
			} else if (ttsEngine == null || !ttsEngine.isPlaying) {
				if (volumeKeyPage == 1) {
					// Simulates a drag from the bottom-left corner, at x 0.9 and y viewHeight -
					// 0.9, so the view animates a backward turn.
					pageFlipView.setOffsetFactor(0.9f);
					pageFlipView.onDragStart(0.9f, viewHeight - 0.9f);
					pageEngine.render(backCanvasTemp);
					if (!(pageEngine.isFirstPage())) {
						try {
							handled = pageEngine.turnBackward();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if (handled) {
							pageFlipView.abortScroll();
							pageEngine.render(backCanvas);
							pageFlipView.setBitmaps(backBitmapNew, backBitmap);
							pageFlipView.turnPrev();
						}
					} else {
						activity.toastHelper.showMessage(activity, "当前已经是第一页", 0);
					}
					handled = true;
				}
			}
		}
		return handled;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		dialogHost.dismissAll();
		releaseBitmaps();
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

		ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
		if (predictions.size() > 0 && predictions.get(0).score > 3.0) {
			if (pageEngine instanceof BookmarkAware) {
				clickEnabled = false;
				showChapterOptions();
			}
		}
	}

	/**
	 * Toggles the fullscreen window flag, stores the choice and rebuilds, since the usable height
	 * changes by titleBarOffset.
	 */
	public void toggleFullScreen() {
		if (fullScreen == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			SettingsStore.putString(activity.getDataAccess(), "SettingFullScreen", "0");
			fullScreen = 0;
		} else {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			SettingsStore.putString(activity.getDataAccess(), "SettingFullScreen", "1");
			fullScreen = 1;
		}
		releaseBitmaps();
	}

	/**
	 * A chapter whose isVip equals QDBOOK_DEFAULT_BUY_TYPE is queued for download. Other chapters
	 * open the buy screen under request code 2 when logged in; otherwise a pending buy runs after
	 * login.
	 */
	public void showChapterOptions(ChapterItem chapter) {
		if (pageEngine != null && chapter != null) {
			if (chapter.isVip == QDBOOK_DEFAULT_BUY_TYPE) {
				ArrayList<ChapterItem> items = new ArrayList<ChapterItem>();
				items.add(chapter);
				String chapterName = "提交下载公众章节:" + chapter.chapterName;
				activity.bookUpdateHelper.downloadChapterBatch(activity.book.qdBookId, items);
			} else {
				if (TextReadActivity.isLoggedIn()) {
					Intent intent = new Intent();
					intent.putExtra("QDBookId", activity.book.qdBookId);
					intent.putExtra("ChapterId", chapter.chapterId);
					intent.setClass(activity, BuyActivity.class);
					activity.startActivityForResult(intent, 2);
				} else {
					activity.pendingLoginAction = new PendingBuyRunnable(this, chapter);
					activity.requireLogin();
				}
			}
			postPageTurn(100L);
		}
	}

	/**
	 * Handles results tagged RequestCode 2. Type 1 queues every chapter not yet downloaded; type 2
	 * queues Forward chapters from ChapterIndex, clipped to the list (index 10, Forward 5, 12
	 * chapters gives 10 and 11). Otherwise ChapterIdList selects chapters by ID, and a duplicate
	 * ID adds its chapter twice.
	 */
	public void onChapterListResult(Intent data) {
		if (data.getIntExtra("RequestCode", 0) == 2) {
			if (data != null) {
				if (data.hasExtra("IsDownloadAll")) {
					openDownloadedBooks();
				} else {
					int index = data.getIntExtra("ChapterIndex", -1);
					int type = data.getIntExtra("Type", -1);
					ArrayList<ChapterItem> items = new ArrayList<ChapterItem>();
					if (type == 1) {
						if (activity.chapters != null) {
							for (int i = 0; i < activity.chapters.size(); i++) {
								ChapterItem have = (ChapterItem) activity.chapters.get(i);
								if ((have.isDownloaded) == 0)
									items.add(have);
							}
							activity.bookUpdateHelper.downloadChapterBatch(activity.book.qdBookId, items);
						}
						return;
					} else if (type == 2) {
						int count = data.getIntExtra("Forward", 0);
						if (activity.chapters != null) {
							for (int i = 0; i < count; i++) {
								if (index + i < (activity.chapters.size())) {
									items.add((ChapterItem) activity.chapters.get(index + i));
								}
							}
							activity.bookUpdateHelper.downloadChapterBatch(activity.book.qdBookId, items);
						}
						return;
					} else if (data.hasExtra("ChapterIdList")) {
						if (activity.chapters != null) {
							ArrayList<Integer> resultCid = data.getIntegerArrayListExtra("ChapterIdList");
							for (int i = 0; i < activity.chapters.size(); i++) {
								ChapterItem have = (ChapterItem) activity.chapters.get(i);
								for (Integer cid : resultCid) {
									if (cid.intValue() == have.chapterId)
										items.add(have);
								}
							}
						}
						activity.bookUpdateHelper.downloadChapterBatch(activity.book.qdBookId, items);
						return;
					}
				}
			}
		}
	}

	/**
	 * Acts only when the finished download is the chapter being read: it shows a failure toast
	 * when needed, jumps with the item's chapterId as first argument, clears touchDownTime so
	 * refreshPageView is not held off, stops any running animation and redraws.
	 */
	public void showChapterOptions(ChapterItem item, boolean success) {
		if (!(pageEngine instanceof BookmarkAware))
			return;
		if (pageEngine == null)
			return;
		ChapterItem current = ((BookmarkAware) pageEngine).getCurrentChapter();
		if (current == null || item == null)
			return;
		String nowItem = "当前章节是:";
		String text = "章节下载完成:" + item.chapterName + "," + nowItem + current.chapterName;
		if (current.chapterId == item.chapterId) {
			if (!success)
				activity.toastHelper.showMessage(activity, "章节下载失败，请检查网络", 0);
			pageEngine.gotoPosition(item.chapterId, 0, 2);
			touchDownTime = 0L;
			if (pageFlipView.isFlipping()) {
				pageFlipView.abortScroll();
				text = "停止动画了呀:" + pageFlipView.isFlipping();
			}
			postPageTurn(100L);
		}
	}

	/**
	 * Must run before the first touch, since handleTouch uses gestureOverlay without a null check.
	 */
	public void bindGesture(GestureOverlayView gestures, GestureLibrary gestureLib) {
		gestureOverlay = gestures;
		gestureOverlay.setGestureVisible(false);

		gestureOverlay.addOnGesturePerformedListener(this);
		gestureLibrary = gestureLib;

	}

	/**
	 * Middle third on both axes: with width 720, x must lie between 240 and 480. The scroll view
	 * measures y against the display height, because its viewHeight is doubled.
	 */
	public boolean isCenterTouch(MotionEvent event) {
		if (pageFlipView instanceof ScrollPageView)
			return (event.getX() > screenWidth / 3 && event.getX() < screenWidth / 3 * 2)
					&& (event.getY() > activity.getWindowManager().getDefaultDisplay().getHeight() / 3 && event.getY() < activity
							.getWindowManager().getDefaultDisplay().getHeight() / 3 * 2);
		else
			return (event.getX() > screenWidth / 3 && event.getX() < screenWidth / 3 * 2)
					&& (event.getY() > viewHeight / 3 && event.getY() < viewHeight / 3 * 2);
	}

	/**
	 * Turning night mode on sets grey text on black and drops the image. Turning it off rebuilds
	 * the theme image, which also resets backColor, and restores the stored colors. The new state
	 * is saved either way.
	 */
	public void switchNightMode() {
		if (isNight == 0) {
			pageEngine.setTextColor(Color.parseColor("#333333"));
			pageEngine.setBackgroundColor(Color.parseColor("#000000"));
			pageFlipView.setPageBackground(Color.parseColor("#000000"));
			pageEngine.backgroundBitmap = null;
			isNight = 1;
			SettingsStore.putString(activity.getDataAccess(), "SettingIsNight", String.valueOf(isNight));
		} else {
			recycleBitmap(backBitmapTemp);
			backBitmapTemp = createBackBitmap(backBitmapIndex, false);
			pageEngine.backgroundBitmap = backBitmapTemp;
			pageFlipView.setPageBackground(backColor);
			pageEngine.setBackgroundColor(backColor);
			pageEngine.setTextColor(fontColorValue);
			pageFlipView.setBgBitmap((Bitmap) null);
			isNight = 0;
			SettingsStore.putString(activity.getDataAccess(), "SettingIsNight", String.valueOf(isNight));
		}
		postPageTurn(100L);
	}

	/**
	 * Uploads on a worker thread stored in bookmarkThread, so onDestroyCleanup waits for it; only
	 * BookmarkAware books with a current chapter take part.
	 */
	public void uploadBookmark() {
		if (pageEngine instanceof BookmarkAware) {
			ChapterItem chapter = ((BookmarkAware) pageEngine).getCurrentChapter();
			if (chapter != null) {
				activity.toastHelper.showMessage(activity, "正在上传书签,完成后会出现提示框...", 0);
				bookmarkThread = new Thread(new UploadBookmarkRunnable(this, chapter));
				bookmarkThread.start();
			}
		}
	}

	public boolean isScrollMode() {
		return pageFlipView instanceof ScrollPageView;
	}

	/**
	 * The speech controller is created on first use and reused after that.
	 */
	public void toggleSpeaking() {
		if (ttsEngine == null) {
			TtsListener listener = new TtsListener(this);
			ttsEngine = new TtsController(activity, listener);
		}
		ttsEngine.start();
	}

	/**
	 * Despite the name, this turns forward. It simulates a drag from the bottom-right corner and
	 * animates only when turnForward succeeds. The last page is handled as on a touch. The return
	 * value tells whether the page moved.
	 */
	public boolean turnPageBackward() {

		boolean b = false;
		pageFlipView.setOffsetFactor(screenWidth - 0.9f);
		pageFlipView.onDragStart(screenWidth - 0.9f, viewHeight - 0.9f);
		pageEngine.render(backCanvasTemp);
		if (pageEngine.isLastPage()) {
			if(activity.book.qdBookId > 0) {
				Intent intent = new Intent(activity, ShowBookLastPageActivity.class);
				intent.putExtra("QDBookId", activity.book.qdBookId);
				intent.putExtra("BookId", activity.book.bookId);
				activity.startActivity(intent);
				exitReading();
			}
			if (activity.book.qdBookId <= 0) {
				activity.toastHelper.showMessage(activity, "当前已经是最后一页", 0);
			}
		} else {
			try {
				b = pageEngine.turnForward();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (b) {
				pageFlipView.abortScroll();
				pageEngine.render(backCanvas);
				pageFlipView.setBitmaps(backBitmapNew, backBitmap);
				pageFlipView.turnNext();
			}
		}
		return b;
	}

	/**
	 * Only for BookmarkAware books: sets RESULT_OK with the book ID, starts the main screen with
	 * the same intent and closes the reader.
	 */
	public void openDownloadedBooks() {
		if (pageEngine instanceof BookmarkAware) {
			dialogHost.dismissAll();
			Intent intent = new Intent();
			intent.putExtra("IsDownloadAll", true);
			intent.putExtra("QDBookId", activity.book.qdBookId);
			intent.setClass(activity, MainGroupActivity.class);
			activity.setResult(-1, intent);
			activity.startActivity(intent);
			activity.finish();
		}
	}

}

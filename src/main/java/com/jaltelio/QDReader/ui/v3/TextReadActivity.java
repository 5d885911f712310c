/*
 * Runs the reading screen for one book. onCreate finds the book from the "BookId" or "QDBookId"
 * extra and, for "qd" books with a positive qdBookId, loads its chapter list. It then builds an
 * ExpandablePanel holding a gesture overlay that wraps the ReadView, plus a BookDirectoryView
 * panel; the menu popup and the chapter download panel are created later, on first use. Lifecycle,
 * key and result callbacks go to the ReadView first, and the menu methods reach it through the
 * shared readPageView and readContainer fields. A chapter-complete receiver is registered at the
 * end of onCreate and removed in onDestroy.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;
import com.jaltelio.QDReader.ui.v3.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.v3.view.ChapterDownloadActivity;
import com.jaltelio.QDReader.ui.v3.view.ExpandablePanel;
import com.jaltelio.QDReader.ui.v3.view.InteractionView;
import com.jaltelio.QDReader.ui.v3.view.ReadPageInfo;
import com.jaltelio.QDReader.ui.v3.view.ReadView;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TextReadActivity extends BaseActivity {

	public Handler handler = new Handler();

	public ReadView readPageView;
	public GestureOverlayView gestureOverlay;

	public BookDirectoryView readMenuView;
	ChapterDownloadActivity chapterListView;
	public InteractionView readMenuPopup;
	
	ProgressDialog progressDialog;
	public BookActionHelper bookUpdateHelper;

	public ArrayList<ChapterItem> chapters;
	/**
	 * Raw map from chapterId to ChapterItem, rebuilt by loadChapters; it stays empty when the
	 * chapter list is null.
	 */
	public HashMap chapterMap;
	public ChapterDataAccess chapterData;
	public BookItem book;
	public boolean highDefinition = false;
	public int bookId;
	
	public boolean isLoading = false;
	/**
	 * Set to true in onPause and false in onResume; read through isPaused.
	 */
	private boolean paused = false;

	// Time and sorted ids of the chapters bought, as cached by the last chapter-list sync.
	public long chapterIdCursor;
	public int[] chapterIdList;
	
	public int[] pageMargins;
	
	ExpandablePanel readContainer;
	
	/**
	 * Copy of the chapter store's update time from the last loadChapters call; 0 until then.
	 */
	public long updateTimestamp = 0;

	/**
	 * Needs book to be set. If book.lastUpdateTime is 100 and the store reports 150, the book
	 * takes 150 and is saved; a store time of 0 or a matching value writes nothing.
	 */
	public final void loadChapters() {
		// load and map chapters
		chapterData = ChapterDataAccess.getInstance(app, book.qdBookId, app.getQDUserId());
		chapters = chapterData.getChapters();
		chapterMap = new HashMap();
		if (chapters != null) {
			for (ChapterItem chp: chapters) {
				chapterMap.put(chp.chapterId, chp);
			}
		}
		long ts = chapterData.getUpdateTimestamp();
		updateTimestamp = ts;
		if (book.lastUpdateTime != ts && ts != 0) {
			book.lastUpdateTime = ts;
			this.getDataAccess().updateBook(book);
		}
	}

	public final boolean isPaused() {
		return paused;
	}

	/**
	 * Listens for the chapter-complete action that onCreate registers.
	 */
	BroadcastReceiver chapterCompleteReceiver = new ChapterCompleteReceiver(this);

	public final void turnPageBack() {
		readPageView.nextChapter();
	}

	public final void turnPageForward() {
		readPageView.prevPage();
	}

	/**
	 * The popup is built and added to the container only once; later calls reuse it and just open
	 * the container.
	 */
	public final void showReadMenu() {
		if (readMenuPopup == null) {
			readMenuPopup = new InteractionView(this, book.qdBookId, new TextReadRefreshListener(this));
			readContainer.addPopup(readMenuPopup);
		}

		readContainer.show();
		
	}

	public final void setBrightness(int value) {
		readPageView.setNightMode(value);
		readContainer.collapse();
	}

	/**
	 * Books with a positive qdBookId use the directory view. Other books get a
	 * ChapterDownloadActivity panel, built once from the read view's page size. The container is
	 * refreshed in both cases.
	 */
	public final void showChapterList(int index) {
		if (book.qdBookId > 0) {
			readMenuView.populateDirectory(index);
		} else {
			if (chapterListView == null) {
				List list = Arrays.asList(readPageView.getPageSize());
				chapterListView = new ChapterDownloadActivity(this, list);
				readContainer.addPanel(chapterListView);
			}
			chapterListView.showChapters(index);
		}
		readContainer.refresh();
	}

	public final void openChapter(ChapterItem item) {
		readPageView.showChapterOptions(item);
	}


	/**
	 * Does nothing for local books or before the directory view exists; callback may be null, as
	 * onCreate passes.
	 */
	public final void setPageListener(ReadPageInfo callback) {
		if (book.qdBookId > 0 && readMenuView != null) {
			readMenuView.loadNextPage(callback);
		}
	}

	/**
	 * value must not be null, since unboxing it throws.
	 */
	public final void setTextSize(Float value) {
		readPageView.setProgressPercent(value.floatValue());
	}

	/**
	 * colors needs at least three entries; the first three are passed in order, then the panel
	 * closes.
	 */
	public final void setThemeColor(int[] colors) {
		readPageView.goToPosition(colors[0],colors[1],colors[2]);
		readContainer.collapse();
	}

	/**
	 * Leaves directory edit mode first, then reports whether collapsing actually closed something.
	 */
	public final boolean handleBack() {
		if (readMenuView != null) {
			readMenuView.exitEditMode();
		}

		return readContainer.collapse();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The read view gets each key event first; the default dispatch runs only when it returns
		// false.
		return (readPageView.dispatchKeyEvent(event) ? true : super.dispatchKeyEvent(event));
	}

	/**
	 * The read view receives every result. The popup receives one only if it has been built,
	 * through onActivityResult for resultCode 2 and through onChildActivityResult for RESULT_OK;
	 * other codes reach only the read view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Data){
		super.onActivityResult(requestCode, resultCode, Data);
		readPageView.onActivityResult(requestCode, resultCode, Data);
		if(resultCode == 2){
			if(readMenuPopup != null){
				readMenuPopup.onActivityResult(requestCode, resultCode, Data);
			}
		}
		else if(resultCode == RESULT_OK){
			if(readMenuPopup != null){
				readMenuPopup.onChildActivityResult(requestCode, resultCode, Data);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		readPageView.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// With the container open, the chapter download panel takes the item when it exists;
		// otherwise the directory view's sort flag is returned without looking at the item.
		if (readContainer.isOpen() && chapterListView != null) {
			return chapterListView.onMenuItemSelected(item);
		} else if (readContainer.isOpen() && readMenuView != null){
			return readMenuView.supportsDirectorySort();
		} else {
			return super.onContextItemSelected(item);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, or the window rejects the feature request.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		bookId = intent.getIntExtra("BookId", -1);

		// -1 means "BookId" was absent, so the book is looked up by QDBookId for the current user,
		// and bookId is copied from it so onResume can reload by bookId.
		if (bookId == -1) {
			int qdId=intent.getIntExtra("QDBookId", -1);
			book = getDataAccess().getBookItem(qdId, app.getQDUserId());
			if (book != null) {
				bookId = book.bookId;
			}
		} else {
			book = getDataAccess().getBookItem(bookId);
		}

		// Returning early skips view and receiver setup, which is why onDestroy checks for nulls
		// and unregistered receivers.
		if (book == null) {
			toastHelper.showMessage(this, "书籍不存在", Toast.LENGTH_SHORT);
			finish();
			return;
		} else if (book != null && book.qdBookId > 0 && book.fileType.equalsIgnoreCase("qd")) {
			loadChapters();
			if (chapters == null) {
				toastHelper.showMessage(this, "书籍不存在,请删除书籍后重试", Toast.LENGTH_SHORT);
				finish();
				return;
			}
		}

		// content view
		readContainer = new ExpandablePanel(this);

		setContentView(readContainer);

		// load settings
		highDefinition = SettingsStore.getString(getDataAccess(),	"SettingHD","0").equalsIgnoreCase("1");

		// The "SettingHD" setting counts as on only when its stored value is "1"; the default is
		// "0".
		if (highDefinition) {
			// restrict content width on large devices
			if (dpToPx(390) < getResources().getDisplayMetrics().widthPixels) {
				readContainer.setMaxWidth(390);
			}
		}

		// main view
		readPageView = new ReadView(this);

		gestureOverlay = new GestureOverlayView(this);
		readContainer.addContent(gestureOverlay);

		GestureLibrary gestures = GestureLibraries.fromRawResource(this,
				R.raw.gestures2);
		// finish() does not leave onCreate, so the remaining setup still runs before the activity
		// closes.
		if (!gestures.load()) {
			finish();
		}

		readPageView.bindGesture(gestureOverlay, gestures);

		// The read view fills the overlay, so gestures drawn anywhere on the page reach it.
		gestureOverlay.addView(readPageView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		// Its threads are joined in onDestroy.
		bookUpdateHelper = new BookActionHelper(this, new TextReadListener(this));

		// other views
		if (readMenuView == null) {
			readMenuView = new BookDirectoryView(this);
			readContainer.addPanel(readMenuView);
		}

		// A "BookUpdateChapterId" extra shows a progress dialog that cannot be cancelled, and
		// hands a TextReadCallback to the directory view.
		if (book != null && book.qdBookId > 0 && book.fileType.equalsIgnoreCase("qd")) {
			// check for update
			if (intent.hasExtra("BookUpdateChapterId")) {
				intent.getIntExtra("BookUpdateChapterId", 0);
				
				StringBuilder sb = new StringBuilder();
				sb.append("正在更新章节列表,请稍候...");
				sb.append("\n");
				sb.append(getRandomMotto());
				
				progressDialog = ProgressDialog.show(this, null, sb.toString(), true, false);
				setPageListener(new TextReadCallback(this));
				
			}

			// With 50 chapters downloaded, totalChapters 60 and chapterCount 55, the test is 50 <
			// 60, so a null page listener is set.
			if (book.downloadedCount < Math.max(book.totalChapters, book
					.chapterCount)) {
				setPageListener(null);
			}
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
		this.registerReceiver(chapterCompleteReceiver, filter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Pressing menu runs the read view's back handling when the container is neither open nor
		// locked; returning false means no options menu is shown.
		if(!readContainer.isOpen() && !readContainer.isLocked())
			readPageView.handleBack();
		return false;
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException when onCreate returned before
		// registering.
		try {
			this.unregisterReceiver(chapterCompleteReceiver);
		} catch (IllegalArgumentException e) {
			// the receiver is not registered when onCreate finished early
		}
		// Each later step checks for null because an early finish leaves these fields unset;
		// chapterData is closed last.
		if (bookUpdateHelper != null)
			bookUpdateHelper.joinAllThreads();
		if (readPageView != null)
			readPageView.onDestroyCleanup();
		if (readMenuPopup != null) {
			readMenuPopup.refresh();
		}
		if (chapterData != null)
			chapterData.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back only collapses the container while it is open or locked; every other key is the
		// read view's call, and its return value is returned without falling back to super.
		if ((readContainer.isOpen() || readContainer.isLocked())
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			readContainer.collapse();
		}else {
			handled = readPageView.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readPageView.onChapterListResult(intent);
	}

	@Override
	public void onPause() {
		// The read view is told about the pause before the flag changes.
		readPageView.onPauseReading();
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		readPageView.onResumeReading();
		paused = false;
		// rehydrate book info
		book = getDataAccess().getBookItem(bookId);
		super.onResume();
	}

	@Override
	public void onStart() {
		readPageView.onStartReading();
		super.onStart();
	}

	@Override
	public void onStop() {
		// Runs on every stop, including before onDestroy.
		readPageView.showBookmarkSaving();
		super.onStop();
	}
	
}

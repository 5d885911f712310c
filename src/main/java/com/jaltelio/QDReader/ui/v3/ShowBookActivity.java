/*
 * Shows one book across four swipeable screens held in a DragableSpace: description, directory,
 * forum and ds. The book id, the start screen and a type come in as intent extras. Buy and read
 * actions look up the book in the local database. Depending on the result they open the purchase
 * screen, open the local reader, or pass the request to BookActionHelper. onActivityResult sends
 * the purchase result to the description screen and other results to the forum screen. The header
 * tabs mirror the current screen through updateTabs, and the DragPageChangeListener is attached
 * only after the start screen is set.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;
import com.jaltelio.QDReader.ui.view.BookDetailView;
import com.jaltelio.QDReader.ui.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.view.BookDsView;
import com.jaltelio.QDReader.ui.view.BookForumView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader_C1460788.R;

public class ShowBookActivity extends BaseActivity {
	/**
	 * The value 999 turns handleBuyClick and openReader into no-ops.
	 */
	public int bookType;
	public BookActionHelper downloadManager;
	TextView backButton;
	TextView descriptionTab;
	TextView directoryTab;
	TextView forumTab;
	TextView dsTab;
	BookDetailView descriptionView;
	BookForumView forumView;
	BookDsView dsView;
	BookDirectoryView directoryView;
	DragableSpace dragSpace;
	/**
	 * Index of the start screen, 0 to 3. Any other value matches no branch in updateTabs or
	 * onCreate, so no tab is marked and no screen is loaded.
	 */
	int viewIndex;
	int bookId;
	/**
	 * One listener serves the back button and all four tabs, so it has to tell them apart by the
	 * view it receives.
	 */
	View.OnClickListener tabClickListener = new TabClickListener(this);
	
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.bookstore_main);
		Intent intent = getIntent();
		bookId = intent.getIntExtra("QDBookId", 0);
		viewIndex = intent.getIntExtra("ViewIndex", 0);
		bookType = intent.getIntExtra("type", 0);

		downloadManager = new BookActionHelper(this);

		setContentView(R.layout.showbook);

		dragSpace = (DragableSpace) findViewById(R.id.dragableSpace);
		backButton = (TextView) findViewById(R.id.bookstore_back);
		descriptionTab = (TextView) findViewById(R.id.showbook_description);
		directoryTab = (TextView) findViewById(R.id.showbook_directory);
		forumTab = (TextView) findViewById(R.id.showbook_forum);
		dsTab = (TextView) findViewById(R.id.showbook_ds);
	    	

		backButton.setOnClickListener(tabClickListener);
		descriptionTab.setOnClickListener(tabClickListener);
		directoryTab.setOnClickListener(tabClickListener);
		forumTab.setOnClickListener(tabClickListener);
		dsTab.setOnClickListener(tabClickListener);
		

		// The order in which screens are added fixes their indexes: 0 description, 1 directory, 2
		// forum, 3 ds. updateTabs, setCurrentScreen and removeDsTab all rely on this order.
		descriptionView = new BookDetailView(this);
		dragSpace.addView(descriptionView);

		directoryView = new BookDirectoryView(this, bookId);
		dragSpace.addView(directoryView);
		forumView = new BookForumView(this, bookId);
		dragSpace.addView(forumView);
		dsView = new BookDsView(this, bookId);
		dragSpace.addView(dsView);
		
		updateTabs(viewIndex);
		
		// Only the screen chosen by viewIndex is loaded here. For example, ViewIndex 2 shows the
		// forum and calls only forumView.load().
		if (viewIndex == 0) {
			dragSpace.setCurrentScreen(0);
			descriptionView.setBookId(bookId);
		} else if (viewIndex == 1) {
			dragSpace.setCurrentScreen(1);
			directoryView.load();
		} else if (viewIndex == 2) {
			dragSpace.setCurrentScreen(2);
			forumView.load();
		} else if (viewIndex == 3) {
			dragSpace.setCurrentScreen(3);
			dsView.load();
		}
		dragSpace.setPageListener(new DragPageChangeListener(this));
	}

	/**
	 * The tab for screen i is disabled, so tapping it again does nothing, and it gets one colour
	 * while the other three get another.
	 */
	void updateTabs(int i) {
		if (i == 0) {
			descriptionTab.setEnabled(false);
			directoryTab.setEnabled(true);
			forumTab.setEnabled(true);
			dsTab.setEnabled(true);

			descriptionTab.setTextColor(-16777216);
			directoryTab.setTextColor(-7829368);
			forumTab.setTextColor(-7829368);
			dsTab.setTextColor(-7829368);
		} else if (i == 1) {
			descriptionTab.setEnabled(true);
			directoryTab.setEnabled(false);
			forumTab.setEnabled(true);
			dsTab.setEnabled(true);

			descriptionTab.setTextColor(-7829368);
			directoryTab.setTextColor(-16777216);
			forumTab.setTextColor(-7829368);
			dsTab.setTextColor(-7829368);
		} else if (i == 2) {
			descriptionTab.setEnabled(true);
			directoryTab.setEnabled(true);
			forumTab.setEnabled(false);
			dsTab.setEnabled(true);

			descriptionTab.setTextColor(-7829368);
			directoryTab.setTextColor(-7829368);
			forumTab.setTextColor(-16777216);
			dsTab.setTextColor(-7829368);
		} else if (i == 3) {
			descriptionTab.setEnabled(true);
			directoryTab.setEnabled(true);
			forumTab.setEnabled(true);
			dsTab.setEnabled(false);

			descriptionTab.setTextColor(-7829368);
			directoryTab.setTextColor(-7829368);
			forumTab.setTextColor(-7829368);
			dsTab.setTextColor(-16777216);
		}
	}
	
	public final void removeDsTab(int i) {
		// Removes the fourth screen unless i is 1. The child-count check makes a repeat call
		// harmless: a second call sees 3 children and skips.
		if (i != 1 && dragSpace.getChildCount() >= 4) {
			dragSpace.removeViewAt(3);
			dsTab.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Type 999 does nothing. A book with state 0 in the local database goes to the purchase
	 * screen. Otherwise page 0 downloads with -100 and page 1 with -101, and any other page does
	 * nothing.
	 */
	public final void handleBuyClick(int i) {
		if (bookType != 999) {
			// A running download for this book blocks both the purchase screen and any new task.
			if (BookActionHelper.isTaskRunning(bookId)) {
				toastHelper.show(this, "下载中，请稍候再试",1);
			} else {
				// The lookup needs the source held by descriptionView, which onCreate always
				// creates.
				BookItem bookItem = getDataAccess().getBookItem(bookId, descriptionView.getBookSource());
				if ((bookItem != null) && (bookItem.downloadState == 0)) {
					Intent intent = new Intent();
					intent.setClass(this, BuyActivity.class);
					intent.putExtra("QDBookId", bookId);
					intent.putExtra("Source", "ShowBook");
					intent.putExtra("DefaultScreenIndex", i);
					// Request code 1111 is matched in onActivityResult to refresh the description
					// after a successful purchase.
					startActivityForResult(intent, 1111);
				} else if (downloadManager != null) {
					if (i == 0) {
						downloadManager.openBookTask(bookId, -100, "");
					} else if ((i == 1)) {
						downloadManager.openBookTask(bookId, -101, "");
					}
				}
			}
		}
	}
	
	public final void refreshBookStatus(int i) {
		if (downloadManager != null) {
			downloadManager.loadChapterList(i);
		}		
	}
	
	public final void openReader(int mode, String desc) {
		if (bookType != 999) {
			BookItem bookItem = getDataAccess().getBookItem(bookId, descriptionView.getBookSource());
			// Only mode 0 on a book with state 0 opens the local reader. Any other mode goes to
			// the helper. For example, a picked ChapterId of 57 calls openBookTask(bookId, 57,
			// desc).
			if ((bookItem != null) && (bookItem.downloadState == 0) && mode == 0) {
				Intent intent = new Intent();
				intent.putExtra("BookId", bookItem.bookId);
				intent.setClass(this, TextReadActivity.class);
				startActivity(intent);
			} else if (downloadManager != null) {
				downloadManager.openBookTask(bookId, mode, desc);
			}		
		}
	}
	
	public final void openCategory(String mode, String desc) {
		Intent intent = new Intent();
		intent.setClass(this, MainGroupActivity.class);
		intent.putExtra("MainScreen", 1);
		intent.putExtra("ScreenIndex", 1);
		intent.putExtra("GoToCategory", mode);
		intent.putExtra("ChannelId", desc);
		startActivity(intent);
		// Finishing means back from the category screen does not return to this book.
		finish();
	}
	
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4 is the chapter picker (BookActionHelper.openDownloadChapters): the picked chapter opens.
		if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
			openReader(data.getIntExtra("ChapterId", 0), "");
			return;
		}
		// A successful purchase refreshes the description, and a cancelled one is ignored. Any
		// other pair goes to the forum: result 2 goes to handleCustomResult and RESULT_OK to
		// handleOkResult. For example, request 1111 with result 2 reaches the forum branch.
		if (requestCode == 1111 && resultCode == RESULT_OK) {
			if (descriptionView != null) {
				descriptionView.refresh(true);
			}
		} else if (requestCode != 1111 || resultCode != RESULT_CANCELED) {
			if (resultCode == 2) {
				if (forumView != null) {
					forumView.handleCustomResult(requestCode, resultCode, data); 
				}
			} else if (resultCode == RESULT_OK) {
				forumView.handleOkResult(requestCode, resultCode, data); 
			}
		}
	}	
	@Override
	protected void onDestroy() {
		if (downloadManager != null) {
			// Shutdown is handed to the download helper before the base class tears the activity
			// down.
			downloadManager.joinAllThreads();
		}
		super.onDestroy();
	}

}

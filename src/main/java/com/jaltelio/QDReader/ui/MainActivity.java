/*
 * Hosts the main tabbed screen: a FrameLayout shows one content view picked by currentMode, and
 * the bottom tab buttons are enabled or disabled to match it. Opening a book goes through
 * openBook, which sends shelf-less books to ShowBookActivity and local ones to a reader; results
 * from reader, chapter and purchase screens come back through onActivityResult by request code and
 * can start downloads or further screens. onCreate hands the launch intent to MainGroupActivity
 * and finishes straight away, and the forwarded flag makes onDestroy skip its cleanup. onResume
 * creates the refresh timer and registers the download receiver, and onPause tears both down, so
 * each onPause must follow an onResume.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.download.ChapterDownloader;
import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.bookpurchase.BookActionHelper;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.FindView;
import com.jaltelio.QDReader.ui.v3.view.MainView;
import com.jaltelio.QDReader.ui.v3.view.UserCenterTitleView;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.BooksView;
import com.jaltelio.QDReader.util.CryptoUtil;
import com.jaltelio.QDReader.util.SessionManager;
import com.snda.payment.sdk.callback.PaymentCallback;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

// / <summary>
// / 主页面Activity
// / </summary>
public class MainActivity extends BaseActivity {

	String pendingPath;

	String pendingBookPath = null;

	/**
	 * Background workers that onDestroy joins one after another; joinThread skips any that is null
	 * or already finished.
	 */
	Thread importThread;
	Thread loadThread;
	Thread bookThread;
	Thread downloadThread;
	
	ImageView logoView;

	ImageView bannerView;

	AdView adView;

    FrameLayout contentContainer;

	MainView mainView;

	public UserCenterTitleView userCenterView;

	public BooksView mainCategoryView;

	public FindView mainGridView;

	/**
	 * Selects the tab. 0 and 1 share mainCategoryView, 3 shows mainGridView and 4 shows
	 * userCenterView. Mode 2 only changes the tab buttons, because updateTabView swaps no view for
	 * it.
	 */
	public int currentMode;

    TextView tabBottomButton;

    View.OnClickListener tabClickListener = new TabClickListener(this);

    TextView tabHomeButton,tabBookshelfButton,tabCategoryButton,tabSettingsButton;

	public BookActionHelper downloadManager;

	public BookActionHelper bookShelfManager;

	public boolean isReturning = false;

	long lastBackPressTime = 0;

	Thread syncThread;
	
	public boolean isLoading = false;

	/**
	 * onDestroy calls app.releaseResources only while this is true.
	 */
	private boolean isDestroyed = false;

	/**
	 * Set to true after onNewIntent has started openBook for a file, shortcut or book id passed in
	 * the intent.
	 */
	boolean openBookPending = false;

	// Set once the launch intent has been handed to MainGroupActivity.
	boolean forwarded = false;
	
    /**
     * Recycled and cleared in onDestroy, after super.onDestroy has run.
     */
    private Bitmap cachedBitmap;

    /**
     * Receives work posted from other methods, such as message 8, which carries the book id and
     * chapter id from a purchase result.
     */
    private Handler uiHandler = new MainHandler(this);

	// The batch-download bar and the thread whose end opens an updated book (MainHandler 8 to 12).
	ProgressBar downloadProgressBar;
	Thread updateThread;
    
	/**
	 * Created in onResume, then cancelled and set to null in onPause. They are null whenever the
	 * activity is not resumed.
	 */
	TimerTask refreshTask;

    Timer refreshTimer;
	
	/**
	 * With isDirectDown the whole book is queued at once. Otherwise the user chooses between
	 * downloading everything and reading single chapters. The isFinishing check keeps a dialog
	 * from being built for a window that is closing.
	 */
	private void showDownloadOptions(final int qdBookId, boolean isDirectDown) {

		if (isDirectDown == true) {
			bookShelfManager.downloadAllChapters(qdBookId);
		} else {

			DownloadConfirmListener downloadAllClickListener = new DownloadConfirmListener(this, qdBookId);
			DownloadCancelListener singleChapterClickListener = new DownloadCancelListener(this, qdBookId);

			if (isFinishing())
				return;

			new AlertDialog.Builder(this).setTitle("下载提醒")
					.setMessage("请选择下载方式:")
					.setPositiveButton("全部下载", downloadAllClickListener)
					.setNegativeButton("单章阅读", singleChapterClickListener).show();
		}
	}

    static void noOp() {

    }

	/**
	 * Switches between VISIBLE and GONE. An INVISIBLE bar counts as not visible, so it becomes
	 * VISIBLE. A null bar is ignored.
	 */
	final void toggleProgressBar(ProgressBar bar) {
		if (bar != null) {
			bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

    /**
     * Gives static and helper code access to the private UI handler of a given activity.
     */
    static Handler getHandler(MainActivity activity) {
        return activity.uiHandler;
    }

	/**
	 * Blocks the calling thread until the worker ends. An interrupt is printed and swallowed, so
	 * the caller's cleanup carries on.
	 */
	static void joinThread(Thread thread) {
		if (thread != null && thread.isAlive()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when CryptoUtil reports that the digest algorithm is missing. Callers must
	 * handle a null result.
	 */
	public static String computeDigest(String data, String key) {
		String res = null;
		try {
			res = CryptoUtil.digest(data, key);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return res;
	}

    /**
     * A content view is replaced only when the first child is not already of the right type, so
     * repeat calls just refresh the current view. The active tab is disabled: home for modes 0 and
     * 1, settings for 2, category for 3 and bookshelf for 4. For any other mode only
     * tabBottomButton changes.
     */
    public final void updateTabView(){
		if (currentMode == 0 || currentMode == 1) {
			if (!(contentContainer.getChildAt(0) instanceof BooksView)) {
				contentContainer.removeAllViews();
				contentContainer.addView(mainCategoryView);
			}
			// Modes 0 and 1 share one BooksView. displayMode must be set before loadCategories reads
			// it.
			mainCategoryView.displayMode = currentMode;
			mainCategoryView.loadCategories();
		} else if (currentMode ==3) {
			if (!(contentContainer.getChildAt(0) instanceof FindView)) {
				contentContainer.removeAllViews();
				contentContainer.addView(mainGridView);
			}
            mainGridView.loadData();
		} else if (currentMode == 4) {
			if (!(contentContainer.getChildAt(0) instanceof UserCenterTitleView)) {
				contentContainer.removeAllViews();
				contentContainer.addView(userCenterView);
			}
            userCenterView.refreshContent();
		}
		
		tabBottomButton.setEnabled(true);
		
        switch (currentMode){
            case 0:
                tabHomeButton.setEnabled(false);
                tabBookshelfButton.setEnabled(true);
                tabSettingsButton.setEnabled(true);
                tabCategoryButton.setEnabled(true);
                break;
            case 1:
                tabHomeButton.setEnabled(false);
                tabBookshelfButton.setEnabled(true);
                tabSettingsButton.setEnabled(true);
                tabCategoryButton.setEnabled(true);
                break;
            case 2:
                tabHomeButton.setEnabled(true);
                tabBookshelfButton.setEnabled(true);
                tabSettingsButton.setEnabled(false);
                tabCategoryButton.setEnabled(true);
                break;
            case 3:
                tabHomeButton.setEnabled(true);
                tabBookshelfButton.setEnabled(true);
                tabSettingsButton.setEnabled(true);
                tabCategoryButton.setEnabled(false);
                break;
            case 4:
                tabHomeButton.setEnabled(true);
                tabBookshelfButton.setEnabled(false);
                tabSettingsButton.setEnabled(true);
                tabCategoryButton.setEnabled(true);
                break;
        }
	}

	/**
	 * A second tap is ignored while the "opening" dialog is still showing. A book that is missing
	 * from the data store just closes that dialog. A running download task blocks opening.
	 * downloadState -1 means the book is not on the shelf, so its detail page opens. Any other
	 * state starts a reader.
	 */
	public final void openBook(final int bookId, final int chapterIndex) {
		/*过滤掉短时间内发生的第二次点击事件*/
		if(progressDialog == null|| (!progressDialog.isShowing())){
			progressDialog = ProgressDialog.show(this, null, "正在打开书籍，请稍候...\n" +
					getRandomMotto(), true,false);
			final BookItem bookItem = getDataAccess().getBookItem(bookId);

			if (bookItem != null) {

                // Stamps the current time on the matching in-memory shelf entry. The inner loop
                // stops at the first match in each category.
                if (mainCategoryView != null){
                    for (int i = 0; i < mainCategoryView.categories.size(); i++) {
                        ArrayList<BookItem> alist = mainCategoryView
                                .getChildCategories(i);
                        if (alist != null) {
                            for (BookItem x : alist) {
                                if (x.bookId == bookId) {
                                    x.lastReadTime = System.currentTimeMillis();
                                    break;
                                }
                            }
                        }
                    }
                }
				
				// 正常的阅读
				if (BookActionHelper.isTaskRunning(bookItem.qdBookId)) {
					dismissDialog(progressDialog);
					toastHelper.showToast(this, "下载中，请稍候再试", 1);
				} else if (bookItem.downloadState == -1) {
					// 未进入书架的书
					int qdBookId = bookItem.qdBookId;
					dismissDialog(progressDialog);
					Intent intent1 = new Intent();
					intent1.putExtra("QDBookId", qdBookId);
					intent1.setClass(MainActivity.this, ShowBookActivity.class);
					trackEvent("OpenBook", "", "", "GetBook",
							String.valueOf(qdBookId),app.source);
					startActivity(intent1);
				}  else {
					// 本地缓存读取
					Intent intent = new Intent();
					intent.putExtra("BookId", bookId);
					// A chapterIndex of 0 or less sends no extra, so the reader picks its own
					// starting point.
					if (chapterIndex > 0)
						intent.putExtra("ChapterIndex", chapterIndex);
                    // A fileType of "chm", in any letter case, opens the HTML reader. Every other
                    // type opens the text reader.
                    if (bookItem.fileType.equalsIgnoreCase("chm")) {
                        intent.setClass(MainActivity.this, HtmlReadActivity.class);
                    } else {
                        intent.setClass(MainActivity.this, TextReadActivity.class);
                    }
					// Request code 5 makes onActivityResult check, when the reader returns,
					// whether the reader asked for a download choice.
					startActivityForResult(intent, 5);
					dismissDialog(progressDialog);
				}
			} else {
				dismissDialog(progressDialog);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			case 2 :
				if (resultCode == RESULT_OK && data != null) {
					int qdBookId = data
							.getIntExtra("QDBookId", -1);
					int qdChapterId = data.getIntExtra(
							"ChapterId", -1);

					Message msg = new Message();
					msg.what = 8;
					msg.arg1 = qdBookId;
					msg.arg2 = qdChapterId;
					uiHandler.sendMessage(msg);
				}

				break;
			case 4 :
				if (resultCode == RESULT_OK && data != null) {
					int qdBookId = data
							.getIntExtra("QDBookId", -1);
					int qdChapterId = data.getIntExtra(
							"ChapterId", -1);
					if (qdChapterId > 0 && qdBookId > 0) {
						final int qdBookId1 = qdBookId;
						final int qdChapterId1 = qdChapterId;

						ChapterDownloader downloadRequest = new ChapterDownloader(
								app, qdBookId1);

						ChapterDataAccess chapterDataAccess = ChapterDataAccess
								.getInstance(app, qdBookId1,
										app.getQDUserId());
						final ChapterItem chapterItem = chapterDataAccess
								.getChapter(qdChapterId1);

						// isDownloaded 1 means the chapter is stored locally. isVip 0 means it can
						// be downloaded without paying.
						if (chapterItem.isDownloaded == 1) {
							openBook(getDataAccess().getBookItem(
									qdBookId1, app.getQDUserId()).bookId,
									qdChapterId1);
						} else if (chapterItem.isVip == 0) {
							progressDialog = ProgressDialog.show(
									MainActivity.this,
									null,
									"正在下载书籍,请稍候...\n" + getRandomMotto(), true, false);
							progressDialog.show();
							bookThread = new Thread(new ChapterDownloadTask(
									MainActivity.this, downloadRequest,
									qdChapterId1, chapterDataAccess, chapterItem,
									qdBookId1));
							bookThread.start();
						} else {
							Intent intent = new Intent();
							intent.putExtra("QDBookId", qdBookId1);
							intent.putExtra("ChapterId", chapterItem.chapterId);
							intent.setClass(MainActivity.this, BuyActivity.class);
							// The purchase screen reports back through case 2, which hands the
							// book and chapter to the handler as message 8.
							startActivityForResult(intent, 2);
						}
					}
					
				}
				break;
			case 5 :
				// Returning here ends the method early, the same as break would, because nothing
				// follows the switch.
				if (data == null)
					return;
				if (data.hasExtra("IsDownloadAll")) {
					int qdBookId = data.getIntExtra("QDBookId", -1);
					if (qdBookId > 0) {
						if (data
								.hasExtra("IsStartDownload")) {
							showDownloadOptions(qdBookId, true);
						} else {
							showDownloadOptions(qdBookId, false);
						}
					}
				}
				break;
			case 6 :
				if (resultCode == RESULT_OK) {
					if (data != null
							&& data.hasExtra("QDBookIdArray")
							&& data.hasExtra("QDBookNameArray")) {
						int[] qdBookIds = data
								.getIntArrayExtra("QDBookIdArray");
						data.getStringArrayExtra("QDBookNameArray");
						// Each id is looked up for the current user. Ids with no matching record
						// are skipped, and the toast is shown even when the extras are absent.
						for (int qdBookId : qdBookIds) {
							BookItem item = getDataAccess().getBookItem(qdBookId, app.getQDUserId());
							if (item != null) {
								BookShelfManager.deleteBookFiles(item, getDataAccess());
							}
						}
						toastHelper.showToast(this, "批量删除成功", 0);
					} else {
						toastHelper.showToast(this, "批量删除成功", 0);
					}
				}
				break;
			case 7 :
				if (mainCategoryView != null && mainCategoryView.displayMode == 1) {
					mainCategoryView.loadCategories();
				}
				break;

			// 充值完成，提示用户
			case 103 :
                toastHelper.showToast(this, "充值完成，如未到账，请退出软件后重试", 1);
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (currentMode == 0 || currentMode == 1) {
			mainCategoryView.loadCategories();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (currentMode == 0 || currentMode == 1) {
			mainCategoryView.handleContextItem(item);
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 转交给 MainGroupActivity 处理
		Intent intent = getIntent();
		intent.setClass(this, MainGroupActivity.class);
		startActivity(intent);
		forwarded = true;
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return false;

    }

	@Override
	protected void onDestroy() {
		// After forwarding, the session and the shared database belong to the new main screen.
		if (forwarded) {
			super.onDestroy();
			return;
		}
        if(mainCategoryView != null) {
            mainCategoryView.waitForLoad();
        }
		joinThread(syncThread);
		joinThread(bookThread);
		joinThread(downloadThread);
		joinThread(loadThread);
		joinThread(importThread);
		dismissDialog(progressDialog);
		try {
			if(downloadManager!=null) {
				downloadManager.joinAllThreads();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			SessionManager.endSession(app);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if (bookShelfManager != null) {
				bookShelfManager.joinAllThreads();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if (isDestroyed) {
				app.releaseResources();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.onDestroy();

        try {
            if(cachedBitmap!=null) {
                cachedBitmap.recycle();
            }
            cachedBitmap = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // 释放内容提供器的数据库句柄
        try {
            BookCacheHelper.close(app);
            // A delete call on the "closedb" path under the app's content URI prefix tells the
            // content provider to close its database handle.
            Uri uri = Uri.parse(app.getContentUriPrefix() + "closedb");
            getContentResolver().delete(uri, null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (currentMode == 0 || currentMode == 1) {
			return mainCategoryView.onKeyDown(keyCode, event);
		} else if (currentMode == 3) {
            return mainGridView.onKeyDown(keyCode, event);
		} else if (currentMode == 4) {
			return userCenterView.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent.getData()!=null)
        {
            String path = intent.getData().getPath();
            if (path.toLowerCase().endsWith(".umd") ||path.toLowerCase().endsWith(".txt") ||path.toLowerCase().endsWith(".epub") || path.toLowerCase().endsWith(".chm"))
            {
                BookItem bookItem =  BookShelfManager.addLocalBookFile(path,0,getDataAccess());
                if (bookItem!=null) {
                	openBook(bookItem.bookId, 0);
                	openBookPending = true;
                }
            }
        }
        
        if(intent.hasExtra("ShortCutBookId")) {
        	int qdBookId = intent.getIntExtra("ShortCutBookId", -1);
        	if(qdBookId > 0) {
        		openBook(qdBookId, 0);
        		openBookPending = true;
        	}
        }
        
        if(intent.hasExtra("OpenQDBookId")) {
        	int qdBookId = intent.getIntExtra("OpenQDBookId", -1);
        	if(qdBookId > 0) {
        		final BookItem bookItem = getDataAccess()
						.getBookItem(qdBookId, app.getQDUserId());

        		if(bookItem != null) {
        		
        			int chapterId = 0;
        		
        			if(intent.hasExtra("OpenQDBookChapterId")) {
                    	chapterId = intent.getIntExtra("OpenQDBookChapterId", 0);
                    }
        			
        			if(mainCategoryView != null){
        			    mainCategoryView.loadCategories();
        			}
                		
        			openBook(bookItem.bookId, chapterId);
        		
        			openBookPending = true;
        		}
        	}
        }

        // Only the first matching branch runs: IsDownloadAll comes first, then GoToCategory, then
        // MainScreen.
        if(intent!=null && intent.hasExtra("IsDownloadAll")) {
            int qdBookId = intent.getIntExtra("QDBookId", -1);
            if(qdBookId > 0) {
                if(intent.hasExtra("IsStartDownload")) {
                    showDownloadOptions(qdBookId, true);
                }else {
                    showDownloadOptions(qdBookId, false);
                }
            }
        }else if(intent!=null && intent.hasExtra("GoToCategory") && intent.hasExtra("ChannelId")) {
            String goToCategory = intent.getStringExtra("GoToCategory");
            String channelId = intent.getStringExtra("ChannelId");
            // Both strings must be non-empty. If the screen is already in mode 2, no redraw is
            // triggered.
            if(goToCategory!=null && goToCategory.length()!=0 && channelId!=null && channelId.length()!=0
                    && this.currentMode != 2) {
                this.currentMode = 2;
                updateTabView();
            }

        }else if(intent != null && intent.hasExtra("MainScreen")) {
        	
        	int mode = intent.getIntExtra("MainScreen", 0);
        	// The view is rebuilt only when the requested mode differs from the current one.
        	if(this.currentMode != mode) {
        		this.currentMode = mode;
        		updateTabView();
        	}
        	
        	if(intent.hasExtra("ViewIndex")) {
        		intent.getIntExtra("ViewIndex", 0);
        	}
        }
    }

	@Override
	public void onPause() {
		super.onPause();

		refreshTask.cancel();
		refreshTimer.cancel();
		refreshTask = null;
		refreshTimer = null;
		unregisterReceiver(downloadReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mainCategoryView != null) {
			mainCategoryView.loadCategories();
		}

        if(mainView!=null) {
            mainView.refresh();
        }
		if (userCenterView != null && currentMode == 4) {
			userCenterView.refreshContent();
		}

		refreshTask = new MainTimerTask(this);
		
		refreshTimer = new Timer();
		refreshTimer.schedule(refreshTask, 100, 2000);
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK_ADDED");
        registerReceiver(downloadReceiver, intentFilter);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Registered in onResume for the book-download-completed and download-book-added actions, and
	 * unregistered in onPause.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
	PaymentCallback paymentListener = new PaymentResultListener(this);
}

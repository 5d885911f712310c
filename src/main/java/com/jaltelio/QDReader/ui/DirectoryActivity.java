/*
 * Shows a book's table of contents in one list, either as chapter rows or as bookmark rows, and
 * lets the user jump to, reorder, reset or re-download chapters. onCreate reads the book and
 * position from the intent. When "QDBookId" is positive it loads ChapterItem rows from
 * ChapterDataAccess and hides the chapter/bookmark tabs. For a txt book of bookType 0 it starts a
 * background splitting task behind a progress dialog. The static helpers let the package's
 * listener, handler and runnable classes reach private methods. chapterItems, isDescending and
 * chapterIndex must change together: every reversal of the list also mirrors the index.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.model.BookChapter;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterInfo;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.components.ShareHelper.ShareCallback;
import com.jaltelio.QDReader.util.CryptoUtil;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DirectoryActivity extends BaseActivity {
    /**
     * Set from the "IsTxt" extra being 1; only then does onCreate look at bookType to split the
     * file or load the stored chapter titles.
     */
    public boolean isTxt;

    public TextView directoryLabel;

    public TextView countText;

    public Button directoryButton;

    public Button bookmarkButton;

    public Button backButton;

    public ListView directoryList;

    public TextView emptyView;

    public String bookName;

    /**
     * From the "QDBookId" extra, 0 when absent; a positive value selects the online chapter-list
     * mode, the sort menu and the sync button.
     */
    int bookId;

    BookItem book;

    Thread smartSplitThread;

    ProgressDialog progressDialog;

    ProgressDialog downloadDialog;

    ArrayList bookmarks;

    List chapterNames;

    /**
     * From the "BookId" extra, -1 when absent; the key for the local book record and its chapter
     * infos and bookmarks.
     */
    public int bookIdFromIntent;

    /**
     * Position of the current chapter in display order, not storage order; with 10 chapters
     * reversed, stored index 2 becomes 10 - 2 - 1 = 7.
     */
    public int chapterIndex;

    public String filePath;

    public boolean isDescending;

    ArrayList chapterItems;

    ChapterAdapter adapter;

    Thread loadThread;

    /**
     * 0 is the chapter-list tab for updateTabState; any other value is the bookmark tab.
     */
    int mode = 0;

    String bookDirectory = null;

    ImageView syncButton;

    Handler handler = new DirectoryHandler(this);

    ShareCallback shareCallback = new DirectoryShareCallback(this);

    /**
     * Static so the helper classes can start it. The dialog is kept in downloadDialog and the
     * thread in loadThread, so the listener and runnable can update and close them later.
     */
    static void startDownloadDirectory(final DirectoryActivity activity) {
        activity.downloadDialog = new ProgressDialog(activity);
        activity.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.downloadDialog.setTitle("下载书籍");
        activity.downloadDialog.setMessage("正在下载章节列表，请稍候...");
        activity.downloadDialog.show();

        DirectoryListener listener = new DirectoryListener(activity);

        activity.loadThread = new Thread(new DirectoryRunnable(activity, listener));
        activity.loadThread.start();
    }

    /**
     * Static forwarders that let package-level helper classes call the private refresh methods
     * below.
     */
    static void refreshTabs(DirectoryActivity activity) {
        activity.updateTabState();
    }

    static void refreshChapters(DirectoryActivity activity) {
        activity.reloadChapters();
    }

    static void refreshBookmarks(DirectoryActivity activity) {
        activity.loadBookmarks();
    }

    /**
     * Re-reads the chapter rows of the book found under bookIdFromIntent; if that record is gone
     * the old list and adapter stay untouched.
     */
    private void reloadChapters() {
        book = getDataAccess().getBookItem(bookIdFromIntent);
        if (book != null) {
            ChapterDataAccess access = ChapterDataAccess.getInstance(this, book.qdBookId, app.getQDUserId());
            chapterItems = access.getChapters();
            // chapterIndex was mirrored when the list was first reversed, so it is kept as it is.
            if (isDescending) {
                Collections.reverse(chapterItems);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The disabled button marks the active tab; sync is offered only on the chapter tab of an
     * online book.
     */
    private void updateTabState() {
        if (mode == 0) {
            directoryButton.setEnabled(false);
            bookmarkButton.setEnabled(true);
            if (bookId > 0) {
                syncButton.setVisibility(View.VISIBLE);
            } else {
                syncButton.setVisibility(View.GONE);
            }
        } else {
            directoryButton.setEnabled(true);
            bookmarkButton.setEnabled(false);
            syncButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows nothing once the activity is finishing, because its window may already be going away;
     * the cancel button only closes the dialog.
     */
    private void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(title).setIcon(android.R.drawable.ic_dialog_info).setMessage(message).setPositiveButton("确认", listener).setNegativeButton(
                    "取消", null).show();
        }
    }

    /**
     * Fills chapterNames from the titles of the stored ChapterInfo records, in their stored order,
     * then shows the empty-directory text when there are none and refreshes the chapter adapter.
     */
    private void loadBookmarks() {
        bookmarks = getDataAccess().getChapterInfos(bookIdFromIntent);
        chapterNames = new ArrayList();
        for (int i = 0; i < bookmarks.size(); i++) {
            ChapterInfo bm = (ChapterInfo) bookmarks.get(i);
            chapterNames.add(bm.title);
        }
        if (chapterNames == null || chapterNames.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("暂无目录");
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when CryptoUtil fails, so callers must check the result.
     */
    public static byte[] decrypt(byte[] source, String key) {
        byte[] decrypted = null;
        try {
            decrypted = CryptoUtil.decrypt(source, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * The folder of the book's file, or null for a book without one.
     */
    final String getBookDirectory() {
        return filePath == null ? null : new java.io.File(filePath).getParent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        Intent intent = getIntent();
        bookIdFromIntent = intent.getIntExtra("BookId", -1);
        bookName = intent.getStringExtra("bookName");
        // Arrays.asList gives a fixed-size list; loadBookmarks later replaces it with a new
        // ArrayList rather than adding to it.
        if (intent.getStringArrayExtra("directory").length > 0) {
            chapterNames = Arrays.asList(intent.getStringArrayExtra("directory"));
        } else {
            chapterNames = new ArrayList();
        }
        chapterIndex = intent.getIntExtra("chapterIndex", 0);
        bookId = intent.getIntExtra("QDBookId", 0);
        filePath = intent.getStringExtra("FilePath");
        isTxt = intent.getIntExtra("IsTxt", 0) == 1;
        bookDirectory = this.getBookDirectory();

        // The stored sort order is only read for online books; local books always start ascending.
        if (bookId > 0) {
            SettingItem item = getDataAccess().getSetting("IsDirectoryDesc");
            if (item != null) {
                isDescending = item.value.equalsIgnoreCase("1");
            }
        }
        setContentView(R.layout.bookdirectory);
        directoryButton = (Button) findViewById(R.id.btnDir);
        directoryLabel = (TextView) findViewById(R.id.txtDir);
        countText = (TextView) findViewById(R.id.txtDirCount);
        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new BackClickListener(this));

        directoryButton.setOnClickListener(new DirectoryButtonClickListener(this));

        bookmarkButton = (Button) findViewById(R.id.btnBookMark);
        bookmarkButton.setOnClickListener(new BookmarkClickListener(this));

        if (bookId > 0) {
            book = getDataAccess().getBookItem(bookIdFromIntent);

            if (book != null) {
                ChapterDataAccess access = ChapterDataAccess.getInstance(this, book.qdBookId, app.getQDUserId());
                chapterItems = access.getChapters();
                if (isDescending) {
                    Collections.reverse(chapterItems);
                    // Mirrors the index to match the reversed list, e.g. 120 chapters with index 0
                    // gives 119.
                    chapterIndex = chapterItems.size() - chapterIndex - 1;
                }
            }

            directoryLabel.setVisibility(View.VISIBLE);
            bookmarkButton.setVisibility(View.GONE);
            directoryButton.setVisibility(View.GONE);
        } else {
            directoryLabel.setVisibility(View.GONE);
            bookmarkButton.setVisibility(View.VISIBLE);
            directoryButton.setVisibility(View.VISIBLE);
        }

        emptyView = (TextView) findViewById(R.id.txtEmpty);
        directoryList = (ListView) findViewById(R.id.bookdirectorylist);
        syncButton = (ImageView) findViewById(R.id.btnSync);
        syncButton.setOnClickListener(new SyncClickListener(this));
        // Needs syncButton, assigned just above, as well as both tab buttons.
        updateTabState();

        // Must run before the txt branch, because loadBookmarks notifies the adapter created here.
        initChapterList();

        // Until bookType is no longer 0, the txt file is split on a background thread. Its
        // progress dialog cannot be cancelled (last argument false). Any earlier dialog is
        // dismissed first so only one is ever shown.
        if (isTxt) {
            // This local shadows the book field; for a txt book it is expected to exist, since
            // bookType is read without a null check.
            BookItem book = getDataAccess().getBookItem(bookIdFromIntent);
            if (book.bookType == 0) {
                if (progressDialog != null) {
                    DialogHelper.dismiss(progressDialog);
                    progressDialog = null;
                }
                progressDialog = ProgressDialog.show(this, null, "正在智能断章,请稍候...", true, false);

                smartSplitThread = new Thread(new DirectoryLoadTask(this, book));
                smartSplitThread.start();
            } else
                loadBookmarks();
        }
        // Shows a 1-based position, e.g. index 4 of 30 chapters gives "(5/30)"; in descending mode
        // it counts from the newest end.
        if (bookId > 0 && chapterItems != null) {
            countText.setText("(" + (chapterIndex + 1) + "/" + chapterItems.size() + ")");
        }
    }

    /**
     * Copies the stored bookmarks into an array for BookmarkAdapter and swaps the list's adapter
     * and listeners. The adapter field keeps the ChapterAdapter, so returning to chapters goes
     * through initChapterList.
     */
    public final void initBookmarkList() {
        ArrayList list = getDataAccess().getBookChapters(bookIdFromIntent);
        BookChapter[] models = new BookChapter[list.size()];
        for (int i = 0; i < list.size(); i++)
            models[i] = (BookChapter) list.get(i);
        BookmarkAdapter adapter = new BookmarkAdapter(this, this, models);
        directoryList.setAdapter(adapter);
        directoryList.setOnItemClickListener(new BookmarkItemClickListener(this));
        directoryList.setOnCreateContextMenuListener(new BookmarkContextMenuListener(this));
        if (models.length > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("暂无书签");
        }
    }

    /**
     * Creates a new ChapterAdapter on each call and scrolls so the current chapter sits about
     * three rows down, e.g. index 10 selects row 7. The empty text follows chapterNames, not
     * chapterItems.
     */
    public final void initChapterList() {
        adapter = new ChapterAdapter(this, this);
        directoryList.setAdapter(adapter);
        directoryList.setOnItemClickListener(new DirectoryItemClickListener(this));
        directoryList.setOnCreateContextMenuListener(new DirectoryContextMenuListener(this));
        directoryList.setSelection(chapterIndex - 3);
        if (chapterNames != null && chapterNames.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("暂无目录");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group 3 and 4 delete one or all bookmarks after confirmation; group 5 resets a chapter's
        // download state. Every path still returns the superclass result.
        if (item.getGroupId() == 3) {
            showConfirmDialog("删除当前书签", "真的要删除当前书签吗？", new DirectoryMenuItemDialogListener(this, item));
        }
        if (item.getGroupId() == 4) {
            showConfirmDialog("删除所有书签", "真的要删除所有书签吗？", new DirectoryMenuItemListener(this, item));
        }
        if (item.getGroupId() == 5) {
            if (chapterItems == null || chapterItems.size() == 0) {
                return super.onContextItemSelected(item);
            }
            // chapterItems is kept in display order, so the row is its position.
            int position = item.getItemId();
            if (position >= chapterItems.size() || position < 0) {
                return super.onContextItemSelected(item);
            }
            ChapterItem chapter = (ChapterItem) chapterItems.get(position);
            int chapterId = chapter.chapterId;
            // Uses bookId from the intent here, while reloadChapters opens the store with
            // book.qdBookId.
            ChapterDataAccess access = ChapterDataAccess.getInstance(this, bookId, app.getQDUserId());
            access.setDownloadState(chapterId, 0);

            reloadChapters();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getGroupId() == Menu.NONE) {
            switch (item.getItemId()) {
                case 1:
                    // Toggles the order, stores it for this screen and DownloadChapterActivity,
                    // reverses the rows in place, mirrors the index and rebuilds the list so the
                    // selection follows the same chapter.
                    isDescending = !isDescending;
                    getDataAccess().putString("IsDirectoryDesc", isDescending ? "1" : "0");
                    Collections.reverse(chapterItems);
                    chapterIndex = chapterItems.size() - chapterIndex - 1;
                    initChapterList();
                    break;

                case 2:
                    // Hands the caller its own intent back with IsDownloadAll "1" as RESULT_OK and
                    // closes.
                    Intent intent = getIntent();
                    intent.putExtra("IsDownloadAll", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                default:
                    break;
            }

        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Builds the two items on first show and afterwards only retitles item 0 to the order a
        // click switches to.
        if (bookId > 0) {
            if (isDescending) {
                if (menu.size() > 0) {
                    menu.getItem(0).setTitle("正序");
                } else {
                    menu.add(Menu.NONE, 1, Menu.NONE, "正序");
                    menu.add(Menu.NONE, 2, Menu.NONE, "更新本书");
                }
            } else {
                if (menu.size() > 0) {
                    menu.getItem(0).setTitle("倒序");
                } else {
                    menu.add(Menu.NONE, 1, Menu.NONE, "倒序");
                    menu.add(Menu.NONE, 2, Menu.NONE, "更新本书");
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

}

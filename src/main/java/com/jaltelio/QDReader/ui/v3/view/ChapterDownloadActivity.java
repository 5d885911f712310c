/*
 * A LinearLayout panel for the reader activity that shows either the chapter directory or the
 * bookmark list in one ListView, with two tab views to switch between them. For txt books of
 * bookType 0, showChapters shows a progress dialog and starts a SyncRunnable worker thread; for
 * other txt books it reloads chapter titles from data access at once. Bookmarks come from
 * getBookChapters and get a context menu whose group ids 3 and 4 lead to delete confirmations. A
 * gesture detector sees every touch, so a right-to-left fling can close the panel.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.model.BookChapter;
import com.jaltelio.QDReader.model.ChapterInfo;
import com.jaltelio.QDReader.components.ShareHelper.ShareCallback;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.List;

public final class ChapterDownloadActivity extends LinearLayout {
    TextView bookmarkTab;
    TextView dirTab;
    public TextView emptyView;
    public ListView listView;
    LayoutInflater inflater;
    TextReadActivity activity;
    //章节名的集合
    List chapterNames;
    /**
     * Set only in the constructor, when the book's file type equals "txt" ignoring case; only then
     * does showChapters reload the chapter titles.
     */
    public boolean isTxt;
    ProgressDialog loadingDialog;//拆分章节窗口
    ArrayList chapterInfos;
    String bookKey;
    Thread worker;
    ChapterAdapter chapterAdapter;//章节
    BookmarkAdapter bookmarkAdapter;
    /**
     * The chapter index last passed to showChapters; the directory tab reuses it, and the list
     * scrolls to three rows above it.
     */
    public int currentPosition;
    ShareCallback shareCallback = new SendResultCallback(this);
    private GestureDetector gestureDetector;


    Handler handler = new ChapterProgressHandler(this);

    /**
     * Rebuilds chapterNames from the stored chapter infos of the current book, one title per info
     * in the same order, then tells the chapter adapter to redraw. The loop ends only through the
     * size check, so an empty result still notifies. The adapter must already exist; showChapters
     * creates it before calling here.
     */
    private void updateChapterNames() {
        chapterInfos = activity.getDataAccess().getChapterInfos(activity.bookId);
        chapterNames = new ArrayList();
        int i = 0;
        do {
            if (i >= chapterInfos.size()) {
                chapterAdapter.notifyDataSetChanged();
                return;
            }
            chapterNames.add(((ChapterInfo) chapterInfos.get(i)).title);
            i++;
        } while (true);
    }

    /**
     * Skips the dialog when the activity is finishing; the cancel button has no listener and only
     * closes the dialog.
     */
    private void showConfirmDialog(String title, String message, DialogInterface.OnClickListener clicklistener) {
        if (!activity.isFinishing()) {
            (new AlertDialog.Builder(activity)).setTitle(title).setIcon(android.R.drawable.ic_dialog_info).setMessage(message).setPositiveButton("确认", clicklistener).setNegativeButton("取消", null).show();
        }
    }

    /**
     * The tab for the list now shown is disabled and the other enabled, so only the inactive tab
     * can be tapped; showDir true marks the directory as current.
     */
    private void toggleTabs(boolean showDir) {
        if (showDir) {
            bookmarkTab.setEnabled(true);
            dirTab.setEnabled(false);
        } else {
            dirTab.setEnabled(true);
            bookmarkTab.setEnabled(false);
        }
    }

    /**
     * The context must be a TextReadActivity, since it is cast to one, and the given list becomes
     * the first chapter titles. The inflated directory layout fills the panel (-1 is MATCH_PARENT
     * for both sizes), and both tabs share one TabClickListener that tells them apart by id.
     */
    public ChapterDownloadActivity(Context content, List list) {
        super(content);

        activity = (TextReadActivity) content;
        chapterNames = list;
        setClickable(true);
        inflater = LayoutInflater.from(activity);
        LinearLayout dir = (LinearLayout) inflater.inflate(R.layout.v3_bookdirectory, null);
        addView(dir, -1, -1);
        listView = (ListView) dir.findViewById(R.id.bookdirectorylist);
        emptyView = (TextView) dir.findViewById(R.id.txtEmpty);
        dirTab = (TextView) dir.findViewById(R.id.v3_bookdirectory_title_dir);
        bookmarkTab = (TextView) dir.findViewById(R.id.v3_bookdirectory_title_bookmark);
        TabClickListener tabListener = new TabClickListener(this);
        dirTab.setOnClickListener(tabListener);
        bookmarkTab.setOnClickListener(tabListener);

        if (activity.book.fileType.equalsIgnoreCase("txt")) {
            isTxt = true;
        }

        // The detector is fed from dispatchTouchEvent, so swipes are seen even over the list.
        gestureDetector = new GestureDetector(new SwipeGestureListener(this));
    }

    /**
     * Switches to the bookmark tab and builds a new adapter on each call from an array copy of the
     * book's bookmarks, then installs the bookmark click and context menu listeners on the shared
     * list view.
     */
    public final void refreshBookmarks() {
        toggleTabs(false);
        ArrayList list = activity.getDataAccess().getBookChapters(activity.bookId);
        BookChapter abookchapter[] = new BookChapter[list.size()];
        for (int i = 0; i < list.size(); i++) {
            abookchapter[i] = (BookChapter) list.get(i);
        }
        bookmarkAdapter = new BookmarkAdapter(this, activity, abookchapter);
        listView.setAdapter(bookmarkAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        listView.setOnCreateContextMenuListener(new BookmarkContextMenuListener(this));
        // Exactly one of the list and the empty text shows.
        if (bookmarkAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("暂无书签");
            listView.setVisibility(View.GONE);
        }
    }

    //显示章节列表
    public final void showChapters(int curPosition) {
        toggleTabs(true);
        currentPosition = curPosition;
        bookKey = String.valueOf(activity.bookId);
        if (chapterAdapter == null) {
            chapterAdapter = new ChapterAdapter(this);
        }

        listView.setAdapter(chapterAdapter);
        listView.setOnItemClickListener(new ChapterNameClickListener(this));

        // For txt books, bookType 0 splits chapters on a worker thread behind a non-cancelable
        // progress dialog, dismissing any earlier dialog first so only one shows; other types
        // reload titles at once. Non-txt books keep their current chapterNames.
        if (isTxt) {
            if (activity.book.bookType == 0) {
                if (loadingDialog != null) {
                    DialogHelper.dismiss(loadingDialog);
                    loadingDialog = null;
                }
                loadingDialog = ProgressDialog.show(activity, null, "正在智能断章,请稍候...", true, false);

                chapterNames = new ArrayList();
                worker = new Thread(new SyncRunnable(this));
                worker.start();
            } else {
                updateChapterNames();
            }
        }

        if (chapterAdapter != null) {
            chapterAdapter.notifyDataSetChanged();
        }

        if (chapterAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // Keeps the current chapter three rows below the top: position 10 selects row 7, and
        // positions 0 to 3 all select row 0.
        int selection = (currentPosition - 3) >= 0 ? currentPosition - 3 : 0;
        listView.setSelection(selection);
    }

    /**
     * Group id 3 deletes one bookmark and group 4 all bookmarks, each only after confirmation.
     * Returns true for every item, marking it handled.
     */
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        if (menuItem.getGroupId() == 3) {
            showConfirmDialog("删除当前书签", "真的要删除当前书签吗？", new DeleteBookmarkClickListener(this, menuItem));
        }
        if (menuItem.getGroupId() == 4) {
            showConfirmDialog("删除所有书签", "真的要删除所有书签吗？", new DeleteAllBookmarkClickListener(this, menuItem));
        }
        return true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        // When the detector handles the gesture, the event becomes ACTION_CANCEL before normal
        // dispatch, so children such as the list drop the touch instead of treating the fling as a
        // click.
        if (this.gestureDetector.onTouchEvent(event)) {
            event.setAction(3);//ACTION_CANCEL
        }
        return super.dispatchTouchEvent(event);
    }
}

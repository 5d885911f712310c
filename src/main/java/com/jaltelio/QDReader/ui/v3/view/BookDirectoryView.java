/*
 * Shows a book's chapter directory inside a TextReadActivity as a list with a book-summary header,
 * a load-more footer, sort and edit buttons and a bottom panel. The constructor builds the views
 * and wires listener classes that act through this view's package-visible fields.
 * populateDirectory must then run to attach the adapter and fill the list from the activity's
 * chapters, volumes and free units. Refreshes and page loads run on background threads, and
 * DirectoryHandler, held in the handler field, applies their results. The sort order persists
 * through the IsDirectoryDesc setting, and a leftward fling calls the activity's handleBack.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterEntry;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.model.VolumeItem;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.view.GroupListView;
import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.Collections;

public final class BookDirectoryView extends LinearLayout {
    public GroupListView listView;
    public TextView emptyView;
    RelativeLayout bookBrief;
    ImageView bookCover;
    TextView bookName;
    TextView bookStyle;
    TextView bookAuthor;
    LinearLayout footerView;
    View headerView;
    TextView editButton;
    TextView sortButton;
    LinearLayout bottomPanel;
    TextView redownloadButton;
    TextView rechapterButton;
    TextView lastSyncTimeText;
    /**
     * True when chapters are listed last-to-first; it is loaded from the IsDirectoryDesc setting
     * and flipped by the sort button.
     */
    public boolean descending;
    boolean editMode;
    /**
     * Position of the reader's current chapter in the ascending order of activity.chapters; it is
     * used to scroll the list near that chapter.
     */
    public int currentChapterIndex;

    Spanned completeIcon;
    Spanned leasingText;
    Spanned expiredText;
    Spanned downloadIcon;
    Spanned buyDownloadIcons;
    /**
     * Loaded once from chapterData; after populateDirectory has run while a book is set, it is
     * never null or empty.
     */
    ArrayList volumes;
    /**
     * Units from chapterData, followed by one appended synthetic VolumeItem with id 0.
     */
    ArrayList freeItems;
    LayoutInflater inflater;
    /**
     * Chapter items picked in edit mode; each edit-mode change replaces it with a new empty list,
     * and the redownload button passes it on.
     */
    ArrayList selectedItems;
    BookDirectoryAdapter adapter;
    /**
     * Reversed copy of activity.chapters, which populateDirectory rebuilds only while descending
     * is set.
     */
    ArrayList reversedChapters;
    Handler handler = new DirectoryHandler(this);
    Thread thread;
    /**
     * Callback for the running page load; DirectoryHandler calls its onComplete when message 5 is
     * handled. It is null when the footer started the load.
     */
    ReadPageInfo pendingTask;
    TextReadActivity activity;
    ProgressDialog progressDialog;
    private GestureDetector gestureDetector;

    /**
     * Maps a position between ascending and descending chapter order. With 10 chapters, index 0
     * maps to 9 and 9 maps to 0. Requires activity.chapters to be non-null.
     */
    private int toReversedIndex(int index) {
        return activity.chapters.size() - index - 1;
    }

    public static boolean supportsDirectorySort() { return true; }

    static int reversedIndexOf(BookDirectoryView view, int index) {
        return view.toReversedIndex(index);
    }

    /**
     * Searches selectedItems linearly by chapter id and returns the position within the selection,
     * not within the chapter list, or -1 when the id is absent. Every selected item must be a
     * ChapterItem or the cast fails.
     */
    static int findChapterIndex(BookDirectoryView view, int chapterId) {
        for (int i = 0; i < view.selectedItems.size(); i++) {
            if (((ChapterItem) view.selectedItems.get(i)).chapterId == chapterId)
                return i;
        }
        return -1;
    }

    public BookDirectoryView(Context context) {
        super(context);
        // The cast requires the context to be a TextReadActivity; every later step reads the book,
        // chapters and settings from it.
        activity = (TextReadActivity)context;
        setClickable(true);
        SettingItem setting = activity.getDataAccess().getSetting("IsDirectoryDesc");
        // A missing setting leaves ascending order, and any value other than 1 (ignoring case)
        // also means ascending.
        if (setting != null)
            descending = setting.value.equalsIgnoreCase("1");
        inflater = LayoutInflater.from(activity);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.v3_bookdirectory_qd, null);
        addView(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        listView = (GroupListView)layout.findViewById(R.id.bookdirectorylist);
        emptyView = (TextView)layout.findViewById(R.id.txtEmpty);

        headerView = (RelativeLayout)inflater.inflate(
                R.layout.directory_header_layout, null);
        // The header here and the footer below are added before populateDirectory calls
        // setAdapter, since older ListView versions reject headers added after an adapter is set.
        listView.addHeaderView(headerView);
        listView.setGroupView(LayoutInflater.from(activity).inflate(
                R.layout.v3_bookdirectory_qd_group, listView, false));

        sortButton = (TextView)layout
                .findViewById(R.id.v3_directory_qd_reserve);
        editButton = (TextView)layout
                .findViewById(R.id.v3_directory_qd_edit);
        bottomPanel = (LinearLayout)layout
                .findViewById(R.id.v3_directory_qd_bottom);
        redownloadButton = (TextView)layout
                .findViewById(R.id.v3_directory_qd_redownload);
        rechapterButton = (TextView)layout
                .findViewById(R.id.v3_directory_qd_rechapterlist);
        lastSyncTimeText = (TextView)layout
                .findViewById(R.id.v3_directory_qd_lastsynctime);

        bookBrief = (RelativeLayout) headerView.findViewById(R.id.book_brief);
        bookCover = (ImageView)headerView.findViewById(R.id.book_cover);
        bookName = (TextView)headerView.findViewById(R.id.book_name);
        bookStyle = (TextView)headerView.findViewById(R.id.book_style);
        bookAuthor = (TextView)headerView.findViewById(R.id.book_author);
        if (activity.book != null) {
            // A null or empty cover path falls back to the bundled default cover.
            if (activity.book.coverPath != null && activity.book.coverPath.length() > 0)
                bookCover.setImageBitmap(activity.getCachedBitmap(activity.book.coverPath));
            else
                bookCover.setImageResource(R.drawable.defaultcover2);
            bookName.setText(activity.book.bookName);
            bookStyle.setText(activity.book.style);
            bookAuthor.setText(activity.book.author + "   著");
        }

        DirectoryClickListener clickListener = new DirectoryClickListener(this);

        // The label names the order a tap switches to, so it is always the opposite of the current
        // order.
        if (descending)
            sortButton.setText("正序");
        else
            sortButton.setText("倒序");

        editButton.setOnClickListener(clickListener);
        sortButton.setOnClickListener(clickListener);
        redownloadButton.setOnClickListener(clickListener);
        rechapterButton.setOnClickListener(clickListener);
        bookBrief.setOnClickListener(clickListener);

        footerView = (LinearLayout) inflater.inflate(R.layout.v3_bookdirectory_qd_footer, null);
        footerView.setOnClickListener(new FooterClickListener(this));
        listView.addFooterView(footerView);

        gestureDetector = new GestureDetector(new DirectoryGestureListener(this));

        // The image getter resolves the img src names used below, and these spans are built once
        // and kept as fields rather than rebuilt each time.
        ReadImageGetter imageGetter = new ReadImageGetter(this);
        completeIcon = Html.fromHtml("<img src='complete'>", imageGetter, null);
        leasingText = Html.fromHtml("<font color='green'>租期中</font>", imageGetter, null);
        expiredText = Html.fromHtml("<font color='red'>已过期</font>", imageGetter, null);
        downloadIcon = Html.fromHtml("<img src='download'>", imageGetter, null);
        buyDownloadIcons = Html.fromHtml("<img src='buy'>&nbsp;&nbsp;<img src='download'>", imageGetter, null);
    }

    public final boolean hasFreeVolumes() {
        // With two units from chapterData the list holds three items and this returns true; with
        // none it holds only the appended free volume and returns false.
        return freeItems != null && freeItems.size() > 1; // free volume item always exists
    }

    public final void exitEditMode() {
        // Does nothing until the adapter exists or while it is locked. Outside edit mode it still
        // clears the selection and refreshes the list.
        if (adapter == null || adapter.locked)
            return;

        if (editMode) {
            editMode = false;
            editButton.setText("编辑");
            // The button panel is looked up on each call and may be absent, hence the null check;
            // the sync-time text is shown in its place.
            View bottomBtns = findViewById(R.id.v3_directory_qd_bottom_button_panel);
            if (bottomBtns != null)
                bottomBtns.setVisibility(View.GONE);
            lastSyncTimeText.setVisibility(View.VISIBLE);
        }
        selectedItems = new ArrayList();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public final void enterEditMode() {
        // Requires populateDirectory to have created the adapter first.
        if (adapter.locked)
            return;

        if (!editMode) {
            editMode = true;
            editButton.setText("完成");
            View bottomBtns = findViewById(R.id.v3_directory_qd_bottom_button_panel);
            if (bottomBtns != null)
                bottomBtns.setVisibility(View.VISIBLE);
            lastSyncTimeText.setVisibility(View.GONE);
        }
        selectedItems = new ArrayList();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public final void openBook(int bookId) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("type", 999);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }

    public final void refreshDirectory() {
        if (activity.isFinishing())
            return;
        // Shows a modal spinner (indeterminate true, cancelable false); DirectoryHandler dismisses
        // it on message 5 and cancels it on message 3.
        progressDialog = ProgressDialog.show(activity, null, "正在刷新目录，请稍候...\n" + activity.getRandomMotto(), true, false);
        // DirectoryRefreshRunnable receives this view, which gives it access to handler and the
        // other fields.
        thread = new Thread(new DirectoryRefreshRunnable(this));
        thread.start();
    }

    public final void populateDirectory(int currentIndex) {
        currentChapterIndex = currentIndex;

        // The reversed copy is rebuilt on every call so it follows reloaded chapters; the clone
        // leaves activity.chapters in its original order.
        if (descending && activity.chapters != null) {
            reversedChapters = (ArrayList)activity.chapters.clone();
            Collections.reverse(reversedChapters);
        }

        // Volumes and free units load only on the first call that has a book, since both fields
        // are non-null afterwards.
        if (activity.book != null && volumes == null) {
            volumes = activity.chapterData.getVolumes();
            // Without volume data, a single placeholder entry with an empty volume code stands for
            // the whole text.
            if (volumes == null || volumes.size() == 0) {
                ChapterEntry cv = new ChapterEntry();
                cv.volumeCode = "";
                cv.chapterName = "正文";
                volumes = new ArrayList();
                volumes.add(cv);
            }
        }

        if (activity.book != null && freeItems == null) {
            freeItems = activity.chapterData.getUnits();
            if (freeItems == null)
                freeItems = new ArrayList();
            // This entry is appended after the real units, so the list always ends with it, and
            // hasFreeVolumes counts on it.
            VolumeItem vi = new VolumeItem();
            vi.volumeId = 0;
            vi.volumeName = "免费分册";
            freeItems.add(vi);
        }

        // The adapter and item listener are created once; later calls only notify the adapter of
        // changes.
        if (adapter == null) {
            adapter = new BookDirectoryAdapter(this);
            adapter.hasHeader = true;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new DirectoryItemClickListener(this));
        }

        if (activity.chapters == null || activity.chapters.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("暂无目录");
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();

        // Scrolls so the current chapter sits about three rows below the top, clamped at 0. With
        // 50 chapters and current index 10, descending gives 50 - 10 - 1 = 39, then 36; ascending
        // gives 7. Ascending index 1 gives -2, which is clamped to 0.
        if (descending && activity.chapters != null) {
            int pos = toReversedIndex(currentChapterIndex) - 3;
            listView.setSelection(pos < 0 ? 0 : pos);
        } else {
            int pos = currentChapterIndex - 3;
            listView.setSelection(pos < 0 ? 0 : pos);
        }

        if (lastSyncTimeText != null)
            lastSyncTimeText.setText("上次同步时间:" + DateFormatter.formatTime(activity.updateTimestamp));
    }

    public final void loadNextPage(ReadPageInfo pageInfo) {
        // isLoading is shared with the activity and DirectoryHandler, so only one load runs at a
        // time; the handler clears the flag when the result arrives.
        if (footerView == null || activity.isLoading)
            return;

        activity.isLoading = true;
        footerView.findViewById(R.id.current_loading).setVisibility(View.VISIBLE);
        ((TextView)footerView.findViewById(R.id.current_action)).setText("加载中");
        // The callback is stored before the thread starts, so the handler can find it when the
        // load finishes.
        pendingTask = pageInfo;
        thread = new Thread(new LoadPageRunnable(this));
        thread.start();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // When the detector consumes the event (a qualifying fling), the event is turned into a
        // cancel before the children see it, so the list ends its gesture instead of treating it
        // as a tap or scroll.
        if (gestureDetector.onTouchEvent(event))
            event.setAction(MotionEvent.ACTION_CANCEL);

        return super.dispatchTouchEvent(event);
    }
}

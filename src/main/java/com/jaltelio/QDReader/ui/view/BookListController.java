/*
 * Runs a bookshelf screen as a RelativeLayout that stacks a swipeable pager of category pages, a
 * bottom ad view and a horizontal bar of category tabs. The caller stores the category list with
 * setCategoryData, then refreshCategories builds the pager adapter and tabs and rebinds the pages.
 * Edit mode (isEditing) and selection mode (isRefreshing) both lock pager swiping and pull-refresh
 * on the current page. Selection mode also holds selectedBooks, which the batch delete, move,
 * update-reminder and download dialogs act on. Single-book actions start activities, send intents
 * to DownloadService or write through the activity's data access, and several then post a delayed
 * RefreshTask to uiHandler.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.FileBrowserActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.ActionSheet;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

public final class BookListController extends RelativeLayout {
    /**
     * Loaded again on every refreshCategories call.
     */
    AdView adView;
    private boolean isEditing;
    BooksViewActivity activity;
    private boolean isRefreshing;
    /**
     * Raw list of ShelfCategoryItem; index i is both pager position i and tab child i, which
     * updateCategoryTabs and refreshCategories rely on.
     */
    ArrayList categories;
    LinearLayout categoryContainer;
    HorizontalScrollView categoryScroll;
    String categoryName;
    /**
     * Told the clamped page position each time refreshCategories runs; may be null.
     */
    PageSelectListener callback;
    Handler handler;
    Runnable animationStarter;
    private View currentView;
    /**
     * Value 0 picks the website-shelf checkbox text in the batch delete dialog and passes true as
     * the second flag to updateBarVisibility; any other value picks the local-file text and passes
     * false.
     */
    int deleteMode;
    LayoutInflater inflater;
    BookPagerAdapter pagerAdapter;
    int pageIndex;
    /**
     * Cleared whenever refreshCategories rebinds the current page.
     */
    public ArrayList pendingItems;
    /**
     * Replaced with a new list by beginRefresh and toggleSelectAll; the batch methods read it and
     * expect it to be non-null.
     */
    public ArrayList selectedBooks;
    QDViewPager viewPager;
    /**
     * Both animations keep their end state (fillAfter), and the fade-out hands its end to
     * HideOnAnimationEnd.
     */
    Animation fadeInAnim;
    Animation fadeOutAnim;
    
    /**
     * Target of the delayed RefreshTask posts and of the empty-keyword message from loadBookList.
     */
    Handler uiHandler = new BookShelfHandler(this);
    
    /**
     * Posts a RefreshTask to uiHandler 100 ms later, so the list updates after a download start or
     * stop, a batch download or a book removal has been issued.
     */
    private void scheduleScroll() {
        uiHandler.postDelayed(new RefreshTask(this), 100L);
    }

    /**
     * Skipped while the activity is finishing, so no dialog is opened on a closing window; like
     * the other dialogs, it is built on the parent activity.
     */
    private void showAlert(String msg) {
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity.getParent()).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(msg).setPositiveButton("确认", null).show();
        }
    }

    /**
     * Static accessors let helper classes that receive this controller read and write the private
     * currentView.
     */
    static View getCurrentView(BookListController ctrl) {
        return ctrl.currentView;
    }

    // Intentionally does nothing.
    public static void resetShiftLock() {
    }

    static void setCurrentView(BookListController ctrl, View view) {
        ctrl.currentView = view;
    }

    /**
     * Child order matters: the pager is added first, so the ad view and category bar drawn later
     * sit on top of it.
     */
    public BookListController(BooksViewActivity activity, PageSelectListener listener) {
        super(activity);
        handler = new Handler();
        animationStarter = new AnimationStarter(this);
        searchWatcher = new SearchTextWatcher(this);
        this.activity = activity;
        callback = listener;

        viewPager = new QDViewPager(this.activity);
        // -1 is MATCH_PARENT, so the pager fills the whole layout.
        addView(viewPager, -1, -1);
        adView = new AdView(this.activity, "main");
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, which pins the full-width ad view to the
        // bottom edge.
        adParams.addRule(12);
        addView(adView, adParams);
        inflater = LayoutInflater.from(this.activity);
        // Inflated with a null root, so its size comes from catParams; with no rules it sits at
        // the top over the pager.
        categoryScroll = (HorizontalScrollView) inflater.inflate(R.layout.booksview_activity_top_category, null);
        categoryContainer = (LinearLayout) categoryScroll.findViewById(R.id.booksview_activity_top_category);
        RelativeLayout.LayoutParams catParams = new RelativeLayout.LayoutParams(-1, -2);
        addView(categoryScroll, catParams);
        // The category bar starts GONE.
        categoryScroll.setVisibility(View.GONE);
        fadeInAnim = AnimationUtils.loadAnimation(this.activity, R.anim.popup_enter_alpha);
        fadeInAnim.setFillAfter(true);
        fadeOutAnim = AnimationUtils.loadAnimation(this.activity, R.anim.popup_exit_alpha);
        fadeOutAnim.setFillAfter(true);
        fadeOutAnim.setAnimationListener(new HideOnAnimationEnd(this));
        // Page changes go to PageChangeListener, which holds this controller.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    // Highlights the tab of the current page and scrolls it into view.
    public final void updateCategoryTabs() {
        int currentItem = viewPager.getCurrentItem();
        int count = categoryContainer.getChildCount();
        int i = 0;
        // Visits every tab once; an empty container exits at once.
        do {
            if (i >= count) {
                break;
            }
            TextView tv = (TextView) categoryContainer.getChildAt(i);
            if (i == currentItem) {
                tv.setTextColor(-39424);
                int left = tv.getLeft();
                int leftPadded = 0;
                // Keeps the selected tab about 100 px from the left edge: a tab at left 250
                // scrolls to 150, and a tab at left 60 scrolls to 0 instead of a negative offset.
                if (left >= 100) {
                    leftPadded = left - 100;
                }
                categoryScroll.smoothScrollTo(leftPadded, 0);
            } else {
                tv.setTextColor(-1);
            }
            i++;
        } while (true);
    }

    /**
     * The EditText is prefilled with the current name, and RenameBookClickListener gets both the
     * book and the field, so it can read the edited text when the user confirms.
     */
    public final void showRenameDialog(BookItem book) {
        if (!activity.isFinishing()) {
            String sBookName = book.bookName;
            EditText etBookName = new EditText(activity);
            etBookName.setText(sBookName);
            RenameBookClickListener renameListener = new RenameBookClickListener(this, book, etBookName);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity.getParent());
            (builder1.setTitle("请输入书名")).setIcon(android.R.drawable.ic_dialog_info).setView(etBookName)
                    .setPositiveButton("确定", renameListener).setNegativeButton("取消", null).show();
        }
    }

    public final void showMoveToCategoryDialog() {
        // Unlike the other batch dialogs, this one also accepts a null selection and shows the
        // prompt for it.
        if (selectedBooks == null || selectedBooks.size() <= 0) {
            showAlert(getResources().getString(R.string.qingxuanzeninyaoyidongdeshuji));
            return;
        }
        int count2 = selectedBooks.size();
        int j = 0;
        // A single online book with file type "qd" aborts the whole move with an alert; no partial
        // move is offered.
        do {
            if (j >= count2) {
                break;
            }
            BookItem item = (BookItem) selectedBooks.get(j);
            if (item.fileType.equalsIgnoreCase("qd")) {
                showAlert("在线图书不能移动分类");
                return;
            }
            j++;
        } while (true);
        // Reads a fresh category list from data access into a local that shadows the field.
        ArrayList categories = activity.getDataAccess().getCategories();
        // If data access returns null, nothing is shown.
        if (categories != null) {
            String[] categoryNames = new String[categories.size()];
            for (int idx = 0; idx < categories.size(); idx++) {
                categoryNames[idx] = ((ShelfCategoryItem) categories.get(idx)).name;
            }
            // The listener gets the same list that built categoryNames, so the chosen index maps
            // straight to a ShelfCategoryItem.
            MoveToCategoryClickListener groupListener = new MoveToCategoryClickListener(this, categories);
            if (!activity.isFinishing()) {
                AlertDialog.Builder a1 = new AlertDialog.Builder(activity.getParent());
                (a1.setTitle("请选择分类")).setIcon(android.R.drawable.ic_dialog_info).
                        setSingleChoiceItems(categoryNames, 0, groupListener).setNegativeButton("取消", null).
                        show();
            }
        }
    }

    public final void openBookInteraction(BookItem book) {
        Intent intent = new Intent();
        intent.setClass(activity, InteractionActivity.class);
        intent.putExtra("BookName", book.bookName);
        intent.putExtra("qdbookid", book.qdBookId);
        activity.startActivity(intent);
    }

    public final boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Expects selectedBooks to be non-null, as set by beginRefresh or toggleSelectAll.
     */
    public final void showDeleteSelectedDialog() {
        if (selectedBooks.size() <= 0) {
            showAlert(getResources().getString(R.string.qingxuanzeyaoshanchudeshuji));
            return;
        }
        if (!activity.isFinishing()) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(1);
            layout.setPadding(10, 10, 10, 10);
            TextView sbook = new TextView(activity);
            sbook.setText("是否删除选中的" + selectedBooks.size() + "本书");
            sbook.setTextSize(18F);
            layout.addView(sbook);
            CheckBox cb = new CheckBox(activity);
            // The checkbox text depends on deleteMode, not on the types of the selected books.
            if (deleteMode == 0) {
                cb.setText("同时从网站书架中删除");
            } else    {
                cb.setText("同时删除本地文件");
            }
            layout.addView(cb);
            AlertDialog.Builder dialog;
            (dialog = new AlertDialog.Builder(activity.getParent())).setTitle("删除书籍");
            (dialog.setIcon(android.R.drawable.ic_dialog_info)).
                    setView(layout);
            (dialog.setPositiveButton("确认", new BatchDeleteClickListener(this, cb))).
                    setNegativeButton("取消", null);
            dialog.show();
        }
    }

    /**
     * Undoes enterEditMode: it re-enables pull-refresh on the current page and pager swiping. When
     * not editing, it does nothing.
     */
    public final void exitEditMode() {
        if (isEditing) {
            isEditing = false;
            // Only the page the adapter tracks as current is unlocked; other attached pages are
            // not touched.
            View childView = pagerAdapter.outer.currentView;
            if (childView instanceof BookcaseThumbView) {
                ((BookcaseThumbView) childView).setRefreshable(true);
            } else if (childView instanceof BookShelfView) {
                ((BookShelfView) childView).setPullEnabled(true);
            }
            viewPager.enableSwipe();
        }
    }

    /**
     * Expects setCategoryData to have stored a non-empty list. The adapter is created only once
     * and kept until clearPager drops it.
     */
    public final void refreshCategories() {
        adView.load();
        if (pagerAdapter == null) {
            pagerAdapter = new BookPagerAdapter(this, (byte) 0);
            viewPager.setAdapter(pagerAdapter);
        }
        int pos = viewPager.getCurrentItem();
        // Clamps a stale position: if the pager sits on item 5 but only 3 categories remain,
        // position 0 is used.
        if (pos >= categories.size()) {
            pos = 0;
        }

        if (callback != null) {
            callback.onPositionChanged(pos);
        }
        
        // Tabs are rebuilt from scratch, one per category, each with its own click listener.
        categoryContainer.removeAllViews();
        for (Object o : categories) {
            TextView catItem = (TextView) inflater.inflate(R.layout.booksview_titleitem, null);
            catItem.setText(((ShelfCategoryItem) o).name);
            // Each tab is tagged with its ShelfCategoryItem.
            catItem.setTag(o);
            categoryContainer.addView(catItem);
            catItem.setOnClickListener(new CategoryTabClickListener(this));
        }

        // Runs after the tabs exist, so the highlight and scroll apply to the new views.
        updateCategoryTabs();
        ShelfCategoryItem cat = (ShelfCategoryItem) categories.get(pos);
        View childView = pagerAdapter.outer.currentView;
        if (childView != null) {
            if (childView instanceof BookcaseThumbView) {
                BookcaseThumbView thumbView = (BookcaseThumbView) childView;
                // Clearing books and setting the category on the current page makes it load that
                // category's books on the next bind.
                thumbView.books = null;
                thumbView.bookcaseInfo = cat;
            } else if (childView instanceof BookShelfView) {
                BookShelfView shelfView = (BookShelfView) childView;
                shelfView.books = null;
                shelfView.category = cat;
            }

            if (viewPager != null) {
                int childCount = viewPager.getChildCount();
                // Every attached pager child is rebound, not only the current one, so neighbouring
                // pages show fresh data too.
                for (int i = 0; i < childCount; i++) {
                    View pvChild = viewPager.getChildAt(i);
                    if (pvChild instanceof BookcaseThumbView) {
                        ((BookcaseThumbView) pvChild).showBooks();
                    } else if (pvChild instanceof BookShelfView) {
                        ((BookShelfView) pvChild).bindData();
                    }
                }
            }
            pendingItems = null;
            refreshCurrentView();
        }
    }

    /**
     * Jumps without animation; the page change listener still receives the change.
     */
    public final void setCurrentCategory(int pos) {
        viewPager.setCurrentItem(pos, false);
    }

    public final void showCategoryPicker(BookItem book) {
        if (!activity.isFinishing()) {
            // The list also goes to CategoryPickListener, so the picked index maps to a category.
            // Item 0 is preselected, but nothing happens until the user taps an item.
            ArrayList categories = activity.getDataAccess().getCategories();
            String[] categoryNames = new String[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                categoryNames[i] = ((ShelfCategoryItem) categories.get(i)).name;
            }
            CategoryPickListener pickListener = new CategoryPickListener(this, categories, book);
            (new AlertDialog.Builder(activity.getParent())).setTitle("请选择分类").
                    setIcon(android.R.drawable.ic_dialog_info).
                    setSingleChoiceItems(categoryNames, 0, pickListener).
                    setNegativeButton("取消", null).show();
        }
    }

    public final void showUpdateNotifyDialog() {
        // Expects a non-null selectedBooks; an empty selection only shows a prompt.
        if (selectedBooks.size() <= 0) {
            showAlert("请选择您要操作的书籍");
            return;
        }
        int count = selectedBooks.size();
        int i = 0;
        do {
            if (i >= count) {
                break;
            }
            BookItem bookItem = (BookItem) selectedBooks.get(i);
            // This check is the reverse of the move check: every selected book must be online
            // ("qd"), and one local book aborts with an alert.
            if (!bookItem.fileType.equalsIgnoreCase("qd")) {
                showAlert("本地书不能更新提醒");
                return;
            }
            i++;
        } while (true);
        UpdateNotifyClickListener listener = new UpdateNotifyClickListener(this);
        if (!activity.isFinishing()) {
            // Entry 0 sets the update reminder and entry 1 cancels it; the listener receives the
            // tapped index.
            CharSequence charArray[] = new CharSequence[2];
            charArray[0] = "设置更新提醒";
            charArray[1] = "取消更新提醒";
            AlertDialog.Builder aLertDialog = (new AlertDialog.Builder(activity.getParent())).setTitle("更新提醒");
            aLertDialog.setItems(charArray, listener);
            aLertDialog.show();
        }
    }

    /**
     * The reload is left to the activity, which reloads the categories.
     */
    public final void onRefreshRequested() {
        activity.loadCategories();
    }

    /**
     * Leaves selection mode: it unlocks pull-refresh on the current page, redraws it, tells the
     * host MainGroupActivity to hide its bar and re-enables swiping. When not in selection mode,
     * it does nothing.
     */
    public final void exitSelectMode() {
        if (isRefreshing) {
            isRefreshing = false;
            View currentPage = pagerAdapter.outer.currentView;
            if (currentPage instanceof BookcaseThumbView) {
                ((BookcaseThumbView) currentPage).setRefreshable(true);
            } else if (currentPage instanceof BookShelfView) {
                ((BookShelfView) currentPage).setPullEnabled(true);
            }
            refreshCurrentView();
            MainGroupActivity mainGroup = (MainGroupActivity) activity.getParent();
            boolean showEdit = deleteMode == 0;
            mainGroup.updateBarVisibility(false, showEdit);
            viewPager.enableSwipe();
        }
    }

    /**
     * Chapter id 0 is passed together with the book's online id.
     */
    public final void openBuyPage(BookItem book) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", book.qdBookId);
        intent.putExtra("ChapterId", 0);
        intent.setClass(activity, BuyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the file browser for the category under the current pager position, so that position
     * must be a valid index into categories.
     */
    public final void openCurrentCategory() {
        int pos = viewPager.getCurrentItem();
        ShelfCategoryItem cat = (ShelfCategoryItem) categories.get(pos);
        openFileBrowser(cat.id);
    }

    /**
     * Sends the launcher install-shortcut broadcast with the book name, app icon and launch
     * intent; "duplicate" false asks the launcher not to add a second copy.
     */
    public final void createDesktopShortcut(BookItem book) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", book.bookName);
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon);
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", icon);
        shortcutIntent.putExtra("duplicate", false);
        Intent launchIntent = new Intent(activity, MainGroupActivity.class);
        // The shortcut reopens MainGroupActivity with the book's local id.
        launchIntent.putExtra("ShortCutBookId", book.bookId);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        activity.sendBroadcast(shortcutIntent);
    }

    /**
     * Works in two phases: every selected book is checked first, then the downloads start. With
     * three books where the second is local, the alert shows and no download starts.
     */
    public final void downloadSelectedBooks() {
        int totalSize = selectedBooks.size();
        if (totalSize <= 0) {
            showAlert(getResources().getString(R.string.qingxuanzeninyaogengxindeshuji));
            return;
        }
        int i = 0;
        while  (true) {
            if  (i >= totalSize)  {
                // One ACTION_DOWNLOAD_BOOK intent goes to DownloadService per selected book; null
                // entries are skipped.
                for (int j = 0;  j < totalSize;  j++)  {
                    BookItem bookItem = (BookItem) selectedBooks.get(j);
                    if (bookItem != null) {
                        Intent downloadIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
                        downloadIntent.setClass(activity, DownloadService.class);
                        downloadIntent.putExtra("QDBookId", bookItem.qdBookId);
                        downloadIntent.putExtra("BookName", bookItem.bookName);
                        downloadIntent.putExtra("IsDownloadBook", 1);
                        activity.startService(downloadIntent);
                    }
                }
                // After queuing, a toast is shown, a refresh is scheduled and the search panel is
                // hidden.
                activity.toastHelper.showMessage(activity, "开始批量更新", 0);
                scheduleScroll();
                activity.hideSearchPanel();
                break;
            }
            BookItem widgetitem = (BookItem) selectedBooks.get(i);
            if (!widgetitem.fileType.equalsIgnoreCase("qd")) {
                showAlert("本地书不能更新下载");
                break;
            }
            i++;
        }
    }

    /**
     * Enters edit mode once: it locks pull-refresh on the current page and pager swiping.
     * exitEditMode reverses both.
     */
    public final void enterEditMode() {
        if (!isEditing) {
            isEditing = true;
            View currentPage = pagerAdapter.outer.currentView;
            if (currentPage instanceof BookcaseThumbView) {
                ((BookcaseThumbView) currentPage).setRefreshable(false);
            } else if (currentPage instanceof BookShelfView) {
                ((BookShelfView) currentPage).setPullEnabled(false);
            }
            viewPager.disableSwipe();
        }
    }

    public final boolean isEditing() {
        return isEditing;
    }

    /**
     * Enters selection mode once. selectedBooks is reset to an empty list before refreshCategories
     * rebuilds the pages, then the host bar is shown and swiping is locked.
     */
    public final void beginRefresh() {
        if (!isRefreshing) {
            isRefreshing = true;
            View currentPage = pagerAdapter.outer.currentView;
            if (currentPage instanceof BookcaseThumbView) {
                ((BookcaseThumbView) currentPage).setRefreshable(false);
            } else if (currentPage instanceof BookShelfView) {
                ((BookShelfView) currentPage).setPullEnabled(false);
            }
            selectedBooks = new ArrayList();
            refreshCategories();
            MainGroupActivity mainGroup = (MainGroupActivity) activity.getParent();
            boolean showEdit = deleteMode == 0;
            // The second flag is true only when deleteMode is 0.
            mainGroup.updateBarVisibility(true, showEdit);
            viewPager.disableSwipe();
        }
    }

    /**
     * The single-book delete dialog picks its checkbox text from the book's own file type: "qd"
     * books get the website-shelf option, others the local-file option.
     */
    public final void showDeleteBookDialog(BookItem book) {
        if  (!activity.isFinishing()) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(1);
            layout.setPadding(10, 10, 10, 10);
            TextView sbook = new TextView(activity);
            sbook.setText("真的要删除这本书吗？");
            sbook.setTextSize(18F);
            layout.addView(sbook);
            CheckBox cb = new CheckBox(activity);
            if (book.fileType.equalsIgnoreCase("qd")) {
                cb.setText("同时从网站书架中删除");
                layout.addView(cb);
            } else {
                cb.setText("同时删除本地文件");
                layout.addView(cb);
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity.getParent());
            dialog.setTitle("删除书籍");
            dialog.setIcon(android.R.drawable.ic_dialog_info);
            // DeleteBookClickListener gets the checkbox and the book, so its checked state is read
            // on confirm.
            DeleteBookClickListener deleteListener = new DeleteBookClickListener(this, cb, book);
            dialog.setView(layout);
            (dialog.setPositiveButton("确认", deleteListener)).setNegativeButton(
                            "取消", null);
            dialog.show();
        }
    }

    /**
     * Drops the adapter as well as the views, so the next refreshCategories creates a new adapter
     * and sets it on the pager.
     */
    public final void clearPager() {
        viewPager.removeAllViews();
        pagerAdapter = null;
    }

    /**
     * The book id goes to every attached pager child that already has an adapter, which redraws
     * that book's download progress; children without one are skipped.
     */
    public final void updateChildPage(int pageIdx) {
        int cc = viewPager.getChildCount();
        for (int idx = 0; idx < cc; idx++) {
            View child = viewPager.getChildAt(idx);
            if (child instanceof BookcaseThumbView) {
                BookcaseThumbView thumbView = (BookcaseThumbView) child;
                if (thumbView.adapter != null) {
                    thumbView.adapter.updateItemProgress(pageIdx);
                }
            } else if (child instanceof BookShelfView) {
                BookShelfView shelfView = (BookShelfView) child;
                if (shelfView.adapter != null) {
                    shelfView.adapter.updateDownloadProgress(pageIdx);
                }
            }
        }
    }

    /**
     * Deletes the category by id through data access only; neither tabs nor pages are refreshed
     * here.
     */
    public final void removeCategory(ShelfCategoryItem cat) {
        activity.getDataAccess().deleteCategory(cat.id);
    }

    /**
     * Sends the same download intent as the batch path, for one book, then schedules a refresh.
     */
    public final void startDownload(BookItem book) {
        Intent downloadIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
        downloadIntent.setClass(activity, DownloadService.class);
        downloadIntent.putExtra("QDBookId", book.qdBookId);
        downloadIntent.putExtra("BookName", book.bookName);
        downloadIntent.putExtra("IsDownloadBook", 1);
        activity.startService(downloadIntent);
        scheduleScroll();
    }

    // The book detail page opens on its directory (page 1).
    public final void openCatalog(int bookId) {
        Intent intent = new Intent(activity, ShowBookActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("ViewIndex", 1);
        activity.startActivity(intent);
    }

    /**
     * Sends ACTION_STOP_DOWNLOAD for the book's online id, then schedules a refresh.
     */
    public final void stopDownload(BookItem book) {
        Intent cancelDownloadIntent = new Intent("com.jaltelio.QDReader.ACTION_STOP_DOWNLOAD");
        cancelDownloadIntent.setClass(activity, DownloadService.class);
        cancelDownloadIntent.putExtra("QDBookId", book.qdBookId);
        activity.startService(cancelDownloadIntent);
        scheduleScroll();
    }

    /**
     * Expects pagerAdapter to exist. It notifies the adapter first, then reloads the books of the
     * current page if there is one.
     */
    public final void refreshCurrentView() {
        pagerAdapter.notifyDataSetChanged();
        View currentPage = pagerAdapter.outer.currentView;
        if (currentPage != null) {
            if (currentPage instanceof BookcaseThumbView) {
                ((BookcaseThumbView) currentPage).refreshBooks();
            } else if (currentPage instanceof BookShelfView) {
                ((BookShelfView) currentPage).refreshBooks();
            }
        }
    }

    /**
     * The activity receives the browser's result with request code 111.
     */
    public final void openFileBrowser(int categoryId) {
        Intent browserIntent = new Intent(activity, FileBrowserActivity.class);
        browserIntent.putExtra("categoryId", categoryId);
        activity.startActivityForResult(browserIntent, 111);
    }

    /**
     * The button's label decides the action: "全选" selects every book on the current page and
     * switches the label, and any other label empties the selection. Either way the current page
     * is redrawn.
     */
    public final void toggleSelectAll(Button buttonSelectAll) {
        View currentPage = pagerAdapter.outer.currentView;
        if (currentPage != null) {
            ArrayList<BookItem> items;
            if (currentPage instanceof BookcaseThumbView) {
                items = ((BookcaseThumbView) currentPage).books;
            } else {
                items = ((BookShelfView) currentPage).books;
            }
            if (buttonSelectAll.getText().toString().equalsIgnoreCase("全选")) {
                selectedBooks = new ArrayList();
                // Copies each item of the page, so 12 books on the page give a selectedBooks list
                // of 12.
                for (int i = 0, totalItemNum = items.size(); i < totalItemNum; i++) {
                    BookItem bookItem = items.get(i);
                    selectedBooks.add(bookItem);
                }

                buttonSelectAll.setText("取消");
            } else {
                selectedBooks = new ArrayList();
                buttonSelectAll.setText("全选");
            }
            refreshCurrentView();
        }
    }

    /**
     * Deletes the book record by its local bookId, then schedules a refresh.
     */
    public final void removeBook(BookItem book) {
        activity.getDataAccess().deleteBookRecord(book.bookId);
        scheduleScroll();
    }

    public final void showBookActions(BookItem book, boolean isOnlineBook) {
        // Checks whether the parent activity is finishing, because the action sheet is built on
        // the parent.
        if  (!activity.getParent().isFinishing()) {
            String actions[];
            // A book with qdBookId <= 0 gets the short local menu. Online books get seven entries,
            // and other books get three.
            if  (book.qdBookId <= 0)  {
                actions = new String[4];
                actions[0] = "修改书名";
                actions[1] = "移动分类";
                actions[2] = "删除";
                actions[3] = "移至桌面";
            } else
            if  (isOnlineBook)  {
                actions = new String[7];
                // The first entry reads "更新下载" when DownloadManager has no task for this book and
                // "停止下载" when it has one.
                actions[0] = DownloadManager.getInstance().findTask(book.qdBookId) == null ? "更新下载" : "停止下载";
                actions[1] = "投票互动";
                actions[2] = "购买";
                actions[3] = "删除";
                actions[4] = book.updateNotify == 0 ? "设置更新提醒" : "取消更新提醒";
                actions[5] = "移至桌面";
                actions[6] = "查看目录";
            } else {
                actions = new String[3];
                // The reminder entry shows "更新提醒" while updateNotify is 0 and the cancel text for
                // any other value.
                actions[0] = book.updateNotify == 0 ? "更新提醒" : "取消更新提醒";
                actions[1] = "移至桌面";
                actions[2] = "查看目录";
            }
            ActionSheet actionDialog = new ActionSheet(activity.getParent());
            // The listener gets the book and the sheet, so it can act on the book and use the
            // sheet.
            MenuItemClickListener listener = new MenuItemClickListener(this, book, actionDialog);
            actionDialog.setItems(actions, listener);
            actionDialog.show();
        }
    }

    public final void loadBookList(String keyword) {
        // A null or empty keyword skips the search thread and queues a message with what 15 and
        // arg1 1 on uiHandler. Any other keyword runs BookSearchTask on a new background thread.
        if (keyword == null || keyword.length() <= 0) {
            Message msg = new Message();
            msg.what = 15;
            msg.arg1 = 1;
            uiHandler.sendMessage(msg);
        } else {
            new Thread(new BookSearchTask(this, keyword)).start();
        }
    }

    /**
     * Must run before refreshCategories. The list is stored by reference, so later changes to it
     * show up on the next refresh.
     */
    public final void setCategoryData(ArrayList categories, int deleteMode, int initialPage, String currentCategoryName) {
        this.categories = categories;
        this.deleteMode = deleteMode;
        pageIndex = initialPage;
        categoryName = currentCategoryName;
    }

    /**
     * Asks data access whether the category exists.
     */
    public final boolean hasCategory(ShelfCategoryItem cat) {
        return activity.getDataAccess().hasCategory(cat);
    }

    /**
     * Starts the pull-refresh of the current page's list view; when there is no current page, it
     * does nothing.
     */
    public final void refreshCurrentChildren() {
        View currentPage = pagerAdapter.outer.currentView;
        if (currentPage != null) {
            if (currentPage instanceof BookcaseThumbView) {
                ((BookcaseThumbView) currentPage).listView.startRefresh();
            } else if (currentPage instanceof BookShelfView) {
                ((BookShelfView) currentPage).listView.startRefresh();
            }
        }
    }
    
    public final void toggleUpdateNotify(BookItem book) {
        // Toggles the flag: 0 becomes 1, and any other value becomes 0.
        if (book.updateNotify == 0) {
            book.updateNotify = 1;
        } else {
            book.updateNotify = 0;
        }

        // The new value is saved by the local bookId before the toast and the tracking event, so
        // both describe the stored state.
        activity.getDataAccess().setUpdateNotify(book.bookId, book.updateNotify);
        if (book.updateNotify == 1) {
            activity.toastHelper.showMessage(activity, "设置更新提醒成功，您可以在更多设置中取消", 0);
            // The event name "SetUpdateNotify" or "CancelUpdateNotify" tells the two outcomes
            // apart, with the book id passed twice.
            activity.trackEvent("BooksView", String.valueOf(book.bookId), "", "SetUpdateNotify",
                    String.valueOf(book.bookId), "");
            return;
        } else {
            activity.toastHelper.showMessage(activity, "取消更新提醒成功", 0);
            activity.trackEvent("BooksView", String.valueOf(book.bookId), "", "CancelUpdateNotify",
                    String.valueOf(book.bookId), "");
        }
    }

    /**
     * Assigned a SearchTextWatcher bound to this controller in the constructor.
     */
    public TextWatcher searchWatcher;

}

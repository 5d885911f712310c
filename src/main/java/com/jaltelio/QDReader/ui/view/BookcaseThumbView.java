/*
 * Shows one bookshelf as a pull-to-refresh list of book thumbnails, with an empty-state panel when
 * it has no books. loadBooks queries the local book store into books and shownBooks, and
 * ThumbBookAdapter reads shownBooks to lay the books out in rows. updateEmptyView switches between
 * the list and the panel from the adapter's row count. BookcaseRefreshListener drives refresh and
 * ThumbEmptyClickListener handles the panel's button, while config.deleteMode and bookcaseInfo.id
 * together choose the query, the empty texts and whether pulling is enabled.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.DropDownToRefreshListView;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

public final class BookcaseThumbView extends RelativeLayout {
    public ShelfCategoryItem bookcaseInfo;
    BookListController config;
    DropDownToRefreshListView listView;
    public ThumbBookAdapter adapter;
    /**
     * This is the list the adapter displays; loadBooks and refreshBooks set it from books, and
     * setShownBooks replaces it.
     */
    ArrayList shownBooks;
    ArrayList books;
    /**
     * Reset to 0 on every load, so each query starts at row offset 0.
     */
    int page = 0;
    BaseActivity activity;
    LinearLayout emptyLayout;
    TextView emptyText;
    Button emptyButton;
    LinearLayout loadingView;

    void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public BookcaseThumbView(BaseActivity mainGroupActivity, BookListController bookListController,
            ShelfCategoryItem bookcaseInfo) {
        super(mainGroupActivity);
        activity = mainGroupActivity;
        this.bookcaseInfo = bookcaseInfo;
        config = bookListController;
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        setLayoutParams(new LayoutParams(-1, -1));
        RelativeLayout layout = (RelativeLayout) LayoutInflater
                .from(mainGroupActivity).inflate(R.layout.booksview_thumb, null);
        addView(layout, new LayoutParams(-1, -1));
        listView = (DropDownToRefreshListView) layout
                .findViewById(R.id.lst_qdbookcase_thumb);
        emptyLayout = (LinearLayout) layout
                .findViewById(R.id.booksview_thumb_empty);
        emptyText = (TextView) layout
                .findViewById(R.id.booksview_thumb_empty_text);
        emptyButton = (Button) layout
                .findViewById(R.id.booksview_thumb_empty_button);
        loadingView = (LinearLayout) layout
                .findViewById(R.id.booksview_loading);
        // In deleteMode 0 the shelf lists store books and can be pulled to refresh; in any other
        // mode it lists local books and pulling is off. updateEmptyView makes this same choice
        // again later.
        if (config.deleteMode == 0) {
            if (bookcaseInfo.id == 0)
                emptyText.setText("您还没有开始看书,去起点书库看看吧");
            else
                emptyText.setText("本书架暂无书籍,去起点书库看看吧");
            listView.setPullEnabled(true);
        } else {
            emptyText.setText("本书架暂无书籍,请导入本地书籍");
            listView.setPullEnabled(false);
        }
        listView.setOnRefreshListener(new BookcaseRefreshListener(this));
        ThumbEmptyClickListener emptyClickListener = new ThumbEmptyClickListener(
                this);
        emptyButton.setOnClickListener(emptyClickListener);
    }

    private Bitmap splitBitmap;

    /**
     * Decodes the split drawable on first use and again whenever the cached bitmap has been
     * recycled.
     */
    public final Bitmap getSplitBitmap() {
        if ((splitBitmap == null) || (splitBitmap.isRecycled()))
            splitBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.split);
        return splitBitmap;
    }

    /**
     * Does nothing until showBooks has created the adapter. With zero rows it hides the list and
     * shows the empty panel. The button appears for shelf -2 in deleteMode 0 and for every shelf
     * in other modes, which are the two cases ThumbEmptyClickListener handles.
     */
    public final void updateEmptyView() {
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                if (config.deleteMode == 0) {
                    if (bookcaseInfo.id == 0)
                        emptyText.setText("您还没有开始看书,去起点书库看看吧");
                    else
                        emptyText.setText("本书架暂无书籍,去起点书库看看吧");
                    listView.setPullEnabled(true);
                    if (bookcaseInfo.id == -2) {
                        emptyButton.setVisibility(View.VISIBLE);
                        emptyButton.setText("查看完本特惠");
                    } else {
                        emptyButton.setVisibility(View.GONE);
                    }
                } else {
                    emptyButton.setVisibility(View.VISIBLE);
                    emptyButton.setText("导入书籍");
                    emptyText.setText("本书架暂无书籍,请导入本地书籍");
                    listView.setPullEnabled(false);
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Points shownBooks back at the last loaded list, dropping any list given to setShownBooks,
     * then redraws.
     */
    public final void refreshBooks() {
        shownBooks = books;
        notifyAdapter();
        updateEmptyView();
    }

    /**
     * loadBooks must run before the adapter is attached, because the adapter's getCount reads
     * shownBooks.size(). The adapter is created once and reused on later calls.
     */
    public final void showBooks() {
        loadBooks();
        if (adapter == null) {
            adapter = new ThumbBookAdapter(this);
            listView.setAdapter(adapter);
        }
        updateEmptyView();
        notifyAdapter();
    }

    /**
     * Picks one query from deleteMode, bookcaseInfo.id and config.categoryName, runs it through
     * the data access layer and points shownBooks at the result. The second argument to
     * queryBookList is the current user id for most store-book queries and -1 otherwise.
     */
    public final void loadBooks() {
        page = 0;
        new ArrayList();
        // This is the row offset for the limit clause; with page 0 it is 0, so each query reads at
        // most 10000 rows from the first one.
        int i = page * 10000;
        String sql = null;
        if (config.deleteMode == 0) {
            // Shelf -1 lists every book read at least once, newest read first: the current user's
            // store books plus all non-store books, leaving out Status -1.
            if (bookcaseInfo.id == -1) {
                String recentSql = "((Type = 'qd' and QDUserId=" + activity.app.getQDUserId()
                        + ") or Type != 'qd') and LastReadTime > 0 and Status <> -1 "
                        + "order by LastReadTime desc"
                        + " limit " + i
                        + ",10000";
                books = activity.getDataAccess()
                        .queryBookList(recentSql, -1);
            } else if (bookcaseInfo.id == -2) {
                String queryBooksSql = "Type = 'qd' and (EnableBookUnitLease = 1 "
                        + "or EnableBookUnitLease == 1) "
                        + "order by LastRentExpiredTime,LastReadTime desc"
                        + " limit " + i
                        + ",10000";
                books = activity.getDataAccess().queryBookList(
                        queryBooksSql,
                        activity.app.getQDUserId());
            } else {
                // With no categoryName the order is by last chapter id, using the VIP chapter id
                // for shelf 0. Otherwise categoryName becomes the leading sort column.
                if (config.categoryName.length() == 0) {
                    if (bookcaseInfo.id == 0) {
                        sql = "CategoryId=" + bookcaseInfo.id
                                + " and Type = 'qd' "
                                + "order by LocalLastVipChapterId desc"
                                + " limit " + i
                                + ",10000";
                    } else {
                        sql = "CategoryId=" + bookcaseInfo.id
                                + " and Type = 'qd' "
                                + "order by LocalLastChapterId desc"
                                + " limit " + i
                                + ",10000";
                    }
                    books = activity.getDataAccess().queryBookList(sql,
                            activity.app.getQDUserId());
                } else {
                    String queryBooksSql = "CategoryId=" + bookcaseInfo.id
                            + " and Type = 'qd' "
                            + "order by " + config.categoryName
                            + ",LocalLastVipChapterId "
                            + " limit " + i
                            + ",10000";
                    books = activity.getDataAccess().queryBookList(
                            queryBooksSql,
                            activity.app.getQDUserId());
                }
            }
        } else {
            // Outside deleteMode 0, shelf 0 lists all non-store books and other shelves list only
            // those in their category, most recently read first.
            if (bookcaseInfo.id == 0) {
                sql = "Type <> 'qd' order by LastReadTime desc"
                        + " limit " + i
                        + ",10000";
            } else {
                sql = "CategoryId=" + bookcaseInfo.id
                        + " and Type <> 'qd' "
                        + "order by LastReadTime desc"
                        + " limit " + i
                        + ",10000";

            }
            books = activity.getDataAccess().queryBookList(sql, -1);
        }
        shownBooks = books;
    }

    public final void setShownBooks(ArrayList books) {
        shownBooks = books;
        notifyAdapter();
        updateEmptyView();
    }

    public final void setRefreshable(boolean enable) {
        listView.setPullEnabled(enable);
    }

    /**
     * Only shelves 0 to 3 in deleteMode 0 refresh on their own. With the default of 4 the limit is
     * 4 * 3600 * 1000 = 14,400,000 ms, so a refresh starts once bookcaseInfo.modifyTime lies
     * further back than that. A non-numeric setting makes Long.valueOf throw
     * NumberFormatException.
     */
    public final void checkAutoSync() {
        if ((config.deleteMode == 0) && (bookcaseInfo.id >= 0)
                && (bookcaseInfo.id <= 3)) {
            // the delay setting is in hours
            if (bookcaseInfo.modifyTime + Long.valueOf(SettingsStore
                    .getString(activity.getDataAccess(),
                            "SettingAutoSyncBookCaseDelay", "4"))
                    .longValue()
                    * 3600
                    * 1000L < System.currentTimeMillis())
                listView.startRefresh();
        }
    }
}

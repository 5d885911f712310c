/*
 * Full-screen shelf panel that loads one category's books from the local database and shows them
 * in a pull-to-refresh list, switching to an empty-state message and button when the list has no
 * rows. queryBooks builds a SQL filter from the category id and the controller's deleteMode and
 * categoryName, and stores the result in both queriedBooks and books. bindData runs that query,
 * creates the adapter once, then updates the empty state. deleteMode also decides whether
 * pull-to-refresh is allowed, and checkAutoSync starts a refresh once the stored sync delay has
 * passed. Helper listener and handler objects each hold a reference back to this view.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ShelfCategoryItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.DropDownToRefreshListView;
import com.jaltelio.QDReader_C1460788.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class BookShelfView extends RelativeLayout
{

    /**
     * The list the context menu indexes into; queryBooks, refreshBooks and setBooks each replace
     * it.
     */
    ArrayList books;
    public BooksListAdapter adapter;
    BookListController shelfConfig;
    DropDownToRefreshListView listView;
    Handler handler;
    BaseActivity activity;
    LinearLayout emptyView;
    TextView emptyText;
    Button emptyButton;
    /**
     * Result of the most recent queryBooks call, kept apart from books so refreshBooks can restore
     * it after setBooks has swapped in another list.
     */
    ArrayList queriedBooks;
    /**
     * Reset to 0 by each queryBooks call and multiplied by 10000 to get the query offset, so every
     * query starts at row 0.
     */
    int page;
    ShelfCategoryItem category;

    /**
     * Fills the display strings of a book. Example: readProgress 0.1234 becomes 12.34, then
     * "12.34%". A null or empty author is replaced by a fixed placeholder.
     */
    static void formatBookItem(BookItem bookitem)
    {
        float f = bookitem.readProgress * 100F;
        DecimalFormat decimalformat = new DecimalFormat("0.00");
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(decimalformat.format(f)));
        bookitem.progressText = (new StringBuilder(String.valueOf(stringbuilder.toString()))).append("%").toString();
        if (bookitem.progressText == null)
        {
            bookitem.progressText = "";
        }
        if (bookitem.author == null || bookitem.author.length() <= 0)
        {
            bookitem.author = "\u4F5A\u540D";
        }
        // Elapsed milliseconds since the last read pick one bucket: under 60,000, under 3,600,000
        // (minutes), under 86,400,000 (hours), under 2,592,000,000 (days, with 30 days per month),
        // else months. Example: 9,000,000 ms is past the minute bucket, and 9,000,000 / 3,600,000
        // gives 2 hours. A lastReadTime in the future gives a negative value, which lands in the
        // first bucket.
        long l = System.currentTimeMillis();
        l -= bookitem.lastReadTime;
        if (l < 60000L)
        {
            bookitem.lastReadText = "1\u5206\u949f\u4EE5\u5185";
        } else
        if (l < 0x36ee80L)
        {
            l /= 60000L;
            StringBuilder stringbuilder1 = new StringBuilder(String.valueOf(l));
            bookitem.lastReadText = (new StringBuilder(String.valueOf(stringbuilder1.toString()))).append("\u5206\u949f\u524D").toString();
        } else
        if (l < 0x5265c00L)
        {
            l /= 0x36ee80L;
            StringBuilder stringbuilder2 = new StringBuilder(String.valueOf(l));
            bookitem.lastReadText = (new StringBuilder(String.valueOf(stringbuilder2.toString()))).append("\u5C0F\u65F6\u524D").toString();
        } else
        if (l < 0x9a7ec800L)
        {
            l /= 0x5265c00L;
            StringBuilder stringbuilder3 = new StringBuilder(String.valueOf(l));
            bookitem.lastReadText = (new StringBuilder(String.valueOf(stringbuilder3.toString()))).append("\u5929\u524D").toString();
        } else
        {
            l /= 0x9a7ec800L;
            StringBuilder stringbuilder4 = new StringBuilder(String.valueOf(l));
            bookitem.lastReadText = (new StringBuilder(String.valueOf(stringbuilder4.toString()))).append("\u6708\u524D").toString();
        }
        // A book that was never read shows no time
        if (bookitem.lastReadTime == 0L)
        {
            bookitem.lastReadText = "";
        }
    }

    /**
     * Static entry so other classes in the package can reach the private notifyAdapter; it does
     * nothing until bindData has created the adapter.
     */
    static void notifyAdapterOf(BookShelfView bookshelfview)
    {
        bookshelfview.notifyAdapter();
    }

    private void notifyAdapter()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The context must be a BaseActivity, since it is cast for data access and app state.
     * Pull-to-refresh starts enabled only when deleteMode is 0.
     */
    public BookShelfView(Context context, BookListController booklistcontroller, ShelfCategoryItem categoryitem2)
    {
        super(context);
        page = 0;
        handler = new ShelfHandler(this);
        shelfConfig = booklistcontroller;
        category = categoryitem2;
        setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
        activity = (BaseActivity)context;
        // Inflated without a parent, then attached with -1 (MATCH_PARENT) width and height so the
        // list fills this view.
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.booksview_list, null);
        addView(layout, new android.widget.RelativeLayout.LayoutParams(-1, -1));
        listView = (DropDownToRefreshListView)layout.findViewById(R.id.localbooklist);
        listView.setOnCreateContextMenuListener(new ShelfContextMenuListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setPullEnabled(shelfConfig.deleteMode == 0);
        emptyView = (LinearLayout)layout.findViewById(R.id.booksview_list_empty);
        emptyText = (TextView)layout.findViewById(R.id.booksview_list_empty_text);
        emptyButton = (Button)layout.findViewById(R.id.booksview_list_empty_button);
        EmptyButtonClickListener clickListener = new EmptyButtonClickListener(this);
        emptyButton.setOnClickListener(clickListener);
    }

    public final void refreshBooks()
    {
        // Publishes the last query result; before any queryBooks call this is null.
        books = queriedBooks;
        notifyAdapter();
        updateEmptyView();
    }

    /**
     * Does nothing until bindData has created the adapter.
     */
    public final void updateEmptyView()
    {
        if (adapter != null)
        {
            listView.setVisibility(View.VISIBLE);
            if (adapter.getCount() == 0)
            {
                emptyView.setVisibility(View.VISIBLE);
                // With deleteMode 0, the message depends on whether this is category 0, and the
                // button appears only for category -2. Any other mode shows the button and the
                // import message and turns pulling off.
                if (shelfConfig.deleteMode == 0)
                {
                    if (category.id == 0L)
                    {
                        emptyText.setText("\u60A8\u8FD8\u6CA1\u6709\u5F00\u59CB\u770B\u4E66,\u53BB\u8D77\u70B9\u4E66\u5E93\u770B\u770B\u5427");
                    } else
                    {
                        emptyText.setText("\u672C\u4E66\u67B6\u6682\u65E0\u4E66\u7C4D,\u53BB\u8D77\u70B9\u4E66\u5E93\u770B\u770B\u5427");
                    }
                    listView.setPullEnabled(true);
                    if (category.id == -2L)
                    {
                        emptyButton.setVisibility(View.VISIBLE);
                        emptyButton.setText("\u67E5\u770B\u5B8C\u672C\u7279\u60E0");
                    } else
                    {
                        emptyButton.setVisibility(View.GONE);
                    }
                } else
                {
                    emptyButton.setVisibility(View.VISIBLE);
                    emptyButton.setText("\u5BFC\u5165\u4E66\u7C4D");
                    emptyText.setText("\u672C\u4E66\u67B6\u6682\u65E0\u4E66\u7C4D,\u8BF7\u5BFC\u5165\u672C\u5730\u4E66\u7C4D");
                    listView.setPullEnabled(false);
                }
            } else
            {
                emptyView.setVisibility(View.GONE);
            }
            // Applied even when books exist, so a non-zero deleteMode always leaves
            // pull-to-refresh off.
            if (shelfConfig.deleteMode != 0)
            {
                listView.setPullEnabled(false);
            }
        }
    }

    /**
     * Skips when deleteMode is non-zero or the category id is outside 0..3. With the default
     * setting "4", the delay is 4 * 3600 * 1000 = 14,400,000 ms, so a refresh starts only when
     * modifyTime is more than four hours old. A non-numeric setting makes Long.valueOf throw
     * NumberFormatException.
     */
    public final void checkAutoSync()
    {
        // Refreshes once the configured delay (in hours) has passed since the last update
        if (shelfConfig.deleteMode != 0 || category.id < 0 || category.id > 3 || Long.valueOf(SettingsStore.getString(activity.getDataAccess(), "SettingAutoSyncBookCaseDelay", "4")).longValue() * 3600L * 1000L + category.modifyTime >= System.currentTimeMillis())
        {
            return;
        } else
        {
            listView.startRefresh();
            return;
        }
    }

    /**
     * Order matters: the query fills books before the adapter is built, the adapter is created
     * only on the first call and then reused, and updateEmptyView runs after creation because it
     * needs the adapter.
     */
    public final void bindData()
    {
        Object obj = (new StringBuilder("\u5F00\u59CB\u7ED1!!!!!")).append(category.name).toString();
        queryBooks();
        if (adapter == null)
        {
            adapter = new BooksListAdapter(this, activity);
            listView.setAdapter(adapter);
        }
        adapter.clearSelection();
        updateEmptyView();
        notifyAdapter();
    }

    public final void queryBooks()
    {
        // Every query reads at most 10,000 rows, starting at offset 0.
        page = 0;
        new ArrayList();
        int i = page * 10000;
        // deleteMode 0 shows qd-type books; any other mode shows only non-qd books, all of them
        // for category 0 or just that category otherwise.
        if (shelfConfig.deleteMode == 0)
        {
            // Category -1 keeps books with a positive LastReadTime and a Status other than -1,
            // limited to the current user's qd books plus all non-qd books, newest read first.
            if (category.id == -1L)
            {
                queriedBooks = activity.getDataAccess().queryBookList((new StringBuilder("((Type = 'qd' and QDUserId=")).append(activity.app.getQDUserId()).append(") or Type != 'qd') and LastReadTime > 0 and Status <> -1 order by LastReadTime desc limit ").append(i).append(",").append(10000).toString(), -1L);
            } else
            if (category.id == -2L)
            {
                // Category -2 keeps qd books with unit leasing enabled, ordered by rent expiry
                // with a null expiry counted as 0 so it sorts first, then by last read.
                queriedBooks = activity.getDataAccess().queryBookList((new StringBuilder("Type = 'qd' and (EnableBookUnitLease = 1 or EnableBookUnitLease == 1) order by case when LastRentExpiredTime is null then 0 else LastRentExpiredTime end ,LastReadTime desc limit ")).append(i).append(",").append(10000).toString(), activity.app.getQDUserId());
            } else
            if (shelfConfig.categoryName.length() == 0)
            {
                // With no sort column configured, category 0 orders by LocalLastVipChapterId and
                // the other categories by LocalLastChapterId, both descending.
                if (category.id == 0L)
                {
                    queriedBooks = activity.getDataAccess().queryBookList((new StringBuilder("CategoryId=")).append(category.id).append(" and Type = 'qd' order by LocalLastVipChapterId desc limit ").append(i).append(",").append(10000).toString(), activity.app.getQDUserId());
                } else
                {
                    queriedBooks = activity.getDataAccess().queryBookList((new StringBuilder("CategoryId=")).append(category.id).append(" and Type = 'qd' order by LocalLastChapterId desc limit ").append(i).append(",").append(10000).toString(), activity.app.getQDUserId());
                }
            } else
            {
                // shelfConfig.categoryName is the leading sort key, with LocalLastVipChapterId
                // breaking ties.
                queriedBooks = activity.getDataAccess().queryBookList((new StringBuilder("CategoryId=")).append(category.id).append(" and Type = 'qd' order by ").append(shelfConfig.categoryName).append(",LocalLastVipChapterId  limit ").append(i).append(",").append(10000).toString(), activity.app.getQDUserId());
            }
        } else
        if (category.id == 0L)
        {
            queriedBooks = activity.getDataAccess().queryBookList((new StringBuilder("Type <> 'qd' order by LastReadTime desc limit ")).append(i).append(",").append(10000).toString(), -1L);
        } else
        {
            queriedBooks = activity.getDataAccess().queryBookList((new StringBuilder("CategoryId=")).append(category.id).append(" and Type <> 'qd' order by LastReadTime desc limit ").append(i).append(",").append(10000).toString(), -1L);
        }
        // After a query both fields refer to the same list.
        books = queriedBooks;
    }

    /**
     * Shows an outside list without touching queriedBooks, so a later refreshBooks goes back to
     * the query result.
     */
    public final void setBooks(ArrayList arraylist)
    {
        books = arraylist;
        notifyAdapter();
        updateEmptyView();
    }

    public final void setPullEnabled(boolean flag)
    {
        listView.setPullEnabled(flag);
    }
}

/*
 * Builds the book store's recommendation page: a loading panel, a cover gallery placed as the list
 * header, and a list of recommended books split across three tabs. The constructor inflates the
 * layout and connects the tab, gallery and list listeners. loadData starts a background JSON task
 * for the current tab, and the static refreshGallery and refreshListView let other classes in the
 * package redraw the gallery and the list. refreshList turns the selected tab's JSONArray into
 * NovelInfo rows in allBooks, and also collects rows whose OrderIdEx is 1 into hotBookList. A null
 * currentArray is what marks the page as still needing a load.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.base.LoadableView;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.NovelInfo;
import com.jaltelio.QDReader.model.UserInfo;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookStoreRecommendView extends LinearLayout implements
        LoadableView {
    /**
     * Cached results for each tab, used for tabIndex 0, 1 and 2. selectTab uses null here to
     * choose between a fresh load and refreshList.
     */
    JSONArray tab0Data;
    JSONArray tab1Data;
    JSONArray tab2Data;

    LayoutInflater layoutInflater;
    public BookItem categoryBookItem;
    public BookItem bookItem;
    LinearLayout loadingView;
    LinearLayout recommendView;
    LinearLayout recommendContainer;
    ListView recommendListView;
    /**
     * Set from the SettingBookStoreNoImage setting each time loadData runs. It is true only when
     * the stored value is "1", ignoring case.
     */
    boolean useNoImage;

    /**
     * The constructor casts its Context to this type, so the view can only be built from a
     * BookStoreActivity; any other context throws ClassCastException.
     */
    BookStoreActivity bookStoreActivity;

    /**
     * Starts ShowBookActivity with the given id under the extra key QDBookId, using the owning
     * activity as both the Intent's source and its launcher.
     */
    public final void openBook(int qdBookId) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", qdBookId);
        intent.setClass(bookStoreActivity, ShowBookActivity.class);
        bookStoreActivity.startActivity(intent);
    }

    /**
     * The context must be a BookStoreActivity, and viewPager is handed to the gallery through
     * setPager.
     */
    public BookStoreRecommendView(Context context,
            ViewPager viewPager) {
        super(context);
        pageIndex = 0;
        galleryCount = 0;
        lastUpdate = 0L;
        // Collections and listener objects are created first, and each listener receives this view
        // as its outer reference.
        hotBookList = new ArrayList();
        handler = new BookshelfLoadHandler(this);
        tabClickListener = new RecommendTabClickListener(this);
        allBooks = new ArrayList();
        currentJson = null;
        categoryBooks = new ArrayList();
        completeBooks = new ArrayList();
        currentNovel = null;
        hotBookClickListener = new AddBookClickListener(this);
        openHotBookClickListener = new OpenHotBookClickListener(this);
        bookStoreActivity = (BookStoreActivity) context;
        loader = new ImageLoader(bookStoreActivity);
        layoutInflater = LayoutInflater.from(bookStoreActivity);
        recommendView = (LinearLayout) layoutInflater.inflate(R.layout.bookstore_recommend_layout, null);
        // -1 for both width and height is MATCH_PARENT, so the inflated layout fills this view.
        android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(-1, -1);
        addView(recommendView, param);
        loadingView = (LinearLayout) recommendView.findViewById(R.id.bookstore_loading);
        loadingView.setVisibility(View.VISIBLE);
        actionTextView = (TextView) recommendView.findViewById(R.id.current_action);
        // Keeps the text already set in the layout and appends a newline and a random motto from
        // the activity.
        actionTextView.setText((new StringBuilder(String.valueOf(actionTextView.getText())))
                .append("\n").append(bookStoreActivity.getRandomMotto()).toString());
        recommendContainer = (LinearLayout) recommendView.findViewById(R.id.bookstore_recommend_container);
        recommendListView = (ListView) recommendView.findViewById(R.id.lstRecommendlist);
        // The gallery header is a separately inflated layout holding the SmoothGallery, the nav
        // container and the page-indicator image.
        galleryView = (LinearLayout) layoutInflater.inflate(R.layout.bookstore_recommend_gallery, null);
        gallery = (SmoothGallery) galleryView.findViewById(R.id.myGallery);
        gallery.setPager(viewPager);
        navContainer = (LinearLayout) galleryView.findViewById(R.id.bookstore_recommend_nav);
        pointImage = (ImageView) galleryView.findViewById(R.id.point);
        // Adding the gallery as a list header makes it scroll with the recommendation rows. It is
        // added before any adapter is set, which older ListView versions require.
        recommendListView.addHeaderView(galleryView);
        navContainer.setVisibility(View.VISIBLE);
        mainNavLayout = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_main);
        mmNavLayout = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_mm);
        wxNavLayout = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_wx);
        mainButton1 = (TextView) findViewById(R.id.main_button1);
        mainButton2 = (TextView) findViewById(R.id.main_button2);
        mainButton3 = (TextView) findViewById(R.id.main_button3);
        arrow1 = (ImageView) findViewById(R.id.arrow1);
        arrow2 = (ImageView) findViewById(R.id.arrow2);
        arrow3 = (ImageView) findViewById(R.id.arrow3);
        // All three tab layouts share a single listener object.
        mainNavLayout.setOnClickListener(tabClickListener);
        mmNavLayout.setOnClickListener(tabClickListener);
        wxNavLayout.setOnClickListener(tabClickListener);
        // Tab 0 starts selected: its layout is disabled so it cannot be clicked again, and arrow1
        // marks it, matching the state selectTab(0) sets apart from the label colours.
        mainNavLayout.setEnabled(false);
        tabEnabled = false;
        arrow1.setVisibility(View.VISIBLE);
        // Gallery taps, gallery selection changes and list row taps each go to their own listener,
        // which holds this view.
        gallery.setOnItemClickListener(new CoverRecommendClickListener(this));
        gallery.setOnItemSelectedListener(new SpinnerSelectListener(this));
        recommendListView.setOnItemClickListener(new RecommendListClickListener(this));
    }

    // Requests the stack data as long as no list data is being shown yet.
    @Override
    public final void loadData() {
        // selectTab clears currentArray before switching and refreshList sets it, so calling this
        // again once the list is filled does nothing.
        if (currentArray == null) {
            if (SettingsStore.getString(bookStoreActivity.getDataAccess(),
                    "SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
                useNoImage = true;
            else
                useNoImage = false;
            loadingView.setVisibility(View.VISIBLE);
            // The query's site id is tabIndex, so tab 2 requests siteid=2. JsonLoadTask then runs
            // through the activity's background runner.
            stackDataUrl = (new StringBuilder("http://api.bookstore.example/BookStoreAPI/GetStackData.ashx?siteid="))
                    .append(tabIndex).toString();
            bookStoreActivity.runInBackground(new JsonLoadTask(this));
            // The header's ad view gets its position and is loaded only on a fresh data request,
            // never on a refresh from cache.
            AdView v = (AdView) galleryView.findViewById(R.id.bookstore_recommend_ad);
            v.setPosition("bookstore");
            v.load();
        }
    }

    /**
     * Switches to tab 0, 1 or 2 by clearing currentArray, then either loading when that tab's
     * cache is empty or refilling the list from the cache. The chosen tab's layout is disabled,
     * its label turns black (0xff000000) and its arrow is shown. The other two tabs are enabled,
     * grey (0xff444444) and have no arrow. Any other index changes no state but still logs an
     * event using the previous tabIndex.
     */
    public final void selectTab(int index) {
        if (index == 0) {
            tabIndex = 0;
            // Clearing currentArray first is what lets loadData get past its null check.
            currentArray = null;
            if (tab0Data == null)
                loadData();
            else
                refreshList();
            mainNavLayout.setEnabled(false);
            mmNavLayout.setEnabled(true);
            wxNavLayout.setEnabled(true);
            mainButton1.setTextColor(0xff000000);
            mainButton2.setTextColor(0xff444444);
            mainButton3.setTextColor(0xff444444);
            arrow1.setVisibility(View.VISIBLE);
            arrow2.setVisibility(View.GONE);
            arrow3.setVisibility(View.GONE);
        } else if (index == 1) {
            tabIndex = 1;
            currentArray = null;
            if (tab1Data == null)
                loadData();
            else
                refreshList();
            mainNavLayout.setEnabled(true);
            mmNavLayout.setEnabled(false);
            wxNavLayout.setEnabled(true);
            mainButton1.setTextColor(0xff444444);
            mainButton2.setTextColor(0xff000000);
            mainButton3.setTextColor(0xff444444);
            arrow2.setVisibility(View.VISIBLE);
            arrow1.setVisibility(View.GONE);
            arrow3.setVisibility(View.GONE);
        } else if (index == 2) {
            tabIndex = 2;
            currentArray = null;
            if (tab2Data == null)
                loadData();
            else
                refreshList();
            mainNavLayout.setEnabled(true);
            mmNavLayout.setEnabled(true);
            wxNavLayout.setEnabled(false);
            mainButton1.setTextColor(0xff444444);
            mainButton2.setTextColor(0xff444444);
            mainButton3.setTextColor(0xff000000);
            arrow3.setVisibility(View.VISIBLE);
            arrow2.setVisibility(View.GONE);
            arrow1.setVisibility(View.GONE);
        }
        // The event's value is the tab index as a string.
        bookStoreActivity.trackEvent("GetRecommendList", "", "", (new StringBuilder(String.valueOf(tabIndex))).toString(), "", bookStoreActivity.app.channel);
    }

    // Fills the list from the cached data of the selected tab.
    private void refreshList() {
        // The loading panel is hidden even when the chosen tab has no cached array. In that case
        // the list keeps its previous rows.
        loadingView.setVisibility(View.GONE);
        recommendContainer.setVisibility(View.VISIBLE);
        // tabIndex picks the cache; a value outside 0 to 2 leaves currentArray as it was.
        if (tabIndex == 0)
            currentArray = tab0Data;
        else
        if (tabIndex == 1)
            currentArray = tab1Data;
        else
        if (tabIndex == 2)
            currentArray = tab2Data;
        if (currentArray != null) {
            // Both lists are rebuilt from scratch, so rows from different tabs never mix.
            // hotBookList holds second references to the same NovelInfo objects that go into
            // allBooks.
            allBooks.clear();
            hotBookList.clear();
            for (int i = 0; i < currentArray.length(); i++) {
                currentJson = currentArray.optJSONObject(i);
                novelInfo = new NovelInfo();
                // The row readers (BookCompleteAdapter and the click listeners) read the fields
                // under these names: bookId the row type, status the book id, intro the group.
                novelInfo.status = currentJson.optInt("BookId");
                novelInfo.lastChapter = currentJson.optString("BookName");
                novelInfo.author = currentJson.optString("Description");
                novelInfo.groupId = currentJson.optInt("GroupId");
                novelInfo.intro = currentJson.optString("GroupName");
                novelInfo.wordCount = currentJson.optInt("OrderIdEx");
                novelInfo.bookId = currentJson.optInt("IsShowCover");
                novelInfo.cover = currentJson.optString("CategoryName");
                novelInfo.bookName = currentJson.optString("AuthorName");
                allBooks.add(novelInfo);
                // Entries whose OrderIdEx equals 1 are also kept as hot books; the same number is
                // stored in wordCount.
                if (currentJson.optInt("OrderIdEx") == 1)
                    hotBookList.add(novelInfo);
            }

            // The adapter is created and attached only once; later refreshes only notify it.
            if (listAdapter == null) {
                listAdapter = new BookCompleteAdapter(this);
                recommendListView.setAdapter(listAdapter);
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows an indeterminate progress dialog that cannot be cancelled, with a random motto on a
     * second line. It then runs RecommendCountTask in the background with the isBookItem flag, and
     * the dialog stays in progressDialog.
     */
    public final void addToBookshelf(boolean isBookItem) {
        progressDialog = ProgressDialog.show(bookStoreActivity, "", "\u6b63\u5728\u52a0\u5165\u4e66\u67b6\u8bf7\u7a0d\u5019\n" + bookStoreActivity.getRandomMotto(), true, false);
        bookStoreActivity.runInBackground(new RecommendCountTask(this, isBookItem));
    }

    String stackDataUrl;
    String currentTag;
    String urlTag;
    String currentMode;
    public TextView actionTextView;
    LinearLayout navContainer;
    RelativeLayout mainNavLayout;
    RelativeLayout mmNavLayout;
    RelativeLayout wxNavLayout;
    TextView mainButton1;
    TextView mainButton2;
    TextView mainButton3;
    ImageView arrow1;
    ImageView arrow2;
    ImageView arrow3;
    private ImageView pointImage;
    ProgressDialog progressDialog;
    public SmoothGallery gallery;
    View galleryView;
    RecommendGalleryAdapter galleryAdapter;
    BookCompleteAdapter listAdapter;
    private ImageLoader loader;
    int pageIndex;
    int tabPosition;
    /**
     * Number of gallery entries. refreshGallery sets it only when galleryData is not empty.
     */
    int galleryCount;
    NovelInfo novelInfo;
    Handler handler;
    int currentPage;
    /**
     * Entries for the cover gallery. RecommendGalleryAdapter takes its count and views from them,
     * and refreshGallery sizes the dot indicator from them.
     */
    JSONArray galleryData;
    /**
     * JSON rows of the tab on screen. It is null until refreshList sets it and again after every
     * selectTab call, and that null state lets loadData run.
     */
    JSONArray currentArray;

    long lastUpdate;
    /**
     * The part of allBooks whose OrderIdEx is 1, rebuilt by refreshList.
     */
    ArrayList hotBookList;
    View.OnClickListener tabClickListener;
    /**
     * NovelInfo rows for the current tab, rebuilt by refreshList.
     */
    ArrayList allBooks;
    JSONObject currentJson;
    ArrayList categoryBooks;
    ArrayList completeBooks;
    NovelInfo currentNovel;
    boolean tabEnabled;
    View.OnClickListener hotBookClickListener;
    int tabIndex;
    View.OnClickListener openHotBookClickListener;

    // Book being added to the cloud shelf (AddBookClickListener, RecommendCountTask,
    // BookshelfLoadHandler).
    int bookId;
    String bookName;
    String authorName;
    int categoryId;
    String categoryName;
    String currentUrl;
    UserInfo userInfo;
    long userId;
    int bookState;
    boolean bookOpened;
    BookItem existingBook;

    /**
     * Static accessors give classes in the same package access to the private pointImage and
     * loader fields.
     */
    static ImageView getPointImage(BookStoreRecommendView view) {
        return view.pointImage;
    }

    static ImageLoader getLoader(
            BookStoreRecommendView view) {
        return view.loader;
    }

    // Shows the cover gallery and draws the page indicator for its items.
    static void refreshGallery(BookStoreRecommendView view) {
        // The gallery adapter is created and attached only on the first call. The indicator is
        // redrawn only for non-empty data, so 4 entries give createDotIndicator(15, 4, 0) and
        // galleryCount 4. With null or empty data the old indicator and galleryCount stay as they
        // were.
        view.galleryView.setVisibility(View.VISIBLE);
        if (view.galleryAdapter == null) {
            view.galleryAdapter = new RecommendGalleryAdapter(view);
            view.gallery.setAdapter(view.galleryAdapter);
        }
        view.galleryAdapter.notifyDataSetChanged();
        if (view.galleryData != null && view.galleryData.length() > 0) {
            view.galleryCount = view.galleryData.length();
            view.pointImage.setImageBitmap(view.bookStoreActivity.createDotIndicator(15,
                    view.galleryData.length(), 0));
        }
    }

    /**
     * Static wrapper that lets other classes trigger the private refreshList.
     */
    static void refreshListView(BookStoreRecommendView view) {
        view.refreshList();
    }
}

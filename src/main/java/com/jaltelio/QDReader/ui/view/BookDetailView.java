/*
 * Shows the detail page of one book as the header of a scrolling list of related books inside
 * ShowBookActivity. The constructor inflates the header, finds its views and wires them to one
 * shared click listener. setBookId starts a background BookStoreCallback when no book info is
 * held, and refreshBookDetail fills the header from the bookInfo JSON, marks shelf state from the
 * local data access, records a browse entry and loads related books into bookList. switchTab swaps
 * bookList between the related, author and category lists, while shareBook and addToBookshelf act
 * on the loaded book. bookInfo is the state these steps share, and refresh(true) clears it to
 * force a new load.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.UserInfo;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader_C1460788.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class BookDetailView extends LinearLayout
{

    /**
     * Id of the shown book; it stays 0 until setBookId is called, and the share text, cover lookup
     * and list URLs are all built from it.
     */
    int bookId = 0;
    public BookItem bookItem;
    ShowBookActivity activity;
    BookStore_BookList bookList;
    LinearLayout header;
    ImageView coverImage;
    TextView nameText;
    TextView authorText;
    TextView lastUpdateText;
    LinearLayout interactionLayout;
    public TextView readText;
    TextView addBookText;
    TextView descriptionText;
    Button extendButton;
    TextView categoryText;
    ImageView vipIcon;
    TextView categoryView;
    TextView statusText;
    TextView wordCountText;
    TextView clickAllText;
    TextView clickMonthText;
    TextView clickWeekText;
    TextView voteAllText;
    TextView voteMonthText;
    TextView voteWeekText;
    TextView signText;
    TextView moreButton;
    TextView similarButton;
    TextView authorBooksButton;
    TextView interactionText;
    TextView shareText;
    TextView webText;
    TextView unitCountText;
    DownLoadAppView downloadView;
    AdView adView;
    LinearLayout webLayout;
    LinearLayout shareLayout;
    public TextView tipText;
    public LinearLayout lookUnitLayout;
    public LinearLayout rentByUnitLayout;
    public LinearLayout purchaseByUnitLayout;
    TableLayout infoLayout;
    LayoutInflater inflater;
    /**
     * Book info JSON that refreshBookDetail, shareBook and tab 2 of switchTab read from; while it
     * is null, setBookId starts a new background load.
     */
    JSONObject bookInfo;
    UserInfo userModel;
    BookCacheHelper dataHelper;
    ProgressDialog progressDialog;
    boolean isLoading;
    int lastChapterId;
    /**
     * Formats with at most one fractional digit, so 1.2345 becomes "1.2" and 3.0 becomes "3".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    /**
     * The "kk" pattern gives hours 1 to 24, so a time just after midnight is shown with hour 24
     * rather than 00.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
    /**
     * Stays 0 until refreshBookDetail parses a user from the stored token, and is passed to the
     * shelf lookup.
     */
    long userId = 0L;
    Handler handler = new AddBookHandler(this);
    private ImageLoader imageLoader;

    /**
     * Caps text at 60 characters and appends "..." only when something was cut, so a 61-character
     * string becomes 63 characters; a null argument throws.
     */
    private static String truncateText(String s)
    {
        java.lang.StringBuilder builder = new java.lang.StringBuilder();
        String input = builder.append((s.length() > 60 ? s.substring(0, 60) : s)).append((s.length() > 60 ? "..." : "")).toString();
        return input;
    }

    /**
     * Counts above 10000 are divided by 10000, formatted with decimalFormat and given a fixed unit
     * suffix. For example, 12345 gives "1.2" plus the suffix, while exactly 10000 is not above the
     * limit and stays "10000".
     */
    private String formatCount(long l)
    {
        java.lang.StringBuilder stringBuilder = new java.lang.StringBuilder();
        String s = String.valueOf((l > 10000 ? stringBuilder.append(decimalFormat.format(l / 10000D)).append("\u4E07").toString() : String.valueOf(l)));
        return s;
    }

    /**
     * Package-visible static access to the private truncateText.
     */
    static String shortenText(String s)
    {
        return truncateText(s);
    }

    public BookDetailView(Context context)
    {
        super(context);
        // The context must be a ShowBookActivity, or this cast throws ClassCastException.
        activity = (ShowBookActivity)context;
        imageLoader = new ImageLoader(activity);
        bookList = new BookStore_BookList(activity, true);
        // bookId still holds its initial 0 here, so the stat key is built from that value.
        bookList.setStatKey("GetBook", String.valueOf(bookId));
        // -1 for both dimensions is MATCH_PARENT, so the list fills this view.
        addView(bookList, new LayoutParams(-1, -1));
        inflater = LayoutInflater.from(activity);
        header = (LinearLayout)inflater.inflate(R.layout.v3_showbook_main, null);
        // The detail layout is added as a list header, so it scrolls together with the books that
        // bookList loads under it.
        bookList.listView.addHeaderView(header);
        coverImage = (ImageView)header.findViewById(R.id.bookstore_showbook_img);
        nameText = (TextView)header.findViewById(R.id.bookstore_showbook_bookname);
        authorText = (TextView)header.findViewById(R.id.bookstore_showbook_author);
        lastUpdateText = (TextView)header.findViewById(R.id.bookstore_showbook_other);
        interactionLayout = (LinearLayout)header.findViewById(R.id.bookstore_showbook_interaction);
        readText = (TextView)header.findViewById(R.id.bookstore_showbook_read);
        addBookText = (TextView)header.findViewById(R.id.bookstore_showbook_addbookcase);
        descriptionText = (TextView)header.findViewById(R.id.bookstore_showbook_description);
        extendButton = (Button)header.findViewById(R.id.bookstore_showbook_extend);
        categoryText = (TextView)header.findViewById(R.id.bookstore_showbook_category);
        vipIcon = (ImageView)header.findViewById(R.id.bookstore_showbook_vip);
        categoryView = (TextView)header.findViewById(R.id.showbook_main_tv1);
        statusText = (TextView)header.findViewById(R.id.showbook_main_tv2);
        wordCountText = (TextView)header.findViewById(R.id.showbook_main_tv3);
        clickAllText = (TextView)header.findViewById(R.id.showbook_main_tv4);
        clickMonthText = (TextView)header.findViewById(R.id.showbook_main_tv5);
        clickWeekText = (TextView)header.findViewById(R.id.showbook_main_tv6);
        voteAllText = (TextView)header.findViewById(R.id.showbook_main_tv7);
        voteMonthText = (TextView)header.findViewById(R.id.showbook_main_tv8);
        voteWeekText = (TextView)header.findViewById(R.id.showbook_main_tv9);
        signText = (TextView)header.findViewById(R.id.showbook_main_tv10);
        moreButton = (TextView)header.findViewById(R.id.bookstore_showbook_more);
        similarButton = (TextView)header.findViewById(R.id.bookstore_showbook_similar);
        authorBooksButton = (TextView)header.findViewById(R.id.bookstore_author_writed_books);
        interactionText = (TextView)header.findViewById(R.id.bookstore_showbook_interaction_txt);
        shareText = (TextView)header.findViewById(R.id.bookstore_showbook_share_txt);
        webText = (TextView)header.findViewById(R.id.bookstore_showbook_web_txt);
        unitCountText = (TextView)header.findViewById(R.id.v3_bookstore_showbook_unitBuyCount);
        downloadView = (DownLoadAppView)header.findViewById(R.id.down_load_view);
        adView = (AdView)header.findViewById(R.id.bookstore_showbook_ad);
        adView.setPosition("showbook");
        webLayout = (LinearLayout)header.findViewById(R.id.bookstore_showbook_web);
        shareLayout = (LinearLayout)header.findViewById(R.id.bookstore_showbook_share);
        tipText = (TextView)header.findViewById(R.id.tip);
        lookUnitLayout = (LinearLayout)header.findViewById(R.id.bookstore_showbook_look_unit_btn);
        rentByUnitLayout = (LinearLayout)header.findViewById(R.id.btn_rent_by_unit);
        purchaseByUnitLayout = (LinearLayout)header.findViewById(R.id.btn_purchase_by_unit);
        infoLayout = (TableLayout)header.findViewById(R.id.bookstore_showbook_info_layout);
        // One listener instance, built with this view, is registered on every clickable view of
        // the header below.
        ActionClickListener actionclicklistener = new ActionClickListener(this);
        webText.setOnClickListener(actionclicklistener);
        shareText.setOnClickListener(actionclicklistener);
        interactionText.setOnClickListener(actionclicklistener);
        interactionLayout.setOnClickListener(actionclicklistener);
        readText.setOnClickListener(actionclicklistener);
        addBookText.setOnClickListener(actionclicklistener);
        extendButton.setOnClickListener(actionclicklistener);
        categoryText.setOnClickListener(actionclicklistener);
        moreButton.setOnClickListener(actionclicklistener);
        similarButton.setOnClickListener(actionclicklistener);
        authorBooksButton.setOnClickListener(actionclicklistener);
        coverImage.setOnClickListener(actionclicklistener);
        lastUpdateText.setOnClickListener(actionclicklistener);
        webLayout.setOnClickListener(actionclicklistener);
        shareLayout.setOnClickListener(actionclicklistener);
        lookUnitLayout.setOnClickListener(actionclicklistener);
        rentByUnitLayout.setOnClickListener(actionclicklistener);
        purchaseByUnitLayout.setOnClickListener(actionclicklistener);
        isLoading = false;
    }

    public final void setBookId(int i)
    {
        bookId = i;
        // The data access is fetched once and kept for later calls.
        if(dataHelper == null)
            dataHelper = activity.getDataAccess();
        // A new load is started only when no info is held, so calling this with a different id
        // while bookInfo is set changes bookId but does not fetch that book's info; refresh(true)
        // clears bookInfo first.
        if(bookInfo == null)
            activity.runInBackground(new BookStoreCallback(this));
        // The ad reloads on every call, whether or not the book info is fetched again.
        adView.load();
    }

    // The user the shelf lookups of the detail page are made for.
    public final long getBookSource()
    {
        return userId;
    }

    // Shows the book again, loading its info anew when reload is set (after a purchase).
    public final void refresh(boolean reload)
    {
        // Clearing bookInfo is what makes the following setBookId start a new background load.
        if(reload)
            bookInfo = null;
        setBookId(bookId);
    }

    /**
     * bookInfo must already be loaded, or the first optString call throws NullPointerException;
     * optString gives an empty string for a missing key.
     */
    public final void shareBook()
    {
        String s = bookInfo.optString("BookName");
        String s1 = bookInfo.optString("AuthorName");
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "\u5206\u4EAB");
        java.lang.StringBuilder stringbuilder = new java.lang.StringBuilder();
        // The message is the fixed text with book name and author inserted, followed by a link
        // that ends in the book id.
        String s2 = "\u6211\u5728 \u4E66\u6D77\u9605\u8BFB\u4E86".concat(String.valueOf(s)).concat("\uFF0C\u7531").concat(String.valueOf(s1)).concat(" \u8457\uFF0C\u66F4\u591A\u70B9\u51FBhttp://www.bookstore.example/Book/");
        intent.putExtra("android.intent.extra.TEXT", stringbuilder.append(s2).append(bookId).append(".aspx \uFF0C\u4E0B\u8F7D#\u4E66\u6D77#\u5BA2\u6237\u7AEFhttp://client.bookstore.example").toString());
        // The send intent is wrapped in a chooser, so the user picks the target app each time.
        activity.startActivity(Intent.createChooser(intent, "\u4E66\u6D77\u5206\u4EAB"));
    }

    public final void addToBookshelf(boolean flag)
    {
        // The button label is replaced first, so the button shows progress text while the
        // background work runs.
        addBookText.setText("\u8BF7\u7A0D\u5019...");
        // The dialog is indeterminate and cannot be cancelled by the user, and progressDialog
        // holds the only reference to it.
        progressDialog = ProgressDialog.show(activity, "", "\u6B63\u5728\u52A0\u5165\u4E66\u67B6\u8BF7\u7A0D\u5019\n".concat(String.valueOf(activity.getRandomMotto())), true, false);
        // ShelfCallback gets this view and the flag and does the shelf work off the main thread.
        activity.runInBackground(new ShelfCallback(this, flag));
    }

    // Fills the header with the loaded book info and starts loading the related books
    static void refreshBookDetail(BookDetailView view)
    {
        JSONObject info = view.bookInfo;
        try
        {
            // With no info loaded the whole method does nothing.
            if(info != null)
            {
                // The user is parsed only from a non-empty stored token; with an empty token,
                // userModel keeps any earlier value and userId stays as it was, 0 when no user was
                // ever parsed.
                String token = SettingsStore.getString(view.activity.getDataAccess(), "SettingUserToken", "");
                if(token != null && token.length() != 0)
                    view.userModel = UserInfo.parse(token);
                if(view.userModel != null)
                    view.userId = view.userModel.userId;
                // Looks up the book on the shelf of userId; a non-null result means the book is
                // already on the shelf.
                view.bookItem = view.activity.getDataAccess().getBookItem(view.bookId, view.userId);
                if(view.bookItem != null)
                {
                    view.addBookText.setText("\u5DF2\u52A0\u4E66\u67B6");
                    view.addBookText.setBackgroundDrawable(view.activity.getResources().getDrawable(R.drawable.showbook_main_addedbookcase_btn_grey_bg));
                    view.addBookText.setTextColor(view.activity.getResources().getColor(R.color.showbook_main_unselected_btn_grey));
                    // The add button is greyed out and made unclickable because the book is
                    // already on the shelf.
                    view.addBookText.setClickable(false);
                    // Only a shelf book with a non-empty last read chapter reaches the inner test;
                    // the else binds to the bookType test, so add and read are hidden only for
                    // such a book when bookType is 999.
                    if(view.bookItem.lastReadChapter != null && !"".equals(view.bookItem.lastReadChapter))
                        if(view.activity.bookType != 999)
                        {
                            view.tipText.setVisibility(View.VISIBLE);
                            view.tipText.setText("\u6700\u8FD1\u9605\u8BFB\uFF1A".concat(String.valueOf(view.bookItem.lastReadChapter)));
                            view.readText.setText("\u7EE7\u7EED\u9605\u8BFB");
                        } else
                        {
                            view.addBookText.setVisibility(View.GONE);
                            view.readText.setVisibility(View.GONE);
                        }
                }
                // getString throws JSONException on a missing key, and the catch below then skips
                // every later step, so one absent field leaves the rest of the header, the related
                // list and the browse entry unset.
                view.nameText.setText(view.bookInfo.getString("BookName"));
                view.authorText.setText("\u4F5C\u8005:".concat(view.bookInfo.getString("AuthorName")));
                String description = view.bookInfo.getString("Description");
                // HTML line breaks become CRLF and non-breaking space entities become spaces
                // before the 60-character cut.
                description = description.replaceAll("<br>", "\r\n").replaceAll("&nbsp;", " ");
                view.descriptionText.setText(truncateText(description));
                long vipUpdateTime = view.bookInfo.getLong("LastVipChapterUpdateTime");
                long updateTime = view.bookInfo.getLong("LastChapterUpdateTime");
                HtmlImageGetter imageGetter = new HtmlImageGetter(view);
                // Both times are taken as epoch milliseconds, and the newer update wins; on a tie
                // the non-VIP chapter is shown. The img tag is resolved by the HtmlImageGetter.
                if(vipUpdateTime > updateTime)
                {
                    Date date = new Date(vipUpdateTime);
                    java.lang.StringBuilder builder = new java.lang.StringBuilder();
                    String chapterHtml = String.valueOf(view.bookInfo.getString("LastVipUpdateChapterName")).concat(" <img src='icon_new_bottom' /><br />");
                    String dateText = view.dateFormat.format(date);
                    Spanned spanned = Html.fromHtml(builder.append(chapterHtml).append(dateText).toString(), imageGetter, null);
                    view.lastUpdateText.setText(spanned);
                    // The two branches read differently cased id keys, "LastVipUpdateChapterId"
                    // here and "LastUpdateChapterID" below, and each must match the JSON exactly.
                    view.lastChapterId = view.bookInfo.getInt("LastVipUpdateChapterId");
                } else
                {
                    Date date = new Date(updateTime);
                    java.lang.StringBuilder builder = new java.lang.StringBuilder();
                    String chapterHtml = String.valueOf(view.bookInfo.getString("LastUpdateChapterName")).concat(" <img src='icon_new_bottom' /><br />");
                    String dateText = view.dateFormat.format(date);
                    Spanned spanned = Html.fromHtml(builder.append(chapterHtml).append(dateText).toString(), imageGetter, null);
                    view.lastUpdateText.setText(spanned);
                    view.lastChapterId = view.bookInfo.getInt("LastUpdateChapterID");
                }
                if(view.bookInfo.getInt("ImageStatus") == 1)
                {
                    // The book id is used as both the folder and the file name, so BookId 123
                    // gives ".../books/123/123.jpg".
                    String coverUrl = "http://image.bookstore.example/books/".concat(String.valueOf(view.bookInfo.getInt("BookId"))).concat("/").concat(String.valueOf(view.bookInfo.getInt("BookId"))).concat(".jpg");
                    view.imageLoader.display(coverUrl, view.coverImage);
                } else
                {
                    // Any ImageStatus other than 1 shows the bundled default cover.
                    view.coverImage.setImageResource(R.drawable.defaultcover);
                }
                if(view.bookInfo.getInt("IsVip") == 1)
                    view.vipIcon.setVisibility(View.VISIBLE);
                else
                    view.vipIcon.setVisibility(View.GONE);
                view.categoryText.setText(view.bookInfo.getString("CategoryName"));
                String html = "\u7C7B\u522B:<font color='#336699'>".concat(String.valueOf(view.bookInfo.getString("SubCategoryName"))).concat("</font>");
                view.categoryView.setText(Html.fromHtml(html));
                html = "\u8FDB\u7A0B:<font color='#336699'>".concat(String.valueOf(view.bookInfo.getString("BookStatus"))).concat("</font>");
                view.statusText.setText(Html.fromHtml(html));
                // Word count and the click and vote figures all go through formatCount, so large
                // counts show in the shortened form with the suffix.
                html = "\u5B57\u6570:<font color='#336699'>".concat(String.valueOf(view.formatCount(view.bookInfo.getLong("WordsCnt")))).concat("</font>");
                view.wordCountText.setText(Html.fromHtml(html));
                html = "\u603B\u70B9\u51FB:<font color='#336699'>".concat(String.valueOf(view.formatCount(view.bookInfo.getLong("ClickAll")))).concat("</font>");
                view.clickAllText.setText(Html.fromHtml(html));
                html = "\u6708\u70B9\u51FB:<font color='#336699'>".concat(String.valueOf(view.formatCount(view.bookInfo.getLong("ClickMonth")))).concat("</font>");
                view.clickMonthText.setText(Html.fromHtml(html));
                html = "\u5468\u70B9\u51FB:<font color='#336699'>".concat(String.valueOf(view.formatCount(view.bookInfo.getLong("ClickWeek")))).concat("</font>");
                view.clickWeekText.setText(Html.fromHtml(html));
                html = "\u603B\u63A8\u8350:<font color='#336699'>".concat(String.valueOf(view.formatCount(view.bookInfo.getLong("VoteAll")))).concat("</font>");
                view.voteAllText.setText(Html.fromHtml(html));
                html = "\u6708\u63A8\u8350:<font color='#336699'>".concat(String.valueOf(view.formatCount(view.bookInfo.getLong("VoteMonth")))).concat("</font>");
                view.voteMonthText.setText(Html.fromHtml(html));
                html = "\u5468\u63A8\u8350:<font color='#336699'>".concat(String.valueOf(view.formatCount(view.bookInfo.getLong("VoteWeek")))).concat("</font>");
                view.voteWeekText.setText(Html.fromHtml(html));
                String signStatus = view.bookInfo.optString("SignStatus");
                // The sign row is hidden when the field is missing or empty, and when shown its
                // text is capped at 60 characters.
                if(signStatus != null && !"".equals(signStatus))
                {
                    view.signText.setVisibility(View.VISIBLE);
                    String signHtml = "\u7B7E\u7EA6:<font color='#336699'>".concat(String.valueOf(truncateText(signStatus))).concat("</font>");
                    view.signText.setText(Html.fromHtml(signHtml));
                } else
                {
                    view.signText.setVisibility(View.GONE);
                }
                // The related books of this book start loading into the list, the same list that
                // tab 0 of switchTab shows.
                view.bookList.setDataUrl("http://api.bookstore.example/BookStoreAPI/GetRelatedBooks.ashx?BookId=".concat(String.valueOf(view.bookId)), null);
                view.bookList.loadData();
                view.bookList.refreshList();
                int id = view.bookId;
                String bookName = view.bookInfo.getString("BookName");
                String authorName = view.bookInfo.getString("AuthorName");
                String categoryName = view.bookInfo.getString("CategoryName");
                String subCategoryName = view.bookInfo.getString("SubCategoryName");
                int isVip = view.bookInfo.getInt("IsVip");
                long currentTime = System.currentTimeMillis();
                // A browse history entry with the current time is written on every successful run
                // of this method.
                view.activity.getDataAccess().addBrowseHistory(id, bookName, authorName, categoryName, subCategoryName, isVip, currentTime);
                view.downloadView.updateCpaVisibility("ShowBook");
                // optInt gives 0 when the key is missing.
                view.activity.removeDsTab(view.bookInfo.optInt("IsCanDaShang"));
                // The lease block below sets lookUnitLayout again, so the lease flag decides its
                // final state: with unit buy on and lease off, it is first made visible here and
                // then hidden below.
                if(view.bookInfo.has("EnableBookUnitBuy") && view.bookInfo.getInt("EnableBookUnitBuy") != 0)
                {
                    view.purchaseByUnitLayout.setVisibility(View.VISIBLE);
                    view.lookUnitLayout.setVisibility(View.VISIBLE);
                } else
                {
                    view.purchaseByUnitLayout.setVisibility(View.GONE);
                    view.lookUnitLayout.setVisibility(View.GONE);
                }
                if(view.bookInfo.has("EnableBookUnitLease") && view.bookInfo.getInt("EnableBookUnitLease") != 0)
                {
                    view.rentByUnitLayout.setVisibility(View.VISIBLE);
                    view.lookUnitLayout.setVisibility(View.VISIBLE);
                } else
                {
                    view.rentByUnitLayout.setVisibility(View.GONE);
                    view.lookUnitLayout.setVisibility(View.GONE);
                }
                // Without a UnitCount key the text view keeps whatever it showed before.
                if(view.bookInfo.has("UnitCount"))
                {
                    String unitCount = view.bookInfo.getString("UnitCount");
                    java.lang.StringBuilder builder = new java.lang.StringBuilder();
                    String unitHtml = "(<font color='#336699'>".concat(String.valueOf(unitCount)).concat("</font>\u518C)");
                    view.unitCountText.setText(Html.fromHtml(builder.append(unitHtml).toString()));
                }
                // bookType 999 hides the tip, all unit buttons and the read button, overriding
                // every visibility set above.
                if(view.activity.bookType == 999)
                {
                    view.tipText.setVisibility(View.GONE);
                    view.lookUnitLayout.setVisibility(View.GONE);
                    view.rentByUnitLayout.setVisibility(View.GONE);
                    view.purchaseByUnitLayout.setVisibility(View.GONE);
                    view.readText.setVisibility(View.GONE);
                }
            }
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return;
    }

    // Tab 0 shows related books, tab 1 the author's other books, tab 2 recommendations of the category
    static void switchTab(BookDetailView view, int i)
    {
        if(view.bookList != null)
        {
            // isReset is set for any tab value, even one outside 0 to 2, which then changes
            // nothing else.
            view.bookList.isReset = true;
            if(i == 0)
            {
                view.bookList.clearData();
                view.bookList.setDataUrl("http://api.bookstore.example/BookStoreAPI/GetRelatedBooks.ashx?BookId=".concat(String.valueOf(view.bookId)), null);
                view.bookList.loadData();
                view.bookList.refreshList();
                // The button of the active tab is disabled and drawn in black (0xff000000), and
                // the other two stay enabled in grey (0xff444444).
                view.moreButton.setEnabled(false);
                view.similarButton.setEnabled(true);
                view.authorBooksButton.setEnabled(true);
                view.moreButton.setTextColor(0xff000000);
                view.similarButton.setTextColor(0xff444444);
                view.authorBooksButton.setTextColor(0xff444444);
            } else
            if(i == 1)
            {
                view.bookList.clearData();
                try
                {
                    view.bookList.setDataUrl("http://api.bookstore.example/BookStoreAPI/GetAuthorBooks.ashx?BookId=".concat(String.valueOf(view.bookId)), null);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                view.bookList.loadData();
                view.bookList.refreshList();
                view.moreButton.setEnabled(true);
                view.similarButton.setEnabled(true);
                view.authorBooksButton.setEnabled(false);
                view.moreButton.setTextColor(0xff444444);
                view.similarButton.setTextColor(0xff444444);
                view.authorBooksButton.setTextColor(0xff000000);
            } else
            if(i == 2)
            {
                // If setting the URL below fails, for example with bookInfo null or no CategoryId,
                // the exception is caught and loadData runs on the list just cleared with its
                // earlier URL.
                view.bookList.clearData();
                try
                {
                    // Category recommendations are keyed by the book's CategoryId from bookInfo,
                    // with a fixed GroupId of 129.
                    view.bookList.setDataUrl("http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=129&ChannelId=".concat(String.valueOf(view.bookInfo.getString("CategoryId"))), null);
                }
                catch(Exception exception1)
                {
                    exception1.printStackTrace();
                }
                view.bookList.loadData();
                view.bookList.refreshList();
                view.moreButton.setEnabled(true);
                view.similarButton.setEnabled(false);
                view.authorBooksButton.setEnabled(true);
                view.moreButton.setTextColor(0xff444444);
                view.similarButton.setTextColor(0xff000000);
                view.authorBooksButton.setTextColor(0xff444444);
            }
        }
    }

}

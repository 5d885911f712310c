/*
 * An Android view that lists a book's chapters for purchase and lets the user buy the checked
 * ones, all of them, or a chosen number forward. The constructor inflates the layout, attaches
 * listener objects to the buttons and checkboxes, and sets the checkboxes from the activity's book
 * info. Chapters load on the activity's background runner. The result comes back through
 * postMessage, which posts to uiHandler, and onChaptersLoaded then appends the rows to the shared
 * chapters array and refreshes the price text. The purchase dialogs read that same array, and
 * confirming one leads to submitBuy, which shows a progress dialog and starts a background
 * request.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BuyChapterView extends LinearLayout
{

    LayoutInflater inflater;
    BuyActivity activity;
    /**
     * Set to 1 by loadIfEmpty when a load starts; nothing in this class clears it.
     */
    int isLoadingChapters;
    /**
     * Grows page by page as responses arrive and stays null until the first one. Each element is a
     * JSONObject read through its ChapterId, Price and IsChecked keys.
     */
    JSONArray chapters;
    Button btnBuyAll;
    Button btnBuyChapter;
    Button btnBuyForward;
    ProgressDialog progressDialog;
    /**
     * Overwritten from the TotalPrice of each response; the buy-all dialog shows it only when it
     * is positive.
     */
    int totalPrice;
    /**
     * Starts at 0, and the buy-all dialog prefers it over activity.balance only when it is
     * positive.
     */
    int unitBalance;
    Button btnBack;
    BuyChapterAdapter adapter;
    TextView unit_text;
    TextView balance_text;
    TextView price_text;
    TextView readcard_text;
    TextView charge_text;
    LinearLayout buychapter_main;
    DownLoadAppView downLoadAppView;
    CheckBox buychapter_main_autobuy;
    CheckBox buychapter_main_updatenotify;
    TextView buychapter_main_updatenotify_txt;
    TextView buychapter_main_autobuy_txt;
    View.OnClickListener clickListener;
    private Handler uiHandler;
    ListView lstBookList;
    LinearLayout l_footer;
    LinearLayout l_head;
    ProgressBar progressBar;
    TextView tvFooter;
    int pageNumber;
    boolean isDataLoaded;
    /**
     * Shared by both checkboxes. toggleUpdateNotify detaches it for a moment so its own setChecked
     * calls do not loop back into it.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener;

    // Switches the book's update notification on or off and keeps the checkbox in sync without re-triggering its listener.
    static void toggleUpdateNotify(BuyChapterView view)
    {
        // With no bookUnitInfo nothing happens; the constructor hides the checkboxes in that case.
        if (view.activity.bookUnitInfo != null)
        {
            // Only 0 is treated as off: any other value, not just 1, is switched to 0 by the else
            // branch.
            if (view.activity.bookUnitInfo.updateNotify == 0)
            {
                view.activity.bookUnitInfo.updateNotify = 1;
                view.activity.toastHelper.show(view.activity,
                        "\u8bbe\u7f6e\u66f4\u65b0\u63d0\u9192\u6210\u529f\uff0c\u60a8\u53ef\u4ee5\u5728\u66f4\u591a\u8bbe\u7f6e\u4e2d\u53d6\u6d88",
                        1);
                view.activity.trackEvent("BuyChapterView",
                        String.valueOf(view.activity.bookUnitInfo.bookId), "", "SetUpdateNotify",
                        String.valueOf(view.activity.bookUnitInfo.bookId),
                        String.valueOf(view.activity.app.getQDUserId()));
                // The new value is written to memory first and then persisted, so both hold the
                // same state.
                view.activity.getDataAccess().setUpdateNotify(view.activity.bookUnitInfo.bookId,
                        view.activity.bookUnitInfo.updateNotify);
                // Without removing the listener, setChecked would fire it and the toggle could run
                // again, flipping the state back.
                view.buychapter_main_updatenotify.setOnCheckedChangeListener(null);
                view.buychapter_main_updatenotify.setChecked(true);
                view.buychapter_main_updatenotify.setOnCheckedChangeListener(view.checkedChangeListener);
            } else
            {
                view.activity.bookUnitInfo.updateNotify = 0;
                view.activity.toastHelper.show(view.activity,
                        "\u53d6\u6d88\u66f4\u65b0\u63d0\u9192\u6210\u529f", 1);
                view.activity.trackEvent("BuyChapterView",
                        String.valueOf(view.activity.bookUnitInfo.bookId), "", "CancelUpdateNotify",
                        String.valueOf(view.activity.bookUnitInfo.bookId),
                        String.valueOf(view.activity.app.getQDUserId()));
                view.activity.getDataAccess().setUpdateNotify(view.activity.bookUnitInfo.bookId,
                        view.activity.bookUnitInfo.updateNotify);
                view.buychapter_main_updatenotify.setOnCheckedChangeListener(null);
                view.buychapter_main_updatenotify.setChecked(false);
                view.buychapter_main_updatenotify.setOnCheckedChangeListener(view.checkedChangeListener);
            }
        }
    }

    /**
     * Accessor so the package's helper classes can post to this view's handler.
     */
    static Handler getHandler(BuyChapterView view)
    {
        return view.uiHandler;
    }

    // Marks the current chapter as checked, then shows the balance and the price of all checked chapters.
    private void updatePriceInfo()
    {
        // Sums Price over rows whose IsChecked is 1. For example, checked rows priced 12 and 8
        // give 20.
        int price = 0;
        // Assumes chapters is non-null; onChaptersLoaded calls this only after creating the array.
        for (int i = 0; i < chapters.length(); i++)
        {
            try
            {
                JSONObject jsonObject = chapters.getJSONObject(i);
                // The activity's current chapter is forced to checked on every pass, so it is
                // always part of the total.
                if (jsonObject.optInt("ChapterId", 0) == activity.chapterId)
                {
                    jsonObject.put("IsChecked", 1);
                }
                if (jsonObject.optInt("IsChecked", 0) == 1)
                {
                    price += jsonObject.getInt("Price");
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The balance shown comes from activity.balance, not from unitBalance.
        balance_text.setText(Html.fromHtml("\u4f59\u989d\uff1a<font color='red'>" + activity.balance
                + "</font> \u70b9"));
        price_text.setText(Html.fromHtml("\u6240\u9700\uff1a<font color='red'>" + price + "</font> \u70b9"));
    }

    static void showBuyForwardDialog(BuyChapterView view)
    {
        // A dialog shown on a finishing activity can fail to attach to its window, so none is
        // shown then.
        if (!view.activity.isFinishing())
        {
            new AlertDialog.Builder(view.activity).setTitle("\u5411\u540e\u8ba2\u9605")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setItems(new String[] {view.getResources().getString(R.string.xianghoudingyue10zhang),
                            view.getResources().getString(R.string.xianghoudingyue20zhang),
                            view.getResources().getString(R.string.xianghoudingyue50zhang),
                            view.getResources().getString(R.string.xianghoudingyue100zhang)},
                            new BuyForwardItemListener(view)).setNegativeButton("\u53d6\u6d88", null).show();
        }
    }

    /**
     * Static entry point for helper classes in the package.
     */
    static void startLoadChapters(BuyChapterView view)
    {
        view.loadChapters();
    }

    private void loadChapters()
    {
        // The request runs off the UI thread, and its response is expected back through
        // postMessage.
        activity.runInBackground(new LoadChaptersRunnable(this));
    }

    // Collects the checked chapters and asks for confirmation before buying them.
    static void showBatchBuyDialog(BuyChapterView view)
    {
        // A null chapters array, meaning nothing has loaded yet, shows no dialog at all.
        if (!view.activity.isFinishing() && view.chapters != null)
        {
            StringBuffer buffer = new StringBuffer();
            int count = 0;
            int price = 0;
            for (int i = 0; i < view.chapters.length(); i++)
            {
                try
                {
                    JSONObject jsonObject = view.chapters.getJSONObject(i);
                    // Same forced check of the current chapter as in updatePriceInfo, so the
                    // dialog and the price line agree.
                    if (jsonObject.optInt("ChapterId", 0) == view.activity.chapterId)
                    {
                        jsonObject.put("IsChecked", 1);
                    }
                    if (jsonObject.optInt("IsChecked", 0) == 1)
                    {
                        // Ids are joined with a trailing comma after each one, for example
                        // "101,102,".
                        buffer.append(jsonObject.getString("ChapterId") + ",");
                        price += jsonObject.getInt("Price");
                        count++;
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // With nothing checked the method returns, so the substring below never runs on an
            // empty buffer.
            if (count == 0)
            {
                Toast.makeText(view.activity, "\u8bf7\u9009\u62e9\u7ae0\u8282", Toast.LENGTH_SHORT).show();
                return;
            }
            // Drops the final comma: "101,102," becomes "101,102".
            String chapterIds = buffer.toString().substring(0, buffer.length() - 1);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
            builder.setMessage("\u8ba2\u9605" + count + "\u4e2a\u7ae0\u8282\uff0c\u5171\u8ba1\u6d88\u8d39" + price + "\u70b9");
            builder.setTitle("\u6279\u91cf\u8ba2\u9605");
            builder.setPositiveButton("\u8ba2\u9605", new BatchBuyConfirmListener(view, chapterIds));
            builder.setNegativeButton("\u53d6\u6d88", null);
            builder.show();
        }
    }

    static void showBuyAllDialog(BuyChapterView view)
    {
        if (!view.activity.isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
            // Three messages are possible. If logged in with unitBalance and totalPrice both
            // positive, it shows unitBalance. If only totalPrice is positive, it shows
            // activity.balance. Otherwise the message carries no total.
            if (BaseActivity.isLoggedIn()
                    && view.unitBalance > 0 && view.totalPrice > 0)
            {
                builder.setMessage("\u5171\u8ba1\u6d88\u8d39" + view.totalPrice
                        + "\u70b9,\u76ee\u524d\u8d26\u6237\u4f59\u989d" + view.unitBalance
                        + "\u70b9");
            } else if (view.totalPrice > 0)
            {
                builder.setMessage("\u5171\u8ba1\u6d88\u8d39" + view.totalPrice
                        + "\u70b9,\u76ee\u524d\u8d26\u6237\u4f59\u989d"
                        + view.activity.balance + "\u70b9");
            } else
            {
                builder.setMessage("\u60a8\u786e\u5b9a\u8ba2\u9605\u5168\u90e8\u7ae0\u8282\u5417\uff1f\u76ee\u524d\u8d26\u6237\u4f59\u989d"
                        + view.activity.balance + "\u70b9");
            }
            builder.setTitle("\u8ba2\u9605\u5168\u90e8");
            builder.setPositiveButton("\u8ba2\u9605", new BuyAllConfirmListener(view));
            builder.setNegativeButton("\u53d6\u6d88", null);
            builder.show();
        }
    }

    /**
     * The count from the forward-subscribe choice is passed unchanged to the confirm listener.
     */
    static void showBuyForwardConfirm(BuyChapterView view, int count)
    {
        if (!view.activity.isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
            builder.setMessage("\u5411\u540e\u8ba2\u9605" + count + "\u7ae0");
            builder.setTitle("\u5411\u540e\u8ba2\u9605");
            builder.setPositiveButton("\u8ba2\u9605", new BuyForwardConfirmListener(view, count));
            builder.setNegativeButton("\u53d6\u6d88", null);
            builder.show();
        }
    }

    static void submitBuy(BuyChapterView view, int buyType, int count, String chapterIds)
    {
        // The trailing true arguments make the dialog indeterminate and cancelable, so the user
        // can dismiss it while the request runs.
        view.progressDialog = ProgressDialog.show(view.activity, null,
                "\u6b63\u5728\u63d0\u4ea4\uff0c\u8bf7\u7a0d\u5019...\n"
                + view.activity.getRandomMotto(), true, true);
        // buyType, count and chapterIds travel together to the background runnable; chapterIds is
        // the comma-joined list from the batch dialog.
        view.activity.runInBackground(new ChapterFetchRunnable(view, chapterIds, buyType, count));
    }

    // Appends the loaded chapters to the list and refreshes the adapter.
    static void onChaptersLoaded(BuyChapterView view, JSONObject object)
    {
        // Reverses the spinner-only state that loadIfEmpty set up.
        view.progressBar.setVisibility(View.GONE);
        view.lstBookList.setVisibility(View.VISIBLE);
        if (view.tvFooter != null)
        {
            view.tvFooter.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
        }
        try
        {
            // The first response creates the array, and later responses append to it, so the list
            // keeps earlier pages.
            if (view.chapters == null)
            {
                view.chapters = new JSONArray();
            }
            JSONArray jsonArray = object.getJSONArray("Chapter");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                view.chapters.put(jsonArray.getJSONObject(i));
            }
            // Read after the rows are appended, so a missing TotalPrice keeps the new rows but
            // leaves the old total.
            view.totalPrice = object.getInt("TotalPrice");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (view.chapters != null)
        {
            // The adapter is created once; later loads only notify it, because it reads the same
            // chapters array.
            if (view.adapter == null)
            {
                BuyActivity activity = view.activity;
                view.adapter = new BuyChapterAdapter(view);
                view.lstBookList.setAdapter(view.adapter);
            }
            // Runs before the notify so the current chapter is already marked checked when the
            // rows redraw.
            view.updatePriceInfo();
            view.adapter.notifyDataSetChanged();
        }
    }

    static void refreshPriceInfo(BuyChapterView view)
    {
        view.updatePriceInfo();
    }

    public final void loadIfEmpty()
    {
        // Loads only when nothing is loaded, so repeated calls after a successful load do nothing.
        if (chapters == null || chapters.length() == 0)
        {
            progressBar.setVisibility(View.VISIBLE);
            lstBookList.setVisibility(View.GONE);
            isLoadingChapters = 1;
            loadChapters();
            downLoadAppView.updateCpaVisibility("BuyChapter");
        }
    }

    public final void postMessage(String response)
    {
        // Responses arriving after the activity starts finishing are dropped.
        if (activity.isFinishing())
        {
            return;
        } else
        {
            // Can be called from the background runner; the handler runs DataLoadedRunnable on its
            // own thread, where it touches the views.
            uiHandler.post(new DataLoadedRunnable(this, response));
            return;
        }
    }

    public BuyChapterView(Context context)
    {
        super(context);
        pageNumber = 0;
        isLoadingChapters = 0;
        totalPrice = 0;
        unitBalance = 0;
        isDataLoaded = false;
        // The listeners are created before the views they attach to, so every setOnClickListener
        // below gets a non-null object.
        uiHandler = new DownloadHandler(this);
        clickListener = new BuyChapterClickListener(this);
        checkedChangeListener = new BuyChapterCheckListener(this);
        // The context must be a BuyActivity, or this cast throws ClassCastException.
        activity = (BuyActivity)context;
        inflater = LayoutInflater.from(activity);
        buychapter_main = (LinearLayout)inflater.inflate(R.layout.buy_chapter_view, null);
        // -1 is MATCH_PARENT for both width and height.
        addView(buychapter_main, -1, -1);
        btnBuyAll = (Button)buychapter_main.findViewById(R.id.btnBuyAllChapter);
        btnBuyChapter = (Button)buychapter_main.findViewById(R.id.btnBuyChapter);
        btnBuyForward = (Button)buychapter_main.findViewById(R.id.btnBuyChapterForward);
        btnBack = (Button)buychapter_main.findViewById(R.id.btnBack);
        unit_text = (TextView)buychapter_main.findViewById(R.id.price_type);
        price_text = (TextView)buychapter_main.findViewById(R.id.txtPrice);
        balance_text = (TextView)buychapter_main.findViewById(R.id.txtBalance);
        readcard_text = (TextView)buychapter_main.findViewById(R.id.readcard);
        charge_text = (TextView)buychapter_main.findViewById(R.id.txtCharge);
        downLoadAppView = (DownLoadAppView)buychapter_main.findViewById(R.id.down_load_view);
        buychapter_main_autobuy = (CheckBox)buychapter_main.findViewById(R.id.buychapter_main_autobuy);
        buychapter_main_updatenotify = (CheckBox)buychapter_main.findViewById(R.id.buychapter_main_updatenotify);
        buychapter_main_updatenotify_txt = (TextView)buychapter_main.findViewById(R.id.buychapter_main_updatenotify_txt);
        buychapter_main_autobuy_txt = (TextView)buychapter_main.findViewById(R.id.buychapter_main_autobuy_txt);
        lstBookList = (ListView)buychapter_main.findViewById(R.id.lstBooklist);
        progressBar = (ProgressBar)buychapter_main.findViewById(R.id.buychapter_chapterlist_progressbar);
        l_footer = (LinearLayout)inflater.inflate(R.layout.bookstore_booklist_footer, null);
        // The footer and header are added before any adapter is set, since older Android versions
        // reject addHeaderView after setAdapter.
        lstBookList.addFooterView(l_footer);
        l_footer.setOnClickListener(new RetryClickListener(this));
        tvFooter = (TextView)l_footer.findViewById(R.id.bookstore_booklist_footer_name);
        l_head = (LinearLayout)inflater.inflate(R.layout.buychapter_list_header, null);
        lstBookList.addHeaderView(l_head);
        l_head.setOnClickListener(new HeaderClickListener(this));
        btnBuyAll.setOnClickListener(clickListener);
        btnBuyChapter.setOnClickListener(clickListener);
        btnBuyForward.setOnClickListener(clickListener);
        charge_text.setOnClickListener(clickListener);
        buychapter_main_autobuy_txt.setOnClickListener(clickListener);
        buychapter_main_updatenotify_txt.setOnClickListener(clickListener);
        // Without bookUnitInfo both checkboxes are hidden and are never given a state.
        if (activity.bookUnitInfo != null)
        {
            if (activity.bookUnitInfo.updateNotify == 1)
            {
                buychapter_main_updatenotify.setChecked(true);
            } else
            {
                buychapter_main_updatenotify.setChecked(false);
            }
            // Auto-buy is read from the settings key "SettingAutoBuy" plus bookId, and defaults to
            // activity.isAutoBuy as text. Only the exact string "1" checks the box.
            if (SettingsStore.getString(activity.getDataAccess(), "SettingAutoBuy" + activity.bookId, String.valueOf(activity.isAutoBuy)).equals("1"))
            {
                buychapter_main_autobuy.setChecked(true);
            } else
            {
                buychapter_main_autobuy.setChecked(false);
            }
        } else
        {
            buychapter_main_updatenotify.setVisibility(View.GONE);
            buychapter_main_autobuy.setVisibility(View.GONE);
        }
        // Listeners are attached only after the initial setChecked calls, so setting up the
        // starting state triggers no toggle.
        buychapter_main_updatenotify.setOnCheckedChangeListener(checkedChangeListener);
        buychapter_main_autobuy.setOnCheckedChangeListener(checkedChangeListener);
        lstBookList.setOnItemClickListener(new ChapterItemClickListener(this));
    }
}

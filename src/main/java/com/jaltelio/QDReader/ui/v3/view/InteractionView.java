/*
 * A LinearLayout that hosts a tabbed interaction area for one book. The constructor inflates the
 * layout, wires tab and gesture listeners, and starts a worker that loads moduleConfig and posts
 * message 1 to uiHandler. createPanels then builds the review tab plus one tab per enabled module.
 * startLoading hides the tabs, stores its request parameters in fields and runs a second worker,
 * and refresh blocks until both workers end. Activity results and touch gestures are routed by the
 * selected tab.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookReviewPanel;
import com.jaltelio.QDReader.ui.view.DragableTabCenter;
import com.jaltelio.QDReader.ui.view.Interaction_base;
import com.jaltelio.QDReader.ui.view.Interaction_cg;
import com.jaltelio.QDReader.ui.view.Interaction_ds;
import com.jaltelio.QDReader.ui.view.Interaction_pj;
import com.jaltelio.QDReader.ui.view.Interaction_tj;
import com.jaltelio.QDReader.ui.view.Interaction_yp;
import com.jaltelio.QDReader.ui.view.Interaction_yx;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

public final class InteractionView extends LinearLayout
{
    BaseActivity activity;
    int bookId;
    /**
     * Runs on dataThread; it fills moduleConfig and reports back through uiHandler with message 1.
     */
    Runnable loadTask = new InteractionLoadTask(this);
    int loadPage;
    String bookName, extraInfo, actionTag;
    int chapterNumber;
    /**
     * createPanels sets panelCount to the tab index of the last ticket panel it added.
     */
    int chapterCount, panelCount;

    /**
     * Worker started by startLoading to run refreshTask; refresh joins it together with
     * dataThread.
     */
    Thread loadThread;
    Runnable refreshTask = new ModuleConfigRunnable(this);
    int buyMode;
    public int chapterPosition;
    public int pageFlag;

    LinearLayout loadingLayout;
    public Interaction_tj listener;
    /**
     * When both ticket modules are enabled this holds the second one created, which has vote mode
     * 0.
     */
    public Interaction_yp ticketPanel;
    public Interaction_ds daShangPanel;
    public BookReviewPanel reviewPanel;
    public Interaction_pj ratingPanel;
    public Interaction_cg cuiGengPanel;
    public Interaction_yx yinXiangPanel;
    /**
     * Written by the load task on a worker thread and null until that task finishes; createPanels
     * reads it.
     */
    public JSONObject moduleConfig;
    Thread dataThread;
    DragableTabCenter tabCenter;
    public String chapterTitle;
    private GestureDetector gestureDetector;
    Refreshable refreshable;
    /**
     * Tab index of the tip panel: the review tab plus each enabled recommend and ticket tab before
     * it.
     */
    int daShangIndex;
    /**
     * Asks every existing panel to reload its data, then posts a ClickHandler to uiHandler to run
     * 100 ms later. reviewPanel is used without a null check, so createPanels must have run first;
     * the other panels are skipped when their module was disabled.
     */
    static void refreshAllPanels(InteractionView view)
    {
        view.reviewPanel.refresh();
        if (view.listener != null)
            view.listener.loadTicketInfo();
        if (view.ticketPanel != null)
            view.ticketPanel.loadVoteInfo();
        if (view.daShangPanel != null)
            view.daShangPanel.loadInfo();
        if (view.ratingPanel != null)
            view.ratingPanel.loadInfo();
        if (view.cuiGengPanel != null)
            view.cuiGengPanel.loadInfo();
        if (view.yinXiangPanel != null)
            view.yinXiangPanel.loadInfo();
        view.uiHandler.postDelayed(new ClickHandler(view), 100L);
    }

    // Waits for a still running thread to finish.
    private static void joinThread(Thread thread)
    {
        // Returns at once for a thread never started or already finished; otherwise it blocks the
        // calling thread until that thread ends, and an interrupt is only logged.
        if ((thread != null) && (thread.isAlive()))
        {
            try
            {
                thread.join();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context must be a BaseActivity, because it is cast without a check.
     */
    public InteractionView(Context context, int bookId, Refreshable refreshable)
    {
        super(context);
        this.activity = ((BaseActivity)context);
        this.bookId = bookId;
        this.refreshable = refreshable;
        // Sets an opaque light grey background; setClickable makes this view consume the touches
        // that reach it.
        setBackgroundColor(0xFFEEEEEE);
        setClickable(true);
        this.inflater = LayoutInflater.from(this.activity);
        RelativeLayout layout = (RelativeLayout)this.inflater.inflate(R.layout.interaction, null);
        // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
        addView(layout, -1, -1);
        TextView actionText = (TextView)layout.findViewById(R.id.current_action);
        // Appends a random motto from the activity on a new line under the layout's existing text.
        actionText.setText(actionText.getText() + "\n" + this.activity.getRandomMotto());
        this.loadingLayout = ((LinearLayout)layout.findViewById(R.id.interaction_loading));
        this.tabCenter = ((DragableTabCenter)layout.findViewById(R.id.interaction_main));
        this.tabCenter.setOnTabSelectedListener(new HandlerRefListener(this));
        this.gestureDetector = new GestureDetector(new ProfileHandler(this));
        // Starts the module config load only after the tab and gesture listeners are in place.
        startRefreshThread();
    }

    /**
     * The review tab always goes first at index 0, and each module in moduleConfig whose Enable is
     * 1 adds a tab after it in a fixed order. i counts the enabled recommend and ticket tabs so
     * that panelCount and daShangIndex match tab positions. A missing module key or a null
     * moduleConfig throws; the exception is logged, and later tabs are not added while the tabs
     * already added remain.
     */
    public final void createPanels()
    {
        int i;
        try
        {
            this.reviewPanel = new BookReviewPanel(this.activity, this.bookId);
            this.tabCenter.addTab("书 评", this.reviewPanel);
            ReaderCallbackBridge callbackBridge = new ReaderCallbackBridge(this);
            i = 0;
            if (this.moduleConfig.getJSONObject("TuiJian").getInt("Enable") == 1)
            {
                this.listener = new Interaction_tj(this.activity, callbackBridge);
                this.tabCenter.addTab("推 荐", this.listener);
                i++;
            }
            if (this.moduleConfig.getJSONObject("YuePiao").getInt("Enable") == 1)
            {
                this.ticketPanel = new Interaction_yp(this.activity, callbackBridge);
                this.ticketPanel.setVoteMode(1);
                this.tabCenter.addTab("月 票", this.ticketPanel);
                // This is the panel's tab index: with recommend enabled, i is 1 and the
                // month-ticket tab sits at index 2, after review and recommend.
                this.panelCount = (1 + i);
                i++;
            }
            if (this.moduleConfig.getJSONObject("FenHongPiao").getInt("Enable") == 1)
            {
                this.ticketPanel = new Interaction_yp(this.activity, callbackBridge);
                this.ticketPanel.setVoteMode(0);
                this.tabCenter.addTab("粉红票", this.ticketPanel);
                this.panelCount = (1 + i);
                i++;
            }
            if (this.moduleConfig.getJSONObject("DaShang").getInt("Enable") == 1)
            {
                this.daShangPanel = new Interaction_ds(this.activity, callbackBridge);
                this.tabCenter.addTab("打 赏", this.daShangPanel);
                // With recommend and both ticket tabs enabled, i is 3 and the tip tab is at index
                // 4.
                this.daShangIndex = (i + 1);
            }
            if (this.moduleConfig.getJSONObject("PingJia").getInt("Enable") == 1)
            {
                this.ratingPanel = new Interaction_pj(this.activity, callbackBridge);
                this.tabCenter.addTab("评 价", this.ratingPanel);
            }
            if (this.moduleConfig.getJSONObject("CuiGeng").getInt("Enable") == 1)
            {
                this.cuiGengPanel = new Interaction_cg(this.activity, callbackBridge);
                this.tabCenter.addTab("催 更", this.cuiGengPanel);
            }
            if (this.moduleConfig.getJSONObject("YinXiang").getInt("Enable") == 1)
            {
                this.yinXiangPanel = new Interaction_yx(this.activity, callbackBridge);
                this.tabCenter.addTab("印 象", this.yinXiangPanel);
            }
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void refresh()
    {
        // Both joins run on the caller's thread, so this returns only after the config load and
        // the latest startLoading worker have finished.
        joinThread(this.dataThread);
        joinThread(this.loadThread);
    }

    public final void startRefreshThread()
    {
        // Each call starts a new thread on the same loadTask, and dataThread keeps only the newest
        // one.
        this.dataThread = new Thread(this.loadTask);
        this.dataThread.start();
    }

    /**
     * The parameters are stored in fields before the thread starts, and Thread.start makes those
     * writes visible to refreshTask on the new thread.
     */
    public final void startLoading(String bookName, int chapterNumber, String extraInfo, int chapterCount, int loadPage, int buyMode, String actionTag, int chapterPosition, int pageFlag)
    {
        // Only the loading view shows until the load reports back.
        if (this.tabCenter != null)
            this.tabCenter.setVisibility(View.GONE);
        if (this.loadingLayout != null)
            this.loadingLayout.setVisibility(View.VISIBLE);
        this.bookName = bookName;
        this.chapterNumber = chapterNumber;
        this.extraInfo = extraInfo;
        this.chapterCount = chapterCount;
        this.loadPage = loadPage;
        this.buyMode = buyMode;
        this.actionTag = actionTag;
        this.chapterPosition = chapterPosition;
        this.pageFlag = pageFlag;
        this.loadThread = new Thread(this.refreshTask);
        this.loadThread.start();
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (this.tabCenter != null)
        {
            // Index 0 is the review tab created first in createPanels; any other tab gets the
            // result only if it is an Interaction_base panel.
            int index = this.tabCenter.getSelectedIndex();
            if (index == 0)
            {
                if (this.reviewPanel != null)
                    this.reviewPanel.onActivityResult(requestCode, resultCode, data);
            }
            else
            {
                View tabView = this.tabCenter.getTabView(index);
                if (((tabView instanceof Interaction_base)) && (tabView != null))
                    ((Interaction_base)tabView).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Uses the same routing as onActivityResult but calls each panel's child-result method.
     */
    public final void onChildActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (this.tabCenter != null)
        {
            int index = this.tabCenter.getSelectedIndex();
            if (index == 0)
            {
                if (this.reviewPanel != null)
                    this.reviewPanel.onChildActivityResult(requestCode, resultCode, data);
            }
            else
            {
                View tabView = this.tabCenter.getTabView(index);
                if (((tabView instanceof Interaction_base)) && (tabView != null))
                    ((Interaction_base)tabView).onChildActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // On the first tab a gesture recognised by the detector cancels the touch for the children.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event)
    {
        // Action 3 is MotionEvent.ACTION_CANCEL; the altered event is still dispatched, so the
        // children drop their current gesture.
        if ((this.tabCenter.getSelectedIndex() == 0) && (this.gestureDetector.onTouchEvent(event)))
            event.setAction(3);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reads SettingAutoMonthTicket, default 0, and compares it with 1 ignoring case. Without that
     * setting it builds a dialog showing message and a checkbox labelled checkBoxText, and
     * separate listener objects handle the checkbox change and both buttons.
     */
    public final void showConfirmDialog(int amount, String message, String checkBoxText)
    {
        // With automatic voting enabled the vote is sent without asking.
        if (SettingsStore.getString(this.activity.getDataAccess(), "SettingAutoMonthTicket", "0").equalsIgnoreCase("1"))
        {
            String text;
            // When tabCenter exists, the tab center's bookId is put before each 同学 in the text;
            // replaceAll treats the search text as a regex, and it has no special characters here.
            if (this.tabCenter != null)
                text = "世界上最快乐的事情，莫过于写书有订阅，天天有打赏，时时有月票，猫吃鱼，狗吃肉，奥特曼打小怪兽。在此鞠躬感谢同学的支持，谢谢您的月票，弱弱的再问一句，还有么？".replaceAll("同学", this.tabCenter.bookId + "同学");
            else
                text = "世界上最快乐的事情，莫过于写书有订阅，天天有打赏，时时有月票，猫吃鱼，狗吃肉，奥特曼打小怪兽。在此鞠躬感谢同学的支持，谢谢您的月票，弱弱的再问一句，还有么？";
            // Passes yp as bookName, the amount in the chapterNumber slot and the text as
            // extraInfo, with chapterCount, loadPage and buyMode set to zero.
            startLoading("yp", amount, text, 0, 0, 0, "", this.chapterPosition, this.pageFlag);
            return;
        }
        LinearLayout dialogLayout = new LinearLayout(this.activity);
        // 1 is LinearLayout.VERTICAL, so the message sits above the checkbox.
        dialogLayout.setOrientation(1);
        dialogLayout.setPadding(10, 10, 10, 10);
        TextView messageView = new TextView(this.activity);
        messageView.setText(message);
        messageView.setTextSize(18.0F);
        dialogLayout.addView(messageView);
        CheckBox checkBox = new CheckBox(this.activity);
        checkBox.setText(checkBoxText);
        dialogLayout.addView(checkBox);
        checkBox.setOnCheckedChangeListener(new AutoMonthTicketCheckListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("提示");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // The confirm listener keeps amount, so the confirm button acts on this call's amount.
        VoteConfirmListener confirmListener = new VoteConfirmListener(this, amount);
        DialogDismissListener dismissListener = new DialogDismissListener(this);
        builder.setView(dialogLayout);
        builder.setPositiveButton("确认", confirmListener);
        builder.setNegativeButton("取消", dismissListener);
        builder.show();
    }

    /**
     * Receives message 1 from the load task. It is created in a field initializer, which Java runs
     * before the constructor body, so it exists before startRefreshThread starts the worker.
     */
    Handler uiHandler = new LoadResultHandler(this);
    LayoutInflater inflater;
}

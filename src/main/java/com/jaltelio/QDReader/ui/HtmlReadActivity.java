package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jaltelio.QDReader.core.chm.ChapterNode;
import com.jaltelio.QDReader.core.chm.ChmUrlResolver;
import com.jaltelio.QDReader.core.chm.LocalHttpServer;
import com.jaltelio.QDReader.model.BookChapter;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.bookpurchase.MenuHelper;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.util.WindowHelper;
import com.jaltelio.QDReader_C1460788.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class HtmlReadActivity extends BaseActivity
{
    /**
     * Taken from the "BookId" intent extra, or -1 when that extra is absent; it keys the book
     * record, the bookmarks and the saved progress.
     */
    public int bookId;

    WindowHelper windowHelper = new WindowHelper();

    WebView webView;
    public ProgressBar progressBar;
    LinearLayout loadingIndicator;
    public com.jaltelio.QDReader.ui.bookpurchase.MenuHelper menuHelper;
    GestureDetector gestureDetector;
    BookItem bookInfo;

    /**
     * Display size in pixels, read in onCreate and read again after each orientation toggle.
     */
    int screenHeight;
    int screenWidth;

    Thread loadThread;

    ChmUrlResolver chmResolver;
    LocalHttpServer localServer;

    /**
     * Cleared in setupWebView just before the first page load.
     */
    boolean pageReady;
    /**
     * Receives status codes from the setup work; startLocalServer posts 5 when the resolver or
     * server cannot be created.
     */
    Handler handler = new HtmlReadHandler(this);

    Thread parseThread;
    /**
     * Flat, depth-first list of ChapterNode built by getChapterUrls; null until first needed and
     * never rebuilt afterwards.
     */
    ArrayList chapterList;
    
    ProgressDialog progressDialog ;

    // lets the background tasks reach the private helpers
    static String[] fetchChapterUrls(HtmlReadActivity activity)
    {
        return activity.getChapterUrls();
    }

    static boolean initLocalServer(HtmlReadActivity activity)
    {
        return activity.startLocalServer();
    }

    /**
     * 设置Web浏览器
     */
    static void setupWebView(HtmlReadActivity activity){
        activity.webView.setWebChromeClient(new ReadChromeClient(activity,activity));
        activity.webView.setWebViewClient(new ReadWebViewClient(activity));
        activity.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        activity.webView.requestFocusFromTouch();
        // "ChmPlugin" is the name the javascript: URLs in saveScrollPosition and addBookmark call
        // into.
        activity.webView.addJavascriptInterface(new ChmPlugin(activity), "ChmPlugin");

        activity.gestureDetector = new GestureDetector(new ReadGestureListener(activity));
        activity.webView.setOnTouchListener(new ReadTouchListener(activity));

        WebSettings settings = activity.webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置排版
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 设置编码
        settings.setDefaultTextEncodingName("gb2312");
        activity.pageReady = false;
        // The first page is the resolver's mapping of the book's file path; every path is relative
        // to the local server, hence the host prefix.
        String url = activity.chmResolver.getUrl(activity.bookInfo.filePath);
        activity.webView.loadUrl("http://127.0.0.1:8099" + url);
    }

    private void saveScrollPosition()
    {
        // Runs script in the page that passes the body's horizontal and vertical scroll offsets to
        // the ChmPlugin bridge.
        webView.loadUrl("javascript:window.ChmPlugin.SavePosition(document.body.scrollLeft,document.body.scrollTop);");
    }
    /**
     * Builds the resolver from the saved chapter index and file path, then the server on port 8099
     * over it. On IOException it returns false instead of throwing, so callers must check the
     * result before loading pages.
     */
    private boolean startLocalServer()
    {
        try {
            chmResolver = new ChmUrlResolver(bookInfo.chapterIndex, bookInfo.filePath);
            localServer = new LocalHttpServer("8099", chmResolver);

        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);//send error message
            return false;
        }
        return true;
    }
    private void loadPage(int page)
    {
        // page is an index that the resolver turns into a path under the server root.
        String url = chmResolver.getUrl(page);
        webView.loadUrl("http://127.0.0.1:8099" + url);

    }
    /**
     * The root node itself is left out. For example, a root whose children are A (with A1, A2) and
     * B gives [A, A1, A2, B] and four paths in that order; a childless root gives an empty array.
     */
    private String[] getChapterUrls()
    {
        if (chapterList == null)
        {
            chapterList = new ArrayList();
            ChapterNode root = chmResolver.getRootChapter();
            if (root.children != null && root.children.size() > 0)
            {
                Iterator it = root.children.iterator();
                while (it.hasNext())
                {
                    ChapterNode node = (ChapterNode)it.next();
                    collectChapters(node, chapterList);
                }
            }
        }
        ArrayList urls = new ArrayList();
        Iterator it2 = chapterList.iterator();
        while (it2.hasNext())
        {
            urls.add(((ChapterNode)it2.next()).path);
        }
        // 列出这个书的文件列表
        String a[] = (String[]) urls.toArray(new String[urls.size()]);
        return a;
    }
    /**
     * Pre-order recursion: each node is added before its descendants, so recursion depth equals
     * tree depth.
     */
    private void collectChapters(ChapterNode node, ArrayList list)
    {
        list.add(node);
        if (node.children == null || node.children.size() == 0)
        {
            return;
        }
        Iterator it = node.children.iterator();
        while (it.hasNext())
        {
            collectChapters((ChapterNode)it.next(), list);
        }
    }
    
    public final void addBookmark()
    {
        webView.loadUrl("javascript:window.ChmPlugin.AddBookMark(document.body.scrollLeft,document.body.scrollTop);");
    }
    /**
     * 重新加载本界面
     */
    public final void reloadPage()
    {
        // Loads the resolver's start page, not the page currently shown.
        webView.loadUrl("http://127.0.0.1:8099" + chmResolver.startUrl);
    }
    /**
     * 分析章节目录
     */
    public final void parseCatalog()
    {
    	// The dialog is indeterminate and not cancelable; onDestroy interrupts parseThread if it
    	// is still running.
    	menuHelper.hideMenu();
    	progressDialog = ProgressDialog.show(HtmlReadActivity.this, null, "正在解析目录,请稍候...", true,false);
    	parseThread = new Thread(new ChapterDirectoryLoader(this));
    	parseThread.start();
    }
    /**
     * 加载下一章
     */
    public final void loadNextChapter()
    {
        if (chapterList == null)
        {
            getChapterUrls();
        }
        String u = webView.getUrl().replaceAll("http://127.0.0.1:8099", "");
        
        String key = u;
        if (u.indexOf("?") >= 0)
        {
            key = u.substring(0, u.indexOf("?"));
        }
        for (int i = 0; i < chapterList.size(); i++)
        {
            ChapterNode node = (ChapterNode)chapterList.get(i);
            if (!node.url.equalsIgnoreCase(key))
            {
                continue;
            }
            if (i < chapterList.size() - 1)
            {
                u = ((ChapterNode)chapterList.get(i + 1)).url;
                webView.loadUrl("http://127.0.0.1:8099" + u);
            }
        }
    }
    /**
     * 切换屏幕方向
     */
    public final void toggleOrientation()
    {
        menuHelper.hideMenu();
    	// 1 is Configuration.ORIENTATION_PORTRAIT, so portrait switches to landscape and any other
    	// orientation switches to portrait.
    	if(this.getResources().getConfiguration().orientation!=1){
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}else{
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	}
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }
    /**
     * 打开设置
     */
    public final void openSettings()
    {
        menuHelper.hideMenu();
        Intent intentSetting = new Intent();
        intentSetting.setClass(HtmlReadActivity.this, MoreActivity.class);
        // Launched with request code 3.
        startActivityForResult(intentSetting, 3);
    }
    /**
     * 返回
     */
    public final void goBack()
    {
        // Moves back only within the WebView's own history; it does nothing on the first page.
        if (webView.canGoBack() == true)
        {
            webView.goBack();
        }
    }
    /**
     * 返回主界面
     */
    public final void returnToMainGroup()
    {
        // Closes the reader and opens MainGroupActivity in its place.
        finish();
        Intent intentMain = new Intent();
        intentMain.setClass(HtmlReadActivity.this, MainGroupActivity.class);
        startActivity(intentMain);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // An OK result may carry either extra or both; each one triggers its own page load,
            // with the chapter load last.
            case 1:
                if (resultCode == RESULT_CANCELED)
                {
                }
                else if (resultCode == RESULT_OK)
                {
                    if (data.hasExtra("GoToToPosition")== true){

                        int[] position = data.getIntArrayExtra("GoToToPosition");
                        if (position != null){
                            // Only the array's second element is used, as the page index for
                            // loadPage.
                            loadPage(position[1]);
                        }

                    }
                    if (data.hasExtra("GoToChapter") == true)
                    {
                        int pos = data.getIntExtra("GoToChapter", -1);
                        if (pos >= 0){

                            // The index refers to chapterList, in the same order as
                            // getChapterUrls; a null entry falls back to the start page.
                            if (chapterList == null){
                                getChapterUrls();
                            }
                            String url;
                            if (chapterList.get(pos) ==null)
                            {
                                url = chmResolver.startUrl;
                            }
                            else{
                                url = ((ChapterNode)chapterList.get(pos)).url;
                            }
                            webView.loadUrl("http://127.0.0.1:8099" + url);
                        }
                    }
                }
                break;
        }
    }
    /**
     * 加载书籍信息
     */
    public final void loadBookInfo()
    {
        // Must run before startLocalServer and setupWebView, which read bookInfo.
        bookInfo = getDataAccess().getBookItem(bookId);
    }
    public final void addBookmarkAt(int py)
    {
        // Reduces the URL to a key as loadNextChapter does; the resolver maps that key to the
        // chapter index stored with the bookmark.
        String u = webView.getUrl().replaceAll("http://127.0.0.1:8099", "");
        
        String key = u;
        if (u.indexOf("?") >= 0)
        {
            key = u.substring(0, u.indexOf("?"));
        }
        int index = chmResolver.getChapterIndex(key);
        menuHelper.hideMenu();
        BookChapter chapter = new BookChapter();
        chapter.bookId = bookId;
        chapter.timestamp = System.currentTimeMillis();
        chapter.title = webView.getTitle();
        chapter.chapterIndex = index;
        // Only the vertical offset is kept, and progress is fixed at 0.
        chapter.scrollTop = py;
        chapter.progress = 0.0f;
        getDataAccess().addBookmark(chapter);

        toastHelper.showToast(this, "加入书签成功", Toast.LENGTH_SHORT);
    }

    public final void saveProgress(int px, int py){
        String u = webView.getUrl().replaceAll("http://127.0.0.1:8099", "");

//        get file key based  on a url
        String key = u;
        if (u.indexOf("?") >= 0)
        {
            key = u.substring(0, u.indexOf("?"));
        }
        int index = chmResolver.getChapterIndex(key);
        String bookName = bookInfo.bookName;
        // The vertical offset py comes before the horizontal px; progress 0.0f and 0 are fixed.
        getDataAccess().saveProgress(bookId,index,py,px,0.0f,0,bookName);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        setContentView(R.layout.htmlread);
        webView = (WebView)findViewById(R.id.appView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        loadingIndicator = (LinearLayout)findViewById(R.id.fullscreen_loading_indicator);
        // Both loading views start hidden.
        progressBar.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
        
        menuHelper = new MenuHelper(this,webView);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        WindowHelper.apply(getWindow());

        bookId = getIntent().getIntExtra("BookId", -1);
        //doing it in background
        progressDialog = ProgressDialog.show(HtmlReadActivity.this, null, "正在打开书籍,请稍候...", true,false);
        loadThread = new Thread(new ChapterLoadRunnable(this));
        loadThread.start();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Shows the MenuHelper menu instead; returning false keeps the system options menu from
        // appearing.
        menuHelper.showMenu();
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the local server if one was created and interrupts catalog parsing that is still
        // running.
        saveScrollPosition();
        if (localServer != null) localServer.stop();
        if (parseThread != null && parseThread.isAlive())
        {
            parseThread.interrupt();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Back leaves the reader for the main screen; page history is handled by goBack
            // instead.
            case KeyEvent.KEYCODE_BACK:// 返回键

                returnToMainGroup();

                return true;
        }

        // Other keys are reported as unhandled without calling super.
        return false;
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Pushes the scroll position through the JS bridge every time the activity pauses.
        saveScrollPosition();
    }
}

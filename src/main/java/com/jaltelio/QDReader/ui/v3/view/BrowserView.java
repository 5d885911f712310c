/*
 * Hosts a WebView inside a browser frame: a top bar with title and back link, a bottom bar with
 * history, refresh and more buttons, and a floating icon group with stop and fullscreen buttons.
 * The constructor inflates the layout and gives one shared click listener to the seven controls.
 * It then sets up JavaScript and the page clients and loads the given URL. menuVisible is the one
 * flag that showMenu and hideMenu check and flip, so toggles from the menu key, toggleFullScreen
 * or the static wrappers never replay an animation. The static helpers take the view as an
 * argument, which lets other classes of the package reach the private show and hide steps.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.webview.QidianPlugin;
import com.jaltelio.QDReader_C1460788.R;

public final class BrowserView
  extends LinearLayout {
  TranslateAnimation slideInAnimation;
  boolean loadFlag;
  TranslateAnimation slideOutAnimation;
  /**
   * Bottom edge of the icon group, read on the first layout pass while it is still 0.
   * onConfigurationChanged resets it to 0 so that the next pass reads it again.
   */
  int iconBottom;
  /**
   * -999 stands for no position set; any larger value makes onLayout pin the icon group's top
   * there.
   */
  int layoutTop = -999;
  String url;
  LayoutInflater inflater;
  Button stopButton;
  Button fullscreenButton;
  Button refreshButton;
  RelativeLayout topLayout;
  LinearLayout bottomLayout;
  RelativeLayout iconLayout;
  BaseActivity activity;
  Button goBackButton;
  Button goForwardButton;
  Button moreButton;
  ProgressBar progressBar;
  WebView webView;
  RelativeLayout topBg;
  TextView backView;
  TextView titleView;
  Animation enterAnimation;
  Animation exitAnimation;
  /**
   * Whether the top and bottom bars are shown. The constructor sets it true because both bars are
   * visible right after inflation, and showMenu and hideMenu act only when it differs from the
   * state they ask for.
   */
  boolean menuVisible;
  View.OnClickListener clickListener = new BrowserClickListener(this);
  View.OnTouchListener dragListener = new DragTouchListener(this);

  static void updateNavButtons(BrowserView browserView) {
    if (browserView.webView.canGoBack()) {
      browserView.goBackButton.setEnabled(true);
    } else {
      browserView.goBackButton.setEnabled(false);
    }
    if (browserView.webView.canGoForward()) {
      browserView.goForwardButton.setEnabled(true);
    } else {
      browserView.goForwardButton.setEnabled(false);
    }
  }

  /**
   * Does nothing when the bars are already hidden. The bottom bar plays the exit animation, whose
   * listener sets it GONE at the end. The top bar slides up by the height of topBg, and
   * setFillAfter keeps it there, so a 120 px background ends 120 px above its place.
   */
  private void hideMenu() {
    if (menuVisible) {
      menuVisible = false;
      iconLayout.setVisibility(View.VISIBLE);
      bottomLayout.startAnimation(exitAnimation);
      topLayout.setClickable(false);
      bottomLayout.setClickable(false);
      iconLayout.setVisibility(View.VISIBLE);
      slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0 - topBg.getHeight());
      slideOutAnimation.setFillAfter(true);
      slideOutAnimation.setDuration(200L);
      topLayout.startAnimation(slideOutAnimation);
    }
  }

  static void hideMenuOf(BrowserView browserView) {
    browserView.hideMenu();
  }

  /**
   * Acts only on text starting with sms:, so anything else, null or empty does nothing. For
   * sms:123?body=hello the number is 123 and the body is hello, sent as sms_body on a SENDTO
   * intent to smsto:123. Both sms:123 and sms:123? give the number with no body.
   */
  static void startSms(BrowserView browserView, String paramString) {
    String str1 = null;
    boolean smsFlag = false;
    String str2 = null;
    String str3 = null;
    if ((paramString != null) && (paramString.length() > 0)) {
      str3 = paramString.trim();
      if (str3.startsWith("sms:")) {
        smsFlag = true;
        if (str3.indexOf("?") != -1) {
          str2 = str3.substring(4, str3.indexOf("?"));
          if ((!str3.endsWith("?")) && (str3.indexOf("=") != -1)) {
            // The body is everything after the first equals sign, whatever the key before it is
            // named.
            str1 = str3.substring(1 + str3.indexOf("="));
          }
        } else {
          str2 = str3.substring(4);
        }
      }
    }
    if (smsFlag) {
      Uri uri = Uri.parse("smsto:" + str2);
      Intent intent = new Intent("android.intent.action.SENDTO", uri);
      if ((str1 != null) && (str1.length() > 0)) {
        intent.putExtra("sms_body", str1);
      }
      browserView.activity.startActivity(intent);
    }
  }

  /**
   * Mirror of hideMenu: both bars become visible and clickable and the floating icons go away. The
   * top bar slides down into place from one topBg height above, while the bottom bar plays its
   * enter animation.
   */
  private void showMenu() {
    if (!menuVisible) {
      menuVisible = true;
      bottomLayout.setVisibility(View.VISIBLE);
      topLayout.setVisibility(View.VISIBLE);
      topLayout.setClickable(true);
      bottomLayout.setClickable(true);
      iconLayout.setVisibility(View.GONE);
      slideInAnimation = new TranslateAnimation(0.0F, 0.0F, 0 - topBg.getHeight(), 0.0F);
      slideInAnimation.setFillAfter(true);
      slideInAnimation.setDuration(200L);
      bottomLayout.startAnimation(enterAnimation);
      topLayout.startAnimation(slideInAnimation);
    }
  }

  static void showMenuOf(BrowserView browserView) {
    browserView.showMenu();
  }

  static void toggleFullScreen(BrowserView browserView) {
    if (browserView.menuVisible) {
      browserView.hideMenu();
    } else {
      browserView.showMenu();
    }
  }

  /**
   * Posted by scheduleHide; it checks menuVisible again when it runs, since the bars may have been
   * shown during the delay.
   */
  private final Runnable hideIcons = new Runnable() {
    public void run() {
      if (!menuVisible) {
        iconLayout.setVisibility(View.GONE);
      }
    }
  };

  /**
   * The floating icons go away 3 s after the last touch of the page.
   */
  static void scheduleHide(BrowserView browserView) {
    // Removing the pending run first makes each call restart the delay instead of queuing several
    // hides.
    browserView.removeCallbacks(browserView.hideIcons);
    browserView.postDelayed(browserView.hideIcons, 3000L);
  }

  public BrowserView(Context context, String url) {
    super(context);
    activity = (BaseActivity) context;
    this.url = url;
    inflater = LayoutInflater.from(activity);
    RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.browser, null);
    addView(layout, -1, -1);
    topLayout = (RelativeLayout) layout.findViewById(R.id.browser_top);
    bottomLayout = (LinearLayout) layout.findViewById(R.id.browser_bottom);
    iconLayout = (RelativeLayout) layout.findViewById(R.id.browser_icon);
    backView = (TextView) layout.findViewById(R.id.browser_back);
    titleView = (TextView) layout.findViewById(R.id.browser_title);
    stopButton = (Button) layout.findViewById(R.id.browser_icon_stop);
    fullscreenButton = (Button) layout.findViewById(R.id.browser_icon_fullscreen);
    goBackButton = (Button) layout.findViewById(R.id.browser_bottom_goback);
    goForwardButton = (Button) layout.findViewById(R.id.browser_bottom_goforward);
    refreshButton = (Button) layout.findViewById(R.id.browser_bottom_refresh);
    moreButton = (Button) layout.findViewById(R.id.browser_bottom_more);
    progressBar = (ProgressBar) layout.findViewById(R.id.browser_progress);
    topBg = (RelativeLayout) layout.findViewById(R.id.browser_top_bg);
    iconLayout.setVisibility(View.GONE);
    backView.setOnClickListener(clickListener);
    stopButton.setOnClickListener(clickListener);
    fullscreenButton.setOnClickListener(clickListener);
    goBackButton.setOnClickListener(clickListener);
    goForwardButton.setOnClickListener(clickListener);
    refreshButton.setOnClickListener(clickListener);
    moreButton.setOnClickListener(clickListener);
    enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_bottom_enter);
    enterAnimation.setFillAfter(true);
    exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_bottom_exit);
    exitAnimation.setFillAfter(true);
    exitAnimation.setAnimationListener(new ExitAnimationListener(this));
    menuVisible = true;
    stopButton.setOnTouchListener(dragListener);
    fullscreenButton.setOnTouchListener(dragListener);
    webView = ((WebView) layout.findViewById(R.id.appView));
    webView.setOnTouchListener(new ShowOnTouchListener(this));
    progressBar.setMax(100);
    progressBar.setVisibility(View.GONE);
    webView.setDownloadListener(new BrowserDownloadListener(this, (byte) 0));
    webView.setWebChromeClient(new BrowserChromeClient(this, activity));
    webView.setWebViewClient(new BrowserWebViewClient(this));
    webView.setScrollBarStyle(0);
    webView.requestFocusFromTouch();
    WebView.enablePlatformNotifications();
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    // Pages loaded in this WebView can call the plugin object from JavaScript under the name given
    // here.
    webView.addJavascriptInterface(new QidianPlugin(activity), "QidianPlugin");
    webView.loadUrl(url);
  }

  @Override
  protected final void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (iconBottom == 0) {
      iconBottom = iconLayout.getBottom();
    }
    // When a top has been set, the icon group is laid out again at that top with its own height,
    // across the full width from l to r. This overrides the position the parent layout just gave
    // it.
    if (layoutTop > -999) {
      iconLayout.layout(l, layoutTop, r, layoutTop + iconLayout.getHeight());
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    iconBottom = 0;
  }

  @Override
  public final boolean onKeyDown(int i, KeyEvent keyEvent) {
    switch (i) {
      // The menu key toggles the bars but falls through to return false, leaving the event
      // unconsumed. The back key steps back in page history, or closes the activity when there is
      // no history, and is consumed.
      case 82:
        if (menuVisible) {
          hideMenu();
        } else {
          showMenu();
        }
        break;
      case 4:
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          activity.finish();
        }
        return true;
    }
    return false;
  }
}

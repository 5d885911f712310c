/*
 * Builds a discovery screen around a list with a search box above it. The list header holds one
 * PluginView per entry of the loaded plugin list, plus an ad view, a banner gallery with a dot
 * indicator and seven clickable layouts. loadData either redraws from the jsonData already held or
 * shows the loading panel and hands LoadCallback to the activity to run. refreshRotation then
 * fills displayItems from jsonData, turning to a different quarter of the main data on each call.
 * One click listener serves all seven layouts and the banner, and package-level static accessors
 * expose private state to the other classes of the package.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.model.PluginInfo;
import com.jaltelio.QDReader.model.PluginUtils;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C1460788.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FindView
  extends LinearLayout {
  TextListAdapter textAdapter;
  private int currentTab;
  private BannerAdapter bannerAdapter;
  /**
   * Parsed data of the screen. It is null until loaded, which is what loadData checks to choose
   * between redrawing and loading.
   */
  JSONObject jsonData;
  JSONArray displayItems;
  JSONArray bannerItems;
  JSONArray publicItems;
  JSONArray rotatingItems;
  /**
   * Which quarter of the Data array is shown, kept in 0..3 by refreshRotation.
   */
  public int rotation = 0;
  Handler loadHandler = new FindLoadHandler(this);
  View.OnClickListener clickListener = new FindViewClickListener(this);
  BaseActivity activity;
  LayoutInflater inflater;
  private ImageLoader imageLoader;
  View headerView;
  private ListView noteList;
  AdView adView;
  AutoCompleteTextView searchEdit;
  LinearLayout loadingLayout;
  private ImageView pointView;
  RelativeLayout layout1;
  RelativeLayout layout2;
  RelativeLayout layout3;
  RelativeLayout layout4;
  RelativeLayout layout5;
  RelativeLayout layout6;
  RelativeLayout layout7;
  ImageView bannerView;
  SmoothGallery gallery;

  static ImageView getPointView(FindView findView) {
    return findView.pointView;
  }

  static void openSearch(FindView findView) {
    Intent localIntent = new Intent();
    localIntent.setClass(findView.activity, SearchMainActivity.class);
    findView.activity.startActivity(localIntent);
  }

  static ListView getNoteList(FindView findView) {
    return findView.noteList;
  }

  static ImageLoader getImageLoader(FindView findView) {
    return findView.imageLoader;
  }

  static int getCurrentTab(FindView findView) {
    return findView.currentTab;
  }

  static void setCurrentTab(FindView findView, int tab) {
    findView.currentTab = tab;
  }

  /**
   * Copies each key of extras into the intent. Integer, Long and Double keep their type, and
   * anything else goes in as String.valueOf, so a Boolean true arrives as the string true. An
   * exception while copying is printed, and the activity still starts with the extras copied so
   * far. className is resolved within the package of the activity passed to setClassName.
   */
  static void startActivityWithExtras(FindView findView, String className, JSONObject extras) {
    Intent intent = new Intent();
    intent.setClassName(findView.activity, className);
    try {
      Iterator<String> iter = extras.keys();
      while (iter.hasNext()) {
        String key = iter.next();
        Object value = extras.get(key);
        if (value instanceof Integer) {
          intent.putExtra(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
          intent.putExtra(key, ((Long) value).longValue());
        } else if (value instanceof Double) {
          intent.putExtra(key, ((Double) value).doubleValue());
        } else {
          intent.putExtra(key, String.valueOf(value));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    findView.activity.startActivity(intent);
  }

  public FindView(Context context) {
    super(context);
    activity = (BaseActivity) context;
    inflater = LayoutInflater.from(activity);
    imageLoader = new ImageLoader(activity);
    addView((LinearLayout) inflater.inflate(R.layout.find_view_layout, null), -1, -1);
    headerView = (LinearLayout) inflater.inflate(R.layout.find_view_header, null);
    noteList = (ListView) findViewById(R.id.note_list);
    noteList.addHeaderView(headerView);
    // the plugins of the list the download service fetched, each an entry of the header
    for (Object plugin : PluginUtils.loadPluginList(activity.app)) {
      ((LinearLayout) headerView).addView(new PluginView(activity, (PluginInfo) plugin));
    }
    adView = (AdView) headerView.findViewById(R.id.find_view_ad);
    searchEdit = (AutoCompleteTextView) findViewById(R.id.search_keyword_edittext);
    // Suggestions appear from the first typed character.
    searchEdit.setThreshold(1);
    loadingLayout = (LinearLayout) findViewById(R.id.bookstore_loading);
    TextView textView = (TextView) loadingLayout.findViewById(R.id.current_action);
    // A random motto from the activity goes on a new line under the loading text.
    textView.setText(textView.getText() + "\n" + activity.getRandomMotto());
    loadingLayout.setVisibility(View.VISIBLE);
    pointView = (ImageView) findViewById(R.id.point);
    layout1 = (RelativeLayout) findViewById(R.id.layout1);
    layout2 = (RelativeLayout) findViewById(R.id.layout2);
    layout3 = (RelativeLayout) findViewById(R.id.layout3);
    layout4 = (RelativeLayout) findViewById(R.id.layout4);
    layout5 = (RelativeLayout) findViewById(R.id.layout5);
    layout6 = (RelativeLayout) findViewById(R.id.layout6);
    layout7 = (RelativeLayout) findViewById(R.id.layout7);
    bannerView = (ImageView) findViewById(R.id.find_banner);
    gallery = (SmoothGallery) findViewById(R.id.myGallery);
    layout1.setOnClickListener(clickListener);
    layout2.setOnClickListener(clickListener);
    layout3.setOnClickListener(clickListener);
    layout4.setOnClickListener(clickListener);
    layout5.setOnClickListener(clickListener);
    layout6.setOnClickListener(clickListener);
    layout7.setOnClickListener(clickListener);
    bannerView.setOnClickListener(clickListener);
    // The box is not focusable, so touches go to the touch listener set next rather than to text
    // entry.
    searchEdit.setFocusable(false);
    searchEdit.setOnTouchListener(new FindViewTouchListener(this));
    gallery.setOnItemSelectedListener(new BannerSelectedListener(this));
    gallery.setOnItemClickListener(new FindViewItemClickListener(this));
    noteList.setOnItemClickListener(new NoteItemClickListener(this));
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean bool;
    switch (keyCode) {
      case 4:
        bool = true;
        break;
      default:
        return super.onKeyDown(keyCode, event);
    }
    return bool;
  }

  /**
   * Each call moves rotation on by one, wrapping 3 to 0. It then lists every PublickData entry,
   * followed by the Data entries whose index modulo 4 equals rotation. With 10 Data entries and
   * rotation 1, indices 1, 5 and 9 are shown; the next call shows 2 and 6.
   */
  public final void refreshRotation() {
    rotation++;
    rotation %= 4;
    rotatingItems = new JSONArray();
    displayItems = new JSONArray();
    JSONObject object;
    for (int i = 0; i < jsonData.optJSONArray("PublickData").length(); i++) {
      object = jsonData.optJSONArray("PublickData").optJSONObject(i);
      publicItems.put(object);
      displayItems.put(object);
    }
    for (int m = 0; m < jsonData.optJSONArray("Data").length(); m++) {
      if (rotation == m % 4) {
        object = jsonData.optJSONArray("Data").optJSONObject(m);
        rotatingItems.put(object);
        displayItems.put(object);
      }
    }
    // The adapter is made once and reused; later calls only notify it that the data changed.
    if (textAdapter == null) {
      textAdapter = new TextListAdapter(this, (byte) 0);
      noteList.setAdapter(textAdapter);
    }
    textAdapter.notifyDataSetChanged();
    if (adView != null) {
      adView.setPosition("find");
      adView.load();
    }
  }

  public final void refreshBanner() {
    // Same lazy adapter setup as the text list. The dot indicator is redrawn only when there are
    // banner items, and its dot count comes from their number.
    if (bannerAdapter == null) {
      bannerAdapter = new BannerAdapter(this, (byte) 0);
      gallery.setAdapter(bannerAdapter);
    }
    bannerAdapter.notifyDataSetChanged();
    if ((bannerItems != null) && (bannerItems.length() > 0)) {
      pointView.setImageBitmap(activity.createDotIndicator(25, bannerItems.length(), 0));
    }
  }

  public final void loadData() {
    if (jsonData != null) {
      refreshRotation();
    } else {
      // Shows the loading panel, passes LoadCallback to the activity's runInBackground and records
      // a page event for this screen.
      loadingLayout.setVisibility(View.VISIBLE);
      activity.runInBackground(new LoadCallback(this));
      activity.trackEvent("", "", "", "FindView", "", activity.app.statPageId);
    }
  }

  public final void openBook(int id) {
    Intent intent = new Intent();
    // The book id travels under the QDBookId extra for ShowBookActivity to read.
    intent.putExtra("QDBookId", id);
    intent.setClass(activity, ShowBookActivity.class);
    activity.startActivity(intent);
  }
}

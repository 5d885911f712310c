/*
 * A ListView with a pull-down header row: the constructor inflates the header into a wrapper
 * LinearLayout, adds it as the list's first row and measures it once to learn its height. While
 * the user drags with the list at its top, onScroll moves the shared state field between a pull
 * prompt and a release prompt. onTouchEvent stretches the header's top padding and, on lift,
 * either resets the header or calls startRefresh. startRefresh calls the listener in order: start
 * on the calling thread, check on a new thread, end posted back to the view's thread. The list is
 * its own scroll listener and forwards scroll events to any listener a caller sets.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.view.BooksView;
import com.jaltelio.QDReader_C1460788.R;

public class DropDownToRefreshListView extends ListView implements AbsListView.OnScrollListener
{
  BooksView booksView;
  private boolean customLoadingText = false;
  public boolean autoScroll=true;
  
  private RotateAnimation flipUpAnimation;
  private RotateAnimation flipDownAnimation;
  private RelativeLayout headerLayout;
  private TextView tipsText;
  private ImageView arrowImage;
  private ProgressBar progressBar;
  private TextView lastUpdatedText;
  private LinearLayout loadingView;
  /**
   * Natural header height, measured once in the constructor and used as the pull threshold in
   * onScroll and onTouchEvent.
   */
  private int headerHeight;
  /**
   * Original top padding of the wrapper, restored by resetHeaderPadding after a drag has stretched
   * it.
   */
  private int headerPaddingTop;
  /**
   * Current header phase, written by the constructor, setClickToRefreshState, startRefresh and
   * onScroll; while it is REFRESHING, pull handling in onScroll and onTouchEvent is skipped.
   */
  private RefreshState state;
  private boolean arrowFlipped;
  private float touchStartY;
  private boolean pullEnabled;
  /**
   * Set when a fling reaches the header row, so the fling's later scroll events keep jumping past
   * it; cleared on any touch or when scrolling goes idle.
   */
  private boolean pendingAutoLoad;
  private OnRefreshListener onRefreshListener;
  private int scrollState;
  private AbsListView.OnScrollListener userScrollListener;

  /**
   * Undoes the top padding that onTouchEvent set during a drag.
   */
  private void resetHeaderPadding()
  {
    loadingView.setPadding(loadingView.getPaddingLeft(), headerPaddingTop, loadingView.getPaddingRight(), loadingView.getPaddingBottom());
  }

  /**
   * Returns the header to its idle prompt, and does nothing if it is already idle, so repeated
   * calls from onScroll cost nothing. The arrow drawable is chosen by arrowFlipped, but the arrow
   * is then hidden.
   */
  private void setClickToRefreshState()
  {
    if (state != RefreshState.CLICK_TO_REFRESH)
    {
      resetHeaderPadding();
      arrowImage.clearAnimation();
      if (arrowFlipped)
      {
        arrowImage.setImageResource(R.drawable.drop_down_to_refresh_list_arrow);
      }
      else
      {
    	  arrowImage.setImageResource(R.drawable.drop_down_to_refresh_list_arrow2);
      }
      arrowImage.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
      tipsText.setText(R.string.drop_down_to_refresh_list_refresh_view_tips);
      state = RefreshState.CLICK_TO_REFRESH;
    }
  }

  /**
   * Hides the header by selecting position 1, the row after it. Skips when no adapter is set, the
   * adapter reports no rows, or the header row is not the first visible row.
   */
  private void scrollPastHeader()
  {
    if ((getAdapter() != null) && (getAdapter().getCount() > 0) && (getFirstVisiblePosition() == 0))
      setSelection(1);
  }

  public DropDownToRefreshListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Two 250 ms linear half-turns around the arrow's centre: flipUp turns 0→180 when the release
    // prompt appears, flipDown turns back. fillAfter keeps the arrow in its end pose.
    flipUpAnimation = new RotateAnimation(0.0F, 180.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
    flipUpAnimation.setInterpolator(new LinearInterpolator());
    flipUpAnimation.setDuration(250L);
    flipUpAnimation.setFillAfter(true);
    flipDownAnimation = new RotateAnimation(-180.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
    flipDownAnimation.setInterpolator(new LinearInterpolator());
    flipDownAnimation.setDuration(250L);
    flipDownAnimation.setFillAfter(true);
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    headerLayout = ((RelativeLayout)inflater.inflate(R.layout.drop_down_to_refresh_list_header, this, false));
    tipsText = ((TextView)headerLayout.findViewById(R.id.drop_down_to_refresh_list_text));
    arrowImage = ((ImageView)headerLayout.findViewById(R.id.drop_down_to_refresh_list_image));
    progressBar = ((ProgressBar)headerLayout.findViewById(R.id.drop_down_to_refresh_list_progress));
    lastUpdatedText = ((TextView)headerLayout.findViewById(R.id.drop_down_to_refresh_list_last_updated_text));
    arrowImage.setMinimumHeight(50);
    headerLayout.setOnClickListener(new RefreshClickListener(this, (byte) 0));
    tipsText.setText(R.string.drop_down_to_refresh_list_refresh_view_tips);
    // Wrapping the header lets its top padding be changed to stretch the header without editing
    // the inflated layout.
    loadingView = new LinearLayout(context);
    loadingView.addView(headerLayout, -1, -2);
    addHeaderView(loadingView);
    // The base method is called directly because this class's setOnScrollListener only stores a
    // caller's listener, while the list itself must get the events to drive the header.
    super.setOnScrollListener(this);
    ViewGroup.LayoutParams params = loadingView.getLayoutParams();
    if (params == null)
    {
      params = new ViewGroup.LayoutParams(-1, -2);
    }
    // Measures the header up front. The width spec comes from a parent size of 0. The height is
    // exact (1073741824 is MeasureSpec.EXACTLY) only for a fixed positive height; otherwise it is
    // unspecified (mode 0). With the default params (-1, -2), height -2 is not positive, so the
    // header takes its natural height.
    int listWidth = 0;
    int listHeight = params.height;
    int width = ViewGroup.getChildMeasureSpec(listWidth, 0, params.width);
    if (listHeight > 0)
    {
      listHeight = View.MeasureSpec.makeMeasureSpec(listHeight, 1073741824);
    }
    else
    {
      listHeight = View.MeasureSpec.makeMeasureSpec(0, 0);
    }
    loadingView.measure(width, listHeight);
    headerHeight = loadingView.getMeasuredHeight();
    headerPaddingTop = loadingView.getPaddingTop();
    state = RefreshState.CLICK_TO_REFRESH;
  }

  /**
   * Does nothing without a listener. If the header is not already refreshing, it shows the spinner
   * and the refreshing prompt, then selects row 0 so the header is visible. The listener's
   * callbacks run on every call that has a listener, whether or not the header was already
   * refreshing.
   */
  public final void startRefresh()
  {
	autoScroll=false;
    customLoadingText = false;
    if (onRefreshListener == null)
    {
      return;
    }
    if (state != RefreshState.REFRESHING)
    {
      resetHeaderPadding();
      arrowImage.setVisibility(View.GONE);
      arrowImage.setImageDrawable(null);
      progressBar.setVisibility(View.VISIBLE);
      if (customLoadingText)
    	  tipsText.setText("加载中(下拉可以手动刷新)...");
      else
    	  tipsText.setText(R.string.drop_down_to_refresh_list_refreshing_tips);
      state = RefreshState.REFRESHING;
      setSelection(0);
    }
    autoScroll = false;
    // The listener starts on the UI thread, checks for news on a worker, and ends on the UI
    // thread, where the header goes back to its idle state.
    final OnRefreshListener listener = this.onRefreshListener;
    listener.onRefreshStart();
    new Thread(new Runnable() {
      public void run() {
        listener.onRefreshCheck();
        post(new Runnable() {
          public void run() {
            listener.onRefreshEnd();
            // Leaving REFRESHING here is what lets onScroll and onTouchEvent handle pulls again.
            setClickToRefreshState();
            scrollPastHeader();
          }
        });
      }
    }).start();
  }

  /**
   * Static accessor that gives other classes in this package the list's current phase.
   */
  static RefreshState getState(DropDownToRefreshListView listView)
  {
    return listView.state;
  }

  public final void setOnRefreshListener(OnRefreshListener listener)
  {
    onRefreshListener = listener;
  }

  public final void setPullEnabled(boolean enabled)
  {
    pullEnabled = enabled;
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }

  /**
   * Records where the finger went down, so onTouchEvent can measure the pull distance. Any touch
   * also cancels pendingAutoLoad. Nothing is recorded when pulling is disabled.
   */
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    if (!pullEnabled)
      return super.onInterceptTouchEvent(ev);
    pendingAutoLoad = false;
    switch (ev.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      touchStartY = ev.getY();
    }
    return super.onInterceptTouchEvent(ev);
  }

  /**
   * Only a finger drag (TOUCH_SCROLL) with the header row first changes the prompt. Take
   * headerHeight 60: with the header's top at -20 and bottom at 40, 40 < 90 and -20 < 0, so the
   * pull prompt shows. Once the top reaches 0 or the bottom reaches 90, the release prompt shows.
   * Dragging the header out of view resets it to idle.
   */
  public void onScroll(AbsListView view, int visibleItemFirst, int visibleItemCount, int totalItemCount)
  {
    if ((scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) && (state != RefreshState.REFRESHING))
    {
      if (visibleItemFirst == 0)
      {
    	// 显示箭头图标表示可以执行下拉刷新的动作(箭头是在拖动的过程中慢慢显示出来的)
        arrowImage.setVisibility(View.VISIBLE);
        if ((loadingView.getBottom() < (headerHeight + 30)) && (loadingView.getTop() < 0))
        {
          if (state != RefreshState.DROP_DOWN_TO_REFRESH)
          {
        	// 显示箭头图标
            arrowImage.setVisibility(View.VISIBLE);
            // The flip-down animation runs only when coming back from a non-idle phase such as the
            // release prompt, not on the first pull from idle.
            if (state != RefreshState.CLICK_TO_REFRESH)
            {
              arrowImage.clearAnimation();
              arrowImage.startAnimation(flipDownAnimation);
            }
            // 隐藏进度条
            progressBar.setVisibility(View.GONE);
            // 显示向下拉动加载字样
            tipsText.setText(R.string.drop_down_to_refresh_list_pull_tips);
            // 隐藏滚动条
            if (isVerticalFadingEdgeEnabled())
            {
              // Re-enabled in onTouchEvent on ACTION_UP.
              setVerticalScrollBarEnabled(false);
            }
            // 设置刷新模式为下拉刷新
            state = RefreshState.DROP_DOWN_TO_REFRESH;
          }
        }
        else if (state != RefreshState.RELEASE_TO_REFRESH)
        {
          arrowImage.setVisibility(View.VISIBLE);
          arrowImage.clearAnimation();
          arrowImage.startAnimation(flipUpAnimation);
          progressBar.setVisibility(View.GONE);
          tipsText.setText(R.string.drop_down_to_refresh_list_release_tips);
          state = RefreshState.RELEASE_TO_REFRESH;
        }
      }
      else
      {
        setClickToRefreshState();
      }
    }
    else if ((scrollState == OnScrollListener.SCROLL_STATE_FLING) && (visibleItemFirst == 0) && (state != RefreshState.REFRESHING))
    {
      scrollPastHeader();
      pendingAutoLoad = true;
    }
    else if ((scrollState == OnScrollListener.SCROLL_STATE_FLING) && (pendingAutoLoad))
    {
      scrollPastHeader();
    }
    if (this.userScrollListener != null)
    {
      this.userScrollListener.onScroll(view, visibleItemFirst, visibleItemCount, totalItemCount);
    }
    // With pulling disabled, the header is hidden whenever it comes into view.
    if ((!pullEnabled) && (visibleItemFirst == 0))
    {
      scrollPastHeader();
    }
  }

  /**
   * Stores the scroll phase that onScroll branches on; reaching idle ends fling tracking.
   */
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    this.scrollState = scrollState;
    if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE)
    {
      pendingAutoLoad = false;
    }
    if (this.userScrollListener != null)
    {
      this.userScrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  /**
   * In the release phase, each historical move sample sets the header's top padding to one third
   * of the finger travel beyond headerHeight. For example, start y 100, sample 400 and header 60
   * give (400-100-60)/3 = 80 px. On lift with the header first, idle stays idle, pull resets and
   * hides the header, and release starts the refresh. The event always goes on to the base class.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!pullEnabled)
      return super.onTouchEvent(event);
    pendingAutoLoad = false;
    switch (event.getAction())
    {
    case MotionEvent.ACTION_MOVE:
      int historySize = event.getHistorySize();
      for (int i = 0; i < historySize; i++)
      {
        if (state != RefreshState.RELEASE_TO_REFRESH)
          continue;
        int topPadding = (int)((event.getHistoricalY(i) - touchStartY - headerHeight) / 3.0F);
        loadingView.setPadding(loadingView.getPaddingLeft(), topPadding, loadingView.getPaddingRight(), loadingView.getPaddingBottom());
      }
      break;
    case MotionEvent.ACTION_UP:
      if (!isVerticalScrollBarEnabled())
      {
        setVerticalScrollBarEnabled(true);
      }
      if ((getFirstVisiblePosition() == 0) && (state != RefreshState.REFRESHING))
      {
        // The map turns the state into a case label: 1 idle, 2 pull, 3 release. REFRESHING maps to
        // 4, which has no case but is already excluded by the condition above.
        switch (getStateOrdinalMap()[state.ordinal()])
        {
        case 1:
          setClickToRefreshState();
          break;
        case 3:
          startRefresh();
          break;
        case 2:
          setClickToRefreshState();
          scrollPastHeader();
        }
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * Hides the header as soon as data is attached, so the list opens on the first row after it.
   */
  public void setAdapter(ListAdapter adapter)
  {
    super.setAdapter(adapter);
    scrollPastHeader();
  }

  /**
   * The caller's listener is not registered with the base class; onScroll and onScrollStateChanged
   * call it after their own handling.
   */
  public void setOnScrollListener(AbsListView.OnScrollListener l)
  {
    userScrollListener = l;
  }

  /**
   * Lazily built cache that maps a state ordinal to a case label.
   */
  private static int[] stateSwitchMap;

  // Maps each RefreshState ordinal to the case label used in onTouchEvent
  private static int[] getStateOrdinalMap()
  {
    int[] map = stateSwitchMap;
    if (map != null)
    {
      return map;
    }
    // Each entry is filled in its own try, so if a constant cannot be resolved, its slot stays 0
    // and matches no case.
    map = new int[RefreshState.values().length];
    try
    {
      map[RefreshState.CLICK_TO_REFRESH.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      map[RefreshState.DROP_DOWN_TO_REFRESH.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      map[RefreshState.REFRESHING.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      map[RefreshState.RELEASE_TO_REFRESH.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    stateSwitchMap = map;
    return stateSwitchMap;
  }
}

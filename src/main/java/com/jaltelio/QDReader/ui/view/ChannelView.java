/*
 * Builds one bookstore channel page. The constructor inflates the layout, picks the first stored
 * channel as the default, and wires the category list, book list, header gallery and footer to
 * click and selection listeners. loadData starts TopChannelLoader in the background, and
 * loadRecommendDetail does the same for RecommendDetailLoader. The loaders write channelJson or
 * detailJson and post messages to handler, a BookListHandler, and showContent then swaps the
 * loading view for the content and binds the adapters. channelId and pageIndex are shared with the
 * loaders, and cachedJson decides whether loadData fetches at all.
 */
package com.jaltelio.QDReader.ui.view;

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
import com.jaltelio.QDReader.model.CategoryItem;
import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader.util.ReadStateChecker;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelView extends RelativeLayout implements LoadableView {
	  /**
	   * Created during construction, so it is bound to the looper of the thread that builds the
	   * view; background loaders send their results here so they are applied on that thread.
	   */
	  Handler handler = new BookListHandler(this);
	  /**
	   * Entries shown in the header gallery; showContent uses its length for the dot indicator.
	   */
	  JSONArray channelJson;
	  /**
	   * Assigned by RecommendDetailLoader on a background thread before it posts message 1.
	   */
	  JSONObject detailJson;
	  private ChannelHeaderAdapter bookAdapter;
	  boolean loadingStarted;

	  /**
	   * Channels from ReadStateChecker; only the first is read, and it replaces the default name
	   * and id.
	   */
	  ArrayList channelModels;
	  View headerView;
	  LinearLayout footerView;
	  LinearLayout rootView;
	  LinearLayout loadingView;
	  public ChannelCategoryAdapter categoryAdapter;
	 
	  private ImageView pointView;
	  public SmoothGallery gallery;
	  GroupListView channelList;
	  LinearLayout contentView;
	  ListView categoryList;
	 
	  TextView footerName;
	 
	  TextView moreView;
	  public TextView currentAction;

	  public String channelName = "女生";
		public  BookDirectoryAdapter topListAdapterHolder = null; 
	  AdView adView;
	 

	  /**
	   * Default channel, used when no stored channel exists; onCategoryChanged treats the value
	   * "41" specially.
	   */
	  public String channelId = "41";
	  /**
	   * While this is null, loadData performs a fresh load; any non-null value makes it return
	   * without work.
	   */
	  JSONArray cachedJson = null;
	  private String[] sectionNames = { "新书精选", "重点推荐", "分类强推" };
	  /**
	   * Page requested by RecommendDetailLoader; loadData puts it back to 0.
	   */
	  int pageIndex = 0;

	BaseActivity activity;

	private AdHelper adHelper;
	ImageLoader imageLoader;
	  LayoutInflater inflater;

	/**
	 * These static accessors let the listener, adapter and loader classes of this package reach
	 * private members.
	 */
	static ImageView getPointView(ChannelView view) {
		return view.pointView;
	}

	static String[] getSectionNames(ChannelView view) {
		return view.sectionNames;
	}

	/**
	 * Runs off the UI thread; the result reaches handler as message 1 only when the response
	 * parses and its Result is 0.
	 */
	static void loadRecommendDetail(ChannelView view) {
		view.activity.runInBackground(new RecommendDetailLoader(view));
	}

	static AdHelper getAdHelper(ChannelView view) {
		return view.adHelper;
	}

	// Hides the loading view and binds the loaded data to the lists and the gallery
	static void showContent(ChannelView view) {
		view.loadingView.setVisibility(View.GONE);
		view.contentView.setVisibility(View.VISIBLE);
		view.channelList.setVisibility(View.VISIBLE);
		// Both adapters are made on the first call and only refreshed after that, so repeated
		// loads keep the same adapter instances.
		if (view.topListAdapterHolder == null) {
			view.topListAdapterHolder = new BookDirectoryAdapter(view);
			view.topListAdapterHolder.grouped = true;
			view.channelList.requestLayout();
			view.channelList.setAdapter(view.topListAdapterHolder);
		}
		view.topListAdapterHolder.notifyDataSetChanged();
		if (view.bookAdapter == null) {
			view.bookAdapter = new ChannelHeaderAdapter(view);
			view.gallery.setAdapter(view.bookAdapter);
		}
		view.bookAdapter.notifyDataSetChanged();
		// With no gallery entries the indicator image is left unchanged; otherwise the entry count
		// is passed, so 5 entries give an indicator built for 5.
		if (view.channelJson != null && view.channelJson.length() > 0) {
			view.pointView.setImageBitmap(view.activity.createDotIndicator(25,
					view.channelJson.length(), 0));
		}
		view.footerView.setVisibility(View.VISIBLE);
	}

	public ChannelView(Context context, ViewPager pager) {
		
		super(context);

		// The context must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) context;
	
		 inflater = LayoutInflater.from(activity);

	
		imageLoader = new ImageLoader(activity);
		adHelper = new AdHelper(activity);
		
		 rootView =
				    (LinearLayout)this.inflater.inflate(R.layout.bookstore_channel, null);
				  // -1 for both sizes is MATCH_PARENT, so the inflated root fills this layout.
				  RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				    -1, -1);
				  addView(rootView, layoutParams);
		
				  ReadStateChecker checker = new ReadStateChecker(activity);

				
				 channelModels =  checker.loadChannels();
				// On a null or empty list, the defaults for channelName and channelId stay.
				if(channelModels!=null&&channelModels.size()>0){
					CategoryItem categoryItem = (CategoryItem) channelModels.get(0);
					channelName = categoryItem.name;
					channelId =categoryItem.id;
				}
		
				 loadingView = (LinearLayout) rootView.findViewById(R.id.bookstore_loading);
				  contentView = (LinearLayout) rootView.findViewById(R.id.bookstore_container);
				  loadingView.setVisibility(View.VISIBLE);
				  contentView.setVisibility(View.GONE);
				
		                currentAction = (TextView) rootView.findViewById(R.id.current_action);
		               String actionStr=currentAction.getText().toString();
		               // Appends a random motto on a new line below the loading text from the
		               // layout.
		               actionStr=actionStr+"\n"+activity.getRandomMotto();
		                currentAction.setText(actionStr);
		                
		                 categoryList = (ListView) rootView.findViewById(R.id.lstCategorylist);
		                
		                channelList =  (GroupListView) rootView.findViewById(R.id.channelist);
		                headerView = (LinearLayout) this.inflater.inflate(R.layout.channel_header_layout, null);
		                // Header and footer are added here, before showContent calls setAdapter,
		                // which older ListView versions require.
		                channelList.addHeaderView(headerView);
		                channelList.setTitleView(LayoutInflater.from(activity).inflate(R.layout.channel_item_title, channelList, false));
		                
		               
		                gallery= ((SmoothGallery) findViewById(R.id.myGallery));
		                gallery.setPager(pager);
		                this.pointView =((ImageView)findViewById(R.id.point));
		                moreView =((TextView)findViewById(R.id.more));
		                moreView.setVisibility(View.VISIBLE);
		                
		                adView =((AdView)findViewById(R.id.bookstore_channel_ad));
		                adView.setPosition("channel");
		                
		                footerView =
		                	    ((LinearLayout)this.inflater.inflate(R.layout.bookstore_booklist_footer, null));
		                channelList.addFooterView(footerView);
		                footerName = (TextView) this.footerView
		                	      .findViewById(R.id.bookstore_booklist_footer_name);
		                // The footer keeps its space but stays hidden until showContent.
		                footerView.setVisibility(View.INVISIBLE);
		                
	    categoryAdapter = new ChannelCategoryAdapter(this,(byte) 0);
	 
		   categoryList.setAdapter(categoryAdapter);
		   
		   categoryList.setOnItemClickListener(new ChannelCategoryClickListener(this));
		   gallery.setOnItemSelectedListener(new SpinnerItemListener(this));
		   gallery.setOnItemClickListener(new ChannelBookClickListener(this));
		   channelList.setOnItemClickListener(new BookItemClickListener(this));
		   footerView.setOnClickListener(new FilterClickListener(this));
		   moreView.setOnClickListener(new MoreClickListener(this));
	}


	@Override
	public final void loadData() {
	  // Does nothing while cachedJson holds data; callers clear it to force a reload, whose load-more
	  // starts again from page 1.
	  if (cachedJson == null)
	  {    loadingView.setVisibility(View.VISIBLE);
	    pageIndex = 0;
	    
	    // Read with a default of "0" and compared ignoring case, so only "1" sets loadingStarted
	    // to true.
	    String noImage = SettingsStore.getString(activity.getDataAccess(), "SettingBookStoreNoImage", "0");
	    if (!noImage.equalsIgnoreCase("1")) {
	    	loadingStarted = false;
	    }else{
	    	loadingStarted = true;
	    }

	    // Both requestData and the background loader read the current channelId, so it must be set
	    // before loadData.
	    activity.trackEvent("GetChannelView", "",
	             "", "Channel", this.channelId, String.valueOf(activity.app.getQDUserId()));
	   activity.runInBackground(new TopChannelLoader(this));
	  adView.load();
	  }
	 
	}

	/**
	 * Starts ShowBookActivity with the id under the extra key QDBookId.
	 */
	public final void openBook(int bookId) {
	  Intent intent = new Intent();
	  intent.putExtra("QDBookId", bookId);
	  intent.setClass(activity, ShowBookActivity.class);
	  activity.startActivity(intent);
	}

	/**
	 * Picks the new channel id: a channel of "41" keeps 41 whatever the category, so ("7", "41")
	 * gives 41 while ("7", "12") gives 7.
	 */
	public final void onCategoryChanged(String categoryId,String channel) {
		
		String push ="categoryId=="+categoryId+"  ,channelId =="+categoryId ;

		if("41".equals(channel))
		{
			channelId = channel;
			
		}else{
			channelId = categoryId;
		}
		
		// Reloading happens only once the category adapter exists. cachedJson is cleared first so
		// loadData doesn't return early.
		if (this.categoryAdapter != null) {
		
			categoryAdapter.notifyDataSetChanged();
		
		cachedJson = null;
		loadData();
		}
	}
}

/*
 * An Android screen where the user buys or rents access to chapters of a book. Each time it
 * resumes, loadBuyInfo shows a loading panel and runs BuyRequestTask in the background.
 * handleBuyInfo then reads resultJson and either builds the swipeable pages or handles an error
 * code. The three pages are lease, unit buy and chapter buy, each with a matching tab button. On
 * result code 1 it queues chapter downloads through DownloadService and closes with RESULT_OK.
 * Public fields such as balance, unitId, userBagInfo and chapterIds hold the parsed response for
 * code that receives this activity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDataAccess;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.UserBagInfo;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.view.BuyPageListener;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.BuyUnitView;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends BaseActivity
{
	/**
	 * Read from the "QDBookId" extra; 0 means the extra was missing, and onCreate then shows an
	 * error and skips loading the stored book.
	 */
	public int bookId = 0;
	public int chapterId = 0;
	
	DragableSpace dragableSpace;
	
	private Handler handler = new BuyActivityHandler(this);
	
	/**
	 * Set true when the lease page or the unit-buy page is added, false when lease is disabled.
	 * When false, refreshButtonState hides the chapter button on the chapter page.
	 */
	boolean hasUnitLease = false;
	
	/**
	 * Must be set before handleBuyInfo runs. If its "Result" or "Message" key is missing, only a
	 * generic error is shown.
	 */
	public JSONObject resultJson;
	
	TextView unitRentButton;
	TextView unitBuyButton;
	TextView chapterBuyButton;
	TextView backButton;
	
	BuyUnitView unitRentView;
	BuyChapterView chapterBuyView;
	RentUnitView unitLeaseView;
	
	/**
	 * When non-zero, handleBuyInfo posts BuyActivityRefreshTask 100 ms after the pages are built.
	 */
	int defaultScreenIndex;
	
	public int balance;
	public int isAutoBuy;
	public long unitId;
	/**
	 * 1 when the response's UserUnitBag is a JSON object, 0 when the key is present but is not an
	 * object; unchanged when the key is absent.
	 */
	public int bagState = 0;
	
	public UserBagInfo userBagInfo;
	
	LinearLayout loadingLayout;
	public BookItem bookUnitInfo;
	public JSONArray chapterIds;
	
	/**
	 * True only when the bag reports CurrBagCnt > 0 and AvailableBag is 0.
	 */
	public boolean noBagAvailable  = false;
	
	public HashMap params = new HashMap();
	
	String source = "";
	
	/**
	 * DragableSpace calls this with the index w of the page now shown, keeping the tab buttons in
	 * step with swipes.
	 */
	BuyPageListener spaceCallback = new BuyPageListener() {
		@Override
		public void onGetButtonRelated(int w, View v) {
			refreshButtonState(w, hasUnitLease);
		}
		
	};
	
	static Handler getHandler(BuyActivity activity)
	{
		return activity.handler;
	}
	
	/**
	 * An index past the last page does nothing. The shown page loads its content, and its own
	 * button turns white and disabled, so tapping the current tab has no effect.
	 */
	private void refreshButtonState(int w, boolean unitExisted)
	{			
		if (w < dragableSpace.getChildCount()) {
			View currentView = dragableSpace.getChildAt(w);
			if (currentView instanceof BuyChapterView)
			{
				((BuyChapterView)currentView).loadIfEmpty();
				
				// With no lease or unit page, the chapter page is the only page, so its tab is
				// hidden instead of highlighted.
				if(!unitExisted)
				{
					chapterBuyButton.setVisibility(View.GONE);
				}
				else
				{
					chapterBuyButton.setEnabled(false);
					
					unitRentButton.setEnabled(true);
					unitBuyButton.setEnabled(true);
					
					chapterBuyButton.setTextColor(Color.WHITE);
					unitRentButton.setTextColor(Color.BLACK);
					unitBuyButton.setTextColor(Color.BLACK);
				}
			}
			
			if (currentView instanceof BuyUnitView)
			{
				((BuyUnitView)currentView).loadUnits();
				
				chapterBuyButton.setEnabled(true);
				
				unitRentButton.setEnabled(true);
				unitBuyButton.setEnabled(false);
				
				chapterBuyButton.setTextColor(Color.BLACK);
				unitRentButton.setTextColor(Color.BLACK);
				unitBuyButton.setTextColor(Color.WHITE);
			}
			
			if (currentView instanceof RentUnitView)
			{
				((RentUnitView)currentView).loadUnits();
				
				chapterBuyButton.setEnabled(true);
				
				unitRentButton.setEnabled(false);
				unitBuyButton.setEnabled(true);
				
				chapterBuyButton.setTextColor(Color.BLACK);
				unitRentButton.setTextColor(Color.WHITE);
				unitBuyButton.setTextColor(Color.BLACK);
			}
		}
	}
	
	// Parses the buy info in resultJson and builds the buy pages, or handles the error codes
	static void handleBuyInfo(BuyActivity activity)
	{
		int result;
		String message;
		try
		{
			result = activity.resultJson.getInt("Result");
			message = activity.resultJson.getString("Message");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			activity.showMessage("获取信息出错");
			return;
		}
		
		// Pages are added in the order lease, unit buy, chapter buy, so page 0 is the first one
		// enabled. Example: lease 0 and unit buy 1 give [BuyUnitView, BuyChapterView], and
		// refreshButtonState(0) highlights the unit-buy button.
		if(result == 0)
		{
			activity.dragableSpace.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.chapterBuyButton.setVisibility(View.VISIBLE);
			// Clears pages from any earlier load, since onResume and request 103 both rebuild
			// them.
			activity.dragableSpace.removeAllViews();
			
			activity.balance = activity.resultJson.optInt("Balance", 0);
			activity.isAutoBuy = activity.resultJson.optInt("IsAutoBuy", 0);
			activity.unitId = activity.resultJson.optLong("UnitId", 0L);
			int enableUnitBuy = activity.resultJson.optInt("EnableBookUnitBuy", 0);
			int enableUnitLease = activity.resultJson.optInt("EnableBookUnitLease", 0);
			
			if(activity.resultJson.has("UserUnitBag"))
			{
				JSONObject bag = activity.resultJson.optJSONObject("UserUnitBag");
				if(bag == null)
				{
					activity.bagState = 0;
				}
				else
				{
					activity.bagState = 1;
				}
				
				// userBagInfo is only replaced when the bag has a positive CurrBagCnt; otherwise
				// any earlier value stays.
				if(bag != null && bag.optInt("CurrBagCnt", 0) > 0)
				{
					activity.userBagInfo = new UserBagInfo();
					activity.userBagInfo.availableBag = bag.optInt("AvailableBag", 0);
					activity.userBagInfo.createTime = bag.optLong("CreateTime", 0L);
					activity.userBagInfo.expiredCount = bag.optInt("ExpiredCnt", 0);
					activity.userBagInfo.expiredTime = bag.optLong("ExpiredTime", 0L);
					activity.userBagInfo.lastUpdateTime = bag.optLong("LastUpdateTime", 0L);
					activity.userBagInfo.currentBagCount = bag.optInt("CurrBagCnt", 0);
					
					if(activity.userBagInfo.availableBag == 0)
					{
						activity.noBagAvailable = true;
					}
					else
					{
						activity.noBagAvailable = false;
					}
				}
			}
			
			if(enableUnitLease == 1)
			{
				activity.unitLeaseView = new RentUnitView(activity);
				activity.dragableSpace.addView(activity.unitLeaseView);
				activity.unitRentButton.setVisibility(View.VISIBLE);
				activity.hasUnitLease = true;
			}
			else
			{
				activity.unitRentButton.setVisibility(View.GONE);
				activity.hasUnitLease = false;
			}
			
			if(enableUnitBuy == 1)
			{
				activity.unitRentView = new BuyUnitView(activity);
				activity.dragableSpace.addView(activity.unitRentView);
				activity.unitBuyButton.setVisibility(View.VISIBLE);
				activity.hasUnitLease = true;
			}
			else
			{
				activity.unitBuyButton.setVisibility(View.GONE);
			}
			
			activity.chapterBuyView = new BuyChapterView(activity);
			activity.dragableSpace.addView(activity.chapterBuyView);
			activity.chapterBuyButton.setVisibility(View.VISIBLE);
			
			activity.dragableSpace.setPageListener(activity.spaceCallback);
			activity.refreshButtonState(0, activity.hasUnitLease);
			
			activity.trackEvent(activity.source, "", String.valueOf(enableUnitBuy), "BuyVipChapter",
					String.valueOf(activity.bookId), String.valueOf(activity.app.getQDUserId()));
			
			if(activity.defaultScreenIndex != 0)
			{
				activity.handler.postDelayed(new BuyActivityRefreshTask(activity), 100L);
			}
		}
		else if(result == -1)
		{
			activity.showMessage(message);
		}
		else if(result == -2)
		{
			// Code -2 means the login has expired. ReloginCallback is stored as the pending action
			// before requireLogin is called.
			activity.toastHelper.showToast(activity, "登录已失效，请重新登录", 0);
			activity.pendingLoginAction = new ReloginCallback(activity);
			activity.requireLogin();
		}
		else if(result == -3)
		{
			activity.showMessage(message);
		}
		else if(result == 1)
		{
			ArrayList vipChapters = new ArrayList();
			// Code 1 builds no pages. With UnitId > 0 every id in ChapterIds is queued; otherwise
			// only the current chapterId is.
			if(activity.resultJson != null && activity.resultJson.optLong("UnitId", 0L) > 0L)
			{
				JSONArray ids = activity.resultJson.optJSONArray("ChapterIds");
				for(int i=0;i<ids.length();i++)
				{
					vipChapters.add(Integer.valueOf(ids.optInt(i, 0)));
				}
				
				long leaseExpiredTime = activity.resultJson.optLong("BookUnitLeaseExpiredTime");
				// The stored book is rewritten only when the response carries a non-zero lease
				// expiry that differs from the saved one.
				if(activity.bookUnitInfo.leaseExpiredTime != leaseExpiredTime && leaseExpiredTime != 0L)
				{
					activity.bookUnitInfo.leaseExpiredTime = leaseExpiredTime;
					activity.getDataAccess().updateBook(activity.bookUnitInfo);
				}
			}
			else
			{
				vipChapters.add(Integer.valueOf(activity.chapterId));
			}
			
			// fromwhere 3 matches neither the 1 nor the 2 branch, so only vipChapters are
			// downloaded and maxCount is not used.
			activity.prepareChapterDownload(3, 0, vipChapters);
		}
		else
		{
			activity.showMessage("获取章节信息出错");
		}
	}
	
	/**
	 * Static entry point so helper classes that hold the activity can call the private
	 * refreshButtonState.
	 */
	static void refreshButtons(BuyActivity activity, int w, boolean unitExisted)
	{
		activity.refreshButtonState(w, unitExisted);
	}
	
	View.OnClickListener clickListener = new ClickHandler(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Android requires requestFeature before setContentView adds content; otherwise it throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.buy);
        
        backButton = (TextView)findViewById(R.id.buy_back);
        
    	unitRentButton =  (TextView) findViewById(R.id.buy_unit_rent);
    	unitBuyButton =  (TextView) findViewById(R.id.buy_unit_buy);
    	chapterBuyButton =  (TextView) findViewById(R.id.buy_chapter_buy);
    	
        dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
        loadingLayout = (LinearLayout) findViewById(R.id.buy_loading);
        
        TextView loadingTextView = (TextView)loadingLayout.findViewById(R.id.current_action);        
        // Appends a random motto on a new line under the loading text.
        loadingTextView.setText(loadingTextView.getText() + "\n" + getRandomMotto());
        
        backButton.setOnClickListener(clickListener);
        unitRentButton.setOnClickListener(clickListener);
        unitBuyButton.setOnClickListener(clickListener);
        chapterBuyButton.setOnClickListener(clickListener);
        
        Intent intent = getIntent();
        bookId = intent.getIntExtra("QDBookId", 0);
        chapterId = intent.getIntExtra("ChapterId", 0);
        defaultScreenIndex = intent.getIntExtra("DefaultScreenIndex", 0);
        
        if(bookId == 0)
        {
        	showMessage("参数错误");
        }
        else
        {
        	bookUnitInfo = getDataAccess().getBookItem(bookId, app.getQDUserId());
        	if(intent.hasExtra("Source"))
        	{
        		source = intent.getStringExtra("Source");
        	}
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();

    	
    	// Runs on every return to the foreground, so purchase state is refetched after login or
    	// any other screen closes.
    	chapterIds = null;
    	loadBuyInfo();
    }

	/**
	 * Hides the pages and all three tabs and shows the loading panel until handleBuyInfo runs.
	 */
	public final void loadBuyInfo()
	{
		chapterIds = null;
		dragableSpace.setVisibility(View.GONE);	
		
		unitRentButton.setVisibility(View.GONE);
		unitBuyButton.setVisibility(View.GONE);
		chapterBuyButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
		runInBackground(new BuyRequestTask(this));
	}
	
	/**
	 * Builds the download list, starts the download and then always finishes this activity, with
	 * RESULT_OK and the book and chapter ids.
	 */
	public final void prepareChapterDownload(int fromwhere, int maxCount, ArrayList vipChapters)
	{
	
		ArrayList chapters = new ArrayList();
		
		// fromwhere 2 takes up to maxCount chapters, starting at the current chapter in stored
		// order. Example: ids [10,11,12,13], chapterId 11, maxCount 2 gives [11,12]. If chapterId
		// is absent, the list stays empty.
		if(fromwhere == 2)
		{
			ArrayList allChapters = ChapterDataAccess.getInstance(app, bookId, app.getQDUserId()).getChapters();
			chapters = new ArrayList();
			
			boolean started = false;
			
			for(int i=0;i<allChapters.size();i++)
        	{
				ChapterItem item = (ChapterItem) allChapters.get(i);
				if(item.chapterId == chapterId)
				{
					started = true;
				}
				
				if(started)
				{
					if(chapters.size() < maxCount)
						chapters.add(item);
				}
        	}
		}
		
		// fromwhere 1 takes every VIP chapter not yet downloaded.
		if(fromwhere == 1)
		{
			ArrayList allChapters = ChapterDataAccess.getInstance(app, bookId, app.getQDUserId()).getChapters();
			chapters = new ArrayList();
			
			
			for(int i=0;i<allChapters.size();i++)
        	{
				ChapterItem item = (ChapterItem) allChapters.get(i);
				
				if(item.isVip == 1 && item.isDownloaded == 0)
				{
					chapters.add(item);
				}
        	}
		}
		
		if(vipChapters != null)
		{
			for(int i=0;i<vipChapters.size();i++)
        	{
				// Each id becomes a minimal ChapterItem marked VIP, with sortOrder set to bookId.
				ChapterItem item = new ChapterItem();
				item.chapterId = (Integer) vipChapters.get(i);
				item.isVip = 1;
				item.sortOrder = bookId;
				chapters.add(item);
        	}
		}
		
		downloadChapters(chapters);
		
		// Reuses the launching intent as the result, so the caller's extras come back along with
		// the two ids.
		Intent result = getIntent();
		result.putExtra("QDBookId", bookId);
		result.putExtra("ChapterId", chapterId);
		setResult(RESULT_OK, result);
		finish();
	}
	
	public final void showMessage(String msg)
	{
		// Skipped once the activity is finishing or when msg is null. It is posted through the
		// handler rather than shown directly, so ChapterBuyHelper runs on the handler's thread.
		if(!isFinishing() && msg != null)
		{
			handler.post(new ChapterBuyHelper(this, msg));
		}
	}
	
	public final void downloadChapters(ArrayList chapters)
    {
		if(chapters == null) {
			return;
		}
		
        // setClass targets DownloadService directly; the action string tells the service what to
        // do.
        Intent ds = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
		ds.setClass(this, DownloadService.class);
		ds.putExtra("QDBookId", bookId);
		ds.putParcelableArrayListExtra("ChapterList", chapters);
		startService(ds);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 103 reloads the purchase info. Requests 107 to 110 are passed to the lease page,
		// and only on RESULT_OK.
		if(requestCode == 103)
		{
			this.loadBuyInfo();
		}
		else if(requestCode == 110 || requestCode == 109 || 
				requestCode == 108 || requestCode == 107)
		{
			if(resultCode == RESULT_OK)
			{
				unitLeaseView.handleRequestCode(requestCode);
			}
		}
	}
}

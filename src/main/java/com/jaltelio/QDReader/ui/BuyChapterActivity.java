/*
 * Runs the screen for buying chapters of one book. It reads the book, chapter and chapter index
 * from the launching intent, shows the current chapter's price and the reader's balance, and lists
 * further chapters the reader can select. Loading happens in steps. refreshCheckStates posts a
 * starter task. The balance reply goes to doWithGetBalance, which calls showLoading to start the
 * chapter-list thread, and each page it returns is appended by doWithGetList. The helper
 * listeners, tasks and threads reach this activity's fields only through its package-level static
 * methods. finishWithResult hands the chosen purchase back to the caller.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every static method takes the activity as its first argument and only reads or changes its
 * fields or calls its private methods, so the helper classes built here never touch its private
 * members directly.
 */
public class BuyChapterActivity extends BaseActivity{
	
	ListView bookListView;
	TextView chapterNameText,priceText,autoBuyText,updateNotifyText, chargeText,readCardText,chargeIapText,balanceIapText;
	CheckBox autoBuyCheckBox, updateNotifyCheckBox;
	Button buyAllButton, buyChapterButton, buyForwardButton, backButton;
	private TextView priceTypeText;
	LinearLayout footerLayout,headerLayout,loadingLayout,contentLayout;
	BuyChapterAdapter chapterAdapter;
	LayoutInflater inflater;
	int bookId, chapterId,chapterIndex,balance = 0, price = 0, pendingAmount = 0, autoBuyFlag = 0, loadStatus = 0, totalPrice = 0, mobileCharge = 0,extraChapterCount = 0;
	JSONArray chapterList;
	BookItem bookBuyInfo;
	TextView balanceText,footerNameText;
	Thread loadThread, purchaseThread,refreshRunnable;
	/**
	 * Holds Integer positions into chapterList, not chapter ids. refreshCheckStates replaces it
	 * with a new empty list each time it runs.
	 */
	public ArrayList selectedChapters;
	boolean isBusy = false, isAllSelected = false, isRequesting = false;
	BaseApplication app;
	ProgressBar progressBar;
	DownLoadAppView downloadAppView;
	
	/**
	 * Helper classes get this through getUiHandler. refreshCheckStates and showToast post their
	 * tasks to it.
	 */
	private Handler uiHandler = new BuyChapterHandler(this);

	// The balance last shown, and whether a recharge was started from this screen.
	BalanceInfo balanceInfo = new BalanceInfo();
	
	// Called by the helper classes of this page to start loading the chapter list
	static void loadChapterList(BuyChapterActivity activity) {
		activity.showLoading();
	}
	
	/**
	 * 创建向后订阅显示选择面板
	 */
	static void showForwardSubscribeDialog(BuyChapterActivity activity)
	{
		// Skips the dialog once the activity is finishing, because it could no longer be shown on
		// it.
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity)
					.setTitle("向后订阅")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setItems(
							new String[] { activity.getResources().getString(R.string.xianghoudingyue10zhang), activity.getResources().getString(R.string.xianghoudingyue20zhang)
									,activity.getResources().getString(R.string.xianghoudingyue50zhang), activity.getResources().getString(R.string.xianghoudingyue100zhang)},
							new BuyChapterAmountListener(activity)).setNegativeButton("取消", null).show();
		}
	}
	
	private void startLoadThread(){
		// Every call starts another thread. loadThread keeps only the latest one, and earlier
		// threads are not stopped.
		loadThread = new Thread(new BuyChapterSubmitTask(this));
		loadThread.start();
	}
	
	static void runLoadThread(BuyChapterActivity activity) {
		activity.startLoadThread();
	}
	
	static Handler getUiHandler(BuyChapterActivity activity) {
		return activity.uiHandler;
	}
	
	/**
	 * 显示页面显示点击“一键全购”后的对话框
	 */
	static void showBuyAllDialog(BuyChapterActivity activity) {
		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// For example, if the reader is logged in with mobileCharge 30 and totalPrice 120, the
			// dialog quotes 120 against 30. If the reader is logged out with balance 80, it quotes
			// 120 against 80. While totalPrice is 0, as it is before any page reaches
			// doWithGetList, the total is left out.
			if(BaseActivity.isLoggedIn() && activity.mobileCharge > 0 && activity.totalPrice > 0)
				builder.setMessage("您确定订阅全部章节吗？共需"+activity.totalPrice+"点,您目前拥有"+activity.mobileCharge+"点");
			else if(activity.totalPrice > 0)
					builder.setMessage("您确定订阅全部章节吗？共需"+activity.totalPrice+"点,您目前拥有"+activity.balance+"点");
			else
				builder.setMessage("您确定订阅全部章节吗？您目前拥有"+activity.balance+"点");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",new ConfirmBuyAllListener(activity));
			builder.setNegativeButton("取消",null);
			builder.show();
		}
	}
	
	static void toggleSelectAll(BuyChapterActivity activity) {
		activity.selectedChapters.clear();

		// With 3 chapters loaded, the first call fills the list with 0, 1 and 2 and sets the flag.
		// A second call leaves the list empty and clears the flag.
		if (!activity.isAllSelected) {
			for(int i=0;i<activity.chapterList.length();i++)
			{
				activity.selectedChapters.add(i);
			}
		}
		activity.isAllSelected = !activity.isAllSelected;

		activity.chapterAdapter.notifyDataSetChanged();
	}
	
	private void showLoading(){	
		progressBar.setVisibility(View.VISIBLE);
		bookListView.setVisibility(View.GONE);
		// pages count from 0, as on the buy screen's chapter page
		loadStatus = 0;
		// The list must be reset here because doWithGetList appends to it; without the reset, a
		// reload would show every chapter twice.
		chapterList = new JSONArray();
		// The adapter exists only after doWithGetList has handled a first page.
		if (chapterAdapter != null)
			chapterAdapter.notifyDataSetChanged();
		startLoadThread();
	}
	
	/**
	 * 改变更新提醒设置
	 */
	static void doUpdateNotify(BuyChapterActivity activity) {
		if (activity.bookBuyInfo != null) {
			// Only 0 counts as off. Any other stored value is treated as on and becomes 0.
			if (activity.bookBuyInfo.updateNotify == 0) {
				activity.bookBuyInfo.updateNotify = 1;
				activity.toastHelper.showMessage(activity, "设置更新提醒成功，您可以在更多设置中取消", 1);
				activity.trackEvent("BuyChapterView", String.valueOf(activity.bookBuyInfo.bookId), "", "SetUpdateNotify", String.valueOf(activity.bookBuyInfo.bookId), activity.app.source);
				activity.getDataAccess().setUpdateNotify(activity.bookBuyInfo.bookId, activity.bookBuyInfo.updateNotify);
				
				// setChecked fires the attached listener, so the listener is removed around it.
				// Otherwise the listener would react again to the change just made here.
				activity.updateNotifyCheckBox.setOnCheckedChangeListener(null);
				activity.updateNotifyCheckBox.setChecked(true);
				activity.updateNotifyCheckBox.setOnCheckedChangeListener(activity.checkedChangeListener);
			} else {
				activity.bookBuyInfo.updateNotify = 0;
				activity.toastHelper.showMessage(activity, "取消更新提醒成功", 1);
				activity.trackEvent("BuyChapterView", String.valueOf(activity.bookBuyInfo.bookId), "", "CancelUpdateNotify", String.valueOf(activity.bookBuyInfo.bookId), activity.app.source);
				activity.getDataAccess().setUpdateNotify(activity.bookBuyInfo.bookId, activity.bookBuyInfo.updateNotify);

				activity.updateNotifyCheckBox.setOnCheckedChangeListener(null);
				activity.updateNotifyCheckBox.setChecked(false);
				activity.updateNotifyCheckBox.setOnCheckedChangeListener(activity.checkedChangeListener);
			}

		}
	}
	
	/**
	 * 取得章节列表后的处理
	 * @param data
	 */
	static void doWithGetList(BuyChapterActivity activity, JSONObject data) {
		activity.progressBar.setVisibility(View.GONE);
		activity.bookListView.setVisibility(View.VISIBLE);
		if(activity.footerNameText != null)
			activity.footerNameText.setText("点击加载更多");
		try {
			if(activity.chapterList == null)
				activity.chapterList = new JSONArray();
			// If "Chapter" is missing, the exception skips the TotalPrice update. Rows appended
			// before a failing row stay in the list.
			JSONArray array  = data.getJSONArray("Chapter");
			for (int i = 0; i < array.length(); i++) {
				activity.chapterList.put(array.getJSONObject(i));
			}
			// Each page replaces totalPrice rather than adding to it.
			activity.totalPrice = data.getInt("TotalPrice");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (activity.chapterList != null) {
			// The adapter is created once, on the first page, after onCreate has already added the
			// header and footer.
			if (activity.chapterAdapter == null) {
				activity.chapterAdapter = new BuyChapterAdapter(activity);
				activity.bookListView.setAdapter(activity.chapterAdapter);
			}
			activity.chapterAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 对选中状态的初步处理
	 */
	private void refreshCheckStates() {
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		selectedChapters =  new ArrayList();
		bookBuyInfo = getDataAccess().getBookItem(bookId, app.getQDUserId());
		
		// Only the value 1 ticks the box.
		if (bookBuyInfo.updateNotify == 1) {
			updateNotifyCheckBox.setChecked(true);
		} else {
			updateNotifyCheckBox.setChecked(false);
		}
		
		// For bookId 123, the key is "SettingAutoBuy123". A missing key defaults to "0" and leaves
		// the box unticked.
		if (SettingsStore.getString(getDataAccess(), "SettingAutoBuy" + bookId, "0").equals("1")) {
			autoBuyCheckBox.setChecked(true);
		}else{
			autoBuyCheckBox.setChecked(false);
		}
		
		// The listener is attached after both boxes are set, so on the first call the initial
		// values do not fire it. The auto-buy box gets its listener later, in doWithGetBalance.
		updateNotifyCheckBox.setOnCheckedChangeListener(this.checkedChangeListener);

		// The starter is queued on the handler rather than run at once, so it runs after the
		// current code has returned.
		this.uiHandler.post(new BuyChapterStarter( this));
	}
	
	static void reloadCheckStates(BuyChapterActivity activity) {
		activity.refreshCheckStates();
	}
	
	static void startBuyThread(BuyChapterActivity activity, int type, int forward,String buylist){
		// type, forward and buylist are passed unchanged to PurchaseRunnable. purchaseThread keeps
		// only the last thread started.
		activity.purchaseThread = new Thread(new PurchaseRunnable(activity,type,forward,buylist));
		activity.purchaseThread.start();
	}
	
	static void postToast(BuyChapterActivity activity, String message) {
		activity.showToast(message);
	}
	
	/**
	 * 更新余额后的处理
	 * @param data
	 */
	static void doWithGetBalance(BuyChapterActivity activity, JSONObject data) {
		try {
			// MobileCharge is read first because it decides which balance and price labels are
			// shown.
			activity.mobileCharge = data.getInt("MobileCharge");
			if (BaseActivity.isLoggedIn() && activity.mobileCharge > 0) {
				activity.balanceText.setText(Html.fromHtml("您目前拥有移动币：<font color='red'>"+ activity.mobileCharge + "</font> 点"));
				activity.priceText.setText(Html.fromHtml("所需移动币：<font color='red'>"+ data.getInt("Price") + "</font> 点"));
			} else {
				activity.balanceText.setText(Html.fromHtml("您目前拥有起点币：<font color='red'>"+ data.getInt("Balance") + "</font> 点"));
				activity.priceText.setText(Html.fromHtml("所需起点币：<font color='red'>"+ data.getInt("Price") + "</font> 点"));
			}
			activity.chapterNameText.setText(data.getString("ChapterName"));
			// These fields feed the dialogs: showBuyAllDialog quotes balance, and
			// showBatchBuyDialog adds price for the current chapter.
			activity.balance = data.getInt("Balance");
			activity.price = data.getInt("Price");
			// Only AddPrice 1 shows the label; any other value hides it.
			if(data.getInt("AddPrice") == 1)
			{
				activity.priceTypeText.setVisibility(View.VISIBLE);
				activity.priceTypeText.setText("作者自主定价");
			}else{
				activity.priceTypeText.setVisibility(View.GONE);
			}
			// If any key above is missing, the catch skips the remaining steps, including
			// showLoading, so the chapter list is not loaded.
			activity.autoBuyFlag = data.getInt("IsAutoBuy");
			// The auto-buy listener is attached only here, so earlier changes to that box trigger
			// nothing.
			activity.autoBuyCheckBox.setOnCheckedChangeListener(activity.checkedChangeListener);

			// The chapter list is loaded only after the balance has arrived. showLoading clears
			// the list, sets loadStatus to 0 and starts the load thread.
			activity.showLoading();
			
			activity.downloadAppView.updateCpaVisibility("BuyChapter");
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showToast(String message) {
		// The message is shown by a task posted to uiHandler rather than directly. postToast gives
		// the helper classes the same route.
		uiHandler.post(new BuyChapterDialogTask(this, message));
	}
	
	/**
	 * 显示批量订阅的对话框
	 */
	static void showBatchBuyDialog(BuyChapterActivity activity) {
		if (!activity.isFinishing()) {
			// The ids are joined with a trailing comma after each one, and the last comma is cut
			// off below.
			StringBuffer selectedChapterIds = new StringBuffer();
			int count = 0;
			int selectedTotalPrice = 0;
			Iterator iterator =  activity.selectedChapters.iterator();
			while(iterator.hasNext())
			{
				int position = (Integer)iterator.next();
				try {
					JSONObject jsonObject = activity.chapterList.getJSONObject(position);
					// The current chapter is added once below, even when select-all ticked its row.
					if (jsonObject.getInt("ChapterId") == activity.chapterId) continue;
					selectedChapterIds.append(jsonObject.getString("ChapterId")+",");
					selectedTotalPrice +=jsonObject.getInt("Price");
					count++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// The current chapter is always added, so the builder is never empty and removing the
			// last character is always valid. For example, if selected rows hold chapters 11
			// (price 5) and 12 (price 6) and the current chapter is 10 at price 4, the result is
			// "11,12,10" with count 3 and total 15. If no rows are selected, the result is just
			// "10" with count 1.
			selectedChapterIds.append(activity.chapterId+","); 
			count++;
			
			selectedTotalPrice += activity.price;
			
			final String selectedChapterIdsStr =  selectedChapterIds.toString().substring(0, selectedChapterIds.length()-1);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("订阅" + count + "个章节，共计消费"+selectedTotalPrice+"点");
			builder.setTitle("批量订阅");
			builder.setPositiveButton("订阅", new BuyChapterConfirmListener(activity, selectedChapterIdsStr));
			builder.setNegativeButton("取消",null);
			builder.show();
		}
	}
	
	public final void finishWithResult(int type, int forward,ArrayList chapterIdList) {
		// The launching intent is reused and extended with the purchase details. The result code
		// -1 is Activity.RESULT_OK.
		Intent intent = getIntent();
		intent.putExtra("QDBookId", bookId);
		intent.putExtra("ChapterId", chapterId);
		intent.putExtra("ChapterIndex", chapterIndex);
		intent.putExtra("Type", type);
		intent.putExtra("Forward", forward);
		intent.putIntegerArrayListExtra("ChapterIdList",  chapterIdList);
		this.setResult(-1, intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// 103: returning from the recharge page
		if (requestCode == 103) {
			toastHelper.showMessage(this, "充值完成，如未到账，请退出软件后重试", 1);
			// This re-runs the whole refresh, so the balance and the chapter list are fetched
			// again after a recharge.
			refreshCheckStates();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView; Android rejects window features once
		// content has been added.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.setContentView(R.layout.buychapter_main);
		app = (BaseApplication)this.getApplication();
		
		inflater = LayoutInflater.from(this);
		buyChapterButton = (Button) findViewById(R.id.btnBuyChapter);
		buyAllButton = (Button) findViewById(R.id.btnBuyAllChapter);
		buyForwardButton = (Button) findViewById(R.id.btnBuyChapterForward);
		backButton = (Button)findViewById(R.id.btnBack);
		
		priceTypeText = (TextView)findViewById(R.id.price_type);
		chapterNameText = (TextView) findViewById(R.id.txtChapterName);
		priceText = (TextView) findViewById(R.id.txtPrice);
		balanceText = (TextView) findViewById(R.id.txtBalance);
		balanceIapText = (TextView) findViewById(R.id.txtBalance_iap);
		readCardText = (TextView) findViewById(R.id.readcard);
		chargeText = (TextView) findViewById(R.id.txtCharge);
		chargeIapText = (TextView) findViewById(R.id.txtCharge_iap);
		downloadAppView = (DownLoadAppView)findViewById(R.id.down_load_view);

		autoBuyCheckBox = (CheckBox) findViewById(R.id.buychapter_main_autobuy);
		updateNotifyCheckBox = (CheckBox) findViewById(R.id.buychapter_main_updatenotify);
		updateNotifyText = (TextView) findViewById(R.id.buychapter_main_updatenotify_txt);
		autoBuyText = (TextView) findViewById(R.id.buychapter_main_autobuy_txt);
		bookListView = (ListView) findViewById(R.id.lstBooklist);
		loadingLayout = (LinearLayout) findViewById(R.id.buychapter_main_loading);
		contentLayout = (LinearLayout) findViewById(R.id.palContent);
		progressBar = (ProgressBar)findViewById(R.id.buychapter_chapterlist_progressbar);
		
		TextView view = (TextView)findViewById(R.id.current_action);
		// A line from getRandomMotto is appended below the view's existing text.
		view.setText(view.getText() + "\n" + getRandomMotto());

		footerLayout = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer,null);
		// The header and footer are added before any adapter is set, which older ListView versions
		// require. The footer's label is set by doWithGetList.
		bookListView.addFooterView(footerLayout);

		footerLayout.setOnClickListener(new BuyChapterClickListener(this));
		footerNameText = (TextView) footerLayout.findViewById(R.id.bookstore_booklist_footer_name);

		headerLayout = (LinearLayout) inflater.inflate(R.layout.buychapter_list_header,null);
		bookListView.addHeaderView(headerLayout);
		headerLayout.setOnClickListener(new HeaderClickListener(this));

		Intent intent = getIntent();
		ButtonClickListener clickListener = new ButtonClickListener(this);
		buyAllButton.setOnClickListener(clickListener);
		buyChapterButton.setOnClickListener(clickListener);
		buyForwardButton.setOnClickListener(clickListener);
		chargeText.setOnClickListener(clickListener);
		chargeIapText.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		autoBuyText.setOnClickListener(clickListener);
		updateNotifyText.setOnClickListener(clickListener);
		
		// A value of 0 means the extra is missing, and both the book and the chapter id are
		// required before any loading starts.
		bookId = intent.getIntExtra("QDBookId", 0);
		chapterId = intent.getIntExtra("ChapterId", 0);
		chapterIndex = intent.getIntExtra("ChapterIndex", 0);
		if (bookId != 0 && chapterId != 0) {
			bookListView.setOnItemClickListener(new ChapterItemClickListener(this));
			refreshCheckStates();
			String from = "";
			// Source is tracked as an empty string when the intent does not carry one.
			if(intent.hasExtra("Source")){
				from = intent.getStringExtra("Source");
			}
			this.trackEvent(from,"", "", "BuyVipChapter", String.valueOf(bookId), app.source);
		} else {
			showToast("参数错误");
		}		
	}
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when refreshCheckStates and doWithGetBalance attach it.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new BuyChapterCheckedListener(this);

}

/*
 * Shows a bottom-anchored sheet for renting a book's chapters with monthly bags: onCreate copies
 * balance, bag counts, price, chapter and book ids, the selected units and a JSON user profile
 * from the launching intent, then builds a two-column grid of radio buttons from the JSON bag
 * purchase types plus one fixed daily-rent option. The static helpers take the activity as a
 * parameter so same-package listener and task classes can use them: getCheckedItem reads the
 * chosen option, buildSelectedUnits trims the unit list to what available bags cover, and
 * submitRent or submitRentWithUnits show a progress dialog and run RentResultTask or
 * RentChapterLoader through runInBackground. The handler and showMessage let background work post
 * messages onto the UI thread, and startDownload hands chapters to DownloadService.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentMonthActivity extends BaseActivity {
	
    TextView rentNoticeText ;
	TextView rentDuringText ;
	TextView rentExpiredText;
	TextView rentPriceText ;
	TextView rentBalanceText ;
	TextView rentOtherText ;
	TextView rentCancelBtn;
	TextView rentOkBtn;
	
	public BookItem bookItem;
	
	TableLayout tableBuyNewBag; 
	LinearLayout rentInfoLayout;
	
	JSONObject userInfo;
	
	LayoutInflater layoutInflater ;
	
	/**
	 * Holds every option RadioButton in creation order; each tag is a RentBagItem for the daily
	 * option or the JSONObject of a bag type.
	 */
	ArrayList radioButtons;
	
	/**
	 * balance, selectedBag, totalRentPrice, chapterId and bookId are copied from intent extras in
	 * onCreate and stay 0 when an extra is absent.
	 */
	int balance;
	
	int selectedBag;
	
	int totalRentPrice;
		
	/**
	 * availableBag and currentBagCount come from the "UserUnitBag" JSON object and stay 0 unless
	 * it has an "AvailableBag" key.
	 */
	int availableBag;
	
	JSONObject userUnitBag ;
	
	int currentBagCount;
	
	/**
	 * Comma-separated list from the "SelectedUnits" extra, split by buildSelectedUnits.
	 */
	String selectedUnits;
	
	int chapterId;
	
	int bookId;
	
    boolean rentBothFlag = false;
    /** 未购买的册数 */
    int unpurchasedCount = 0;
    /** 购买的册数 */
    int purchasedCount  = 0;
    int rentAllUnpatyAndBag =0;   	
      
    int requestCode;
    
      ProgressDialog progressDialog;
		
    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new RentMonthHandler(this);
    
   View.OnClickListener  okClickListener  = new RentMonthClickListener(this);
   
    View.OnClickListener radioClickListener  = new RentRadioClickListener(this);
   
	// 供同包的类访问私有的 handler
	static Handler getHandler(RentMonthActivity ref) {
		return ref.handler;
	}
	
	private void populateBagOptions()
	{
		// Without parsed JSON (no "Json" extra or a parse error) no options are built.
		if(userInfo == null)
			return;
		
		if(userInfo.has("UserUnitBag")) {
				
			userUnitBag = userInfo.optJSONObject("UserUnitBag");		
			
			if(userUnitBag != null)
			{
				
				if(userUnitBag.has("AvailableBag")) {
					
					availableBag = userUnitBag.optInt("AvailableBag");
					 
					//当前的钱包册数
					currentBagCount = userUnitBag.optInt("CurrBagCnt");				 
				}
			}
		}	
		
		JSONArray array ;
		
		JSONObject jsonOjb;
		
		 radioButtons = new ArrayList();
		
		if(userInfo.has("UserUnitBagBuyTypeList")) {			
			
			array = userInfo.optJSONArray("UserUnitBagBuyTypeList");
			
			 if (array != null ) {
				 
				 // Runs one step past the JSON array so the last pass adds the daily-rent option;
				 // three bag types give four buttons.
				 for (int i = 0; i < array.length() +1; i++) {
					
					//json数组最后面添加一个2元日租
					boolean isLast = false;
					if(i == array.length())
					{
						isLast = true;
						 jsonOjb = null;
					}
					else {
						
						jsonOjb = array.optJSONObject(i);
					}					
				
					TableRow tableRow = null;
					
					 // Rows fill two at a time: a first row is added to an empty table and a new
					 // one whenever the last row already holds two buttons, so four buttons make
					 // two rows.
					 if (tableBuyNewBag.getChildCount() == 0) {
							
							tableRow = new TableRow(this);
							tableBuyNewBag.addView(tableRow);
					 }
					 //每行只显示2个 
					 if(((TableRow)tableBuyNewBag.getChildAt(tableBuyNewBag.getChildCount() -1)).getChildCount() >= 2) 
					 {
							tableRow = new TableRow(this);
							tableBuyNewBag.addView(tableRow);						 
					 }
					 
					tableRow = (TableRow)tableBuyNewBag.getChildAt(tableBuyNewBag.getChildCount() -1);
					
					RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.rent_month_radio,null);
					
					Object infoObj; 
					
					if(isLast)
					{
						// Price 200 is in hundredths and shows as 2 after dividing by 100; amount
						// 999 and months 1 travel on the tag.
						RentBagItem bagItem = new RentBagItem(this);
						bagItem.amount = 999;
						bagItem.months = 1;
						bagItem.title = "2元日租每册2元";
						bagItem.price = 200;
						
						Spanned rentOtherString = Html.fromHtml("<font color='red'>" +
							(bagItem.price / 100)  + "</font>元日租每册2元");
						
						radioButton.setText(rentOtherString);
						
						infoObj = bagItem;
						
						radioButton.setTag(infoObj);
					}
					else {
						
						if(jsonOjb != null) 
						{
							int amount = jsonOjb.optInt("Amount", 0);
							// Price arrives in hundredths and is integer-divided, so 1550 is
							// displayed as 15.
							int price = jsonOjb.optInt("Price", 0) / 100;
							
							//有可用册数且该包册数不超过当前册数时，价格按钮不可用
							if(availableBag > 0 && amount <= currentBagCount)
							{
								Spanned rentPriceString = Html.fromHtml("<font color='red'>" +
										price + "</font>元月租包 (<font color='red'>" + amount + "</font>册)");
								radioButton.setText(rentPriceString);
								
								radioButton.setEnabled(false);
								radioButton.setButtonDrawable(android.R.color.transparent);
							}
							else {
								
								Spanned rentPriceString = Html.fromHtml("<font color='red'>" +
								price + "</font>元月租包 (<font color='red'>" + amount + "</font>册)");
								radioButton.setText(rentPriceString);
								
								radioButton.setEnabled(true);
							}
							
							//这个时候infoObj是json对象
							infoObj = jsonOjb;
							
							// The tag holds the JSON object itself, which getCheckedItem hands
							// back.
							radioButton.setTag(infoObj);
						}
					}				
					//设置margin
					TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
					lp.setMargins(dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F));
					
					tableRow.addView(radioButton, lp);
					
					radioButtons.add(radioButton);
					
					// The buttons sit in separate TableRows rather than a RadioGroup, so Android
					// does not uncheck the others on its own; every click goes to
					// radioClickListener.
					radioButton.setOnClickListener(radioClickListener);
				}
			}				
		}
	}
	

	/**
	 * Shows an indeterminate, cancelable progress dialog with a motto appended, then runs
	 * RentResultTask with the bag id and value in the background; the dialog is kept on the
	 * activity so submitRentWithUnits can see it is already showing.
	 */
	static void submitRent(RentMonthActivity ref, int unitBagId, int value) {
		String progressMsg = "正在提交，请稍候...\n";  
		progressMsg += ref.getRandomMotto();
		
		ref.progressDialog = ProgressDialog.show(ref, null, progressMsg, true, true);
		
		RentResultTask renTask = new RentResultTask(ref, unitBagId, value);
		
		ref.runInBackground(renTask);
	}

	
	 /**
	  * Returns the tag of the first checked button in creation order: a RentBagItem for the daily
	  * option, a JSONObject otherwise, or null when nothing is checked.
	  */
	 static Object getCheckedItem(RentMonthActivity ref)
	 {
		for (int i = 0; i < ref.radioButtons.size(); i++) {
			
			RadioButton radioButton = (RadioButton) ref.radioButtons.get(i);
			
			if(radioButton.getTag() instanceof RentBagItem)
			{
				if(radioButton.isChecked()) {
					
					RentBagItem bagItem = (RentBagItem) radioButton.getTag();
					return bagItem;
				}				
			}
			else 
			{
				if(radioButton.isChecked()) {
					
					JSONObject jsonObject= (JSONObject) radioButton.getTag();
					return jsonObject;
				}				
			} 
		}
		return null;
	}
	
	 
	/**
	 * 显示提交进度框（未显示时），并提交所选章节
	 * @param ref
	 * @param amount
	 * @param units
	 */
	static void submitRentWithUnits(RentMonthActivity ref, int amount, String units)
	{			
		// Reuses a dialog left showing by submitRent, so chaining the two calls does not stack a
		// second progress window.
		if(ref.progressDialog == null || !ref.progressDialog.isShowing())
		{
			String progressMsg = "正在提交，请稍候...\n";  
			progressMsg += ref.getRandomMotto();  
			ref.progressDialog = ProgressDialog.show(ref, null, progressMsg, true, true);
		}		
		
		RentChapterLoader runnable = new RentChapterLoader(ref, units, amount);

		ref.runInBackground(runnable);
	}
	
	public final void showMessage(String text, int duration) {
		// Posting through the handler lets background tasks call this; nothing is posted once the
		// activity is finishing.
		if (!isFinishing()) {		
			handler.post(new RentDialogRunnable(this, text, duration));
		}

	}

	/**
	 * The list travels as a parcelable extra, so each element must implement Parcelable; the book
	 * name is sent empty and IsDownloadBook as 0.
	 */
	public final void startDownload(ArrayList list) {
	    Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
	    localIntent.setClass(this, DownloadService.class);
	    localIntent.putExtra("QDBookId", this.bookId);
	    localIntent.putExtra("BookName", "");
	    localIntent.putExtra("IsDownloadBook", 0);	
	    localIntent.putParcelableArrayListExtra("ChapterList", list);
	    startService(localIntent);
	 }
	 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		//强制非全屏，显示状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
		
		//窗口显示在底部
		getWindow().setGravity(Gravity.BOTTOM);
		
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		setContentView(R.layout.rent_month_activity);
		
		layoutInflater = LayoutInflater.from(this);
		
		rentNoticeText = (TextView) findViewById(R.id.rent_notice_txt);
		rentDuringText = (TextView) findViewById(R.id.rent_during_time);
		rentExpiredText = (TextView) findViewById(R.id.rent_expired_time);
		rentPriceText = (TextView) findViewById(R.id.rent_price);
		rentBalanceText = (TextView) findViewById(R.id.rent_balance);
		rentOtherText = (TextView) findViewById(R.id.rent_other);
		
		rentCancelBtn =(TextView) findViewById(R.id.rent_cancel_btn);
		rentOkBtn =(TextView) findViewById(R.id.rent_ok_btn);
		tableBuyNewBag = (TableLayout)findViewById(R.id.tableBuyNewBag);
		
		rentInfoLayout = (LinearLayout)findViewById(R.id.rent_info_layout);		
		
		Intent intent = getIntent();	
		
		if(intent.hasExtra("Balance"))
		{
			balance  = intent.getIntExtra("Balance",0);
		}
		
		if(intent.hasExtra("SelectedBag"))
		{			
			selectedBag = intent.getIntExtra("SelectedBag",0);
		}
		if(intent.hasExtra("TotalRentPrice"))
		{
			totalRentPrice = intent.getIntExtra("TotalRentPrice",0);
		}
		
		if(intent.hasExtra("ChapterId"))
		{
			chapterId = intent.getIntExtra("ChapterId",0);
		}
		
		if(intent.hasExtra("QDBookId"))
		{
			bookId = intent.getIntExtra("QDBookId", 0);
		}
		
		// Without a book id the message is posted and onCreate returns before any options or click
		// listeners are set up.
		if(bookId == 0)
		{
			showMessage("参数错误", Toast.LENGTH_SHORT);
			return;
		}
		
		// The book is looked up for the current user id held by app.
		bookItem = getDataAccess().getBookItem(bookId, app.getQDUserId());
		
		
		if(intent.hasExtra("Json"))
		{
			String json = intent.getStringExtra("Json");
			try {
				// On JSONException the stack trace is printed and userInfo stays null.
				userInfo = new JSONObject(json);	
				
				String tempString = "json=======" + userInfo;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(intent.hasExtra("SelectedUnits"))
		{			
			selectedUnits = intent.getStringExtra("SelectedUnits");			
		}
		
		if(intent.hasExtra("RequestCodeByRentMonthBag"))
		{
			requestCode = intent.getIntExtra("RequestCodeByRentMonthBag", 0);
		}
		
		// Must run after layoutInflater and tableBuyNewBag are set, since it inflates buttons into
		// that table.
		populateBagOptions();
		
		// Cancel and OK share okClickListener.
		rentCancelBtn.setOnClickListener(okClickListener);
		rentOkBtn.setOnClickListener(okClickListener);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the release is checked: outside the decor view's hit rectangle the activity
		// finishes and the event is consumed; other events go to the default handler.
		if(event.getAction() == MotionEvent.ACTION_UP){
            Rect rect = new Rect(0, 0, 0, 0);
            getWindow().getDecorView().getHitRect(rect);
            if(!rect.contains((int)event.getX(), (int)event.getY())){
                finish();
                return true;    
            }
    	
		}
		return super.onTouchEvent(event);
	}
	

	/**
	 * Builds the comma-joined prefix of selectedUnits that available bags can pay for and records
	 * purchased and unpurchased counts. Example: units "11,12,13", selectedBag 3, availableBag 2
	 * gives "11,12", purchasedCount 2 and unpurchasedCount 1; with availableBag 3 or more all
	 * three units are kept. selectedUnits must be non-null and, when availableBag is below
	 * selectedBag, hold at least availableBag entries.
	 */
	static StringBuffer buildSelectedUnits(RentMonthActivity ref) {
		int i;
		String[] units = ref.selectedUnits.split(",");
		StringBuffer strBuff = new StringBuffer();
		
		if(ref.availableBag >= ref.selectedBag)
		{
			//表明有bag完全可以支付
			for (i = 0; i < units.length; i++) {
				
				// The last unit is appended without a trailing comma.
				if (i == (units.length -1)) {
					
					strBuff.append(units[i]);
				} else {
					strBuff.append(units[i] + ",");
				}
			}
		}
		else {
			//表明没有bag支付， 或者不足以支付，一部分bag支付
			for (i = 0; i < ref.availableBag; i++) {
				
				// With availableBag 0 this loop does not run and the buffer stays empty.
				if (i == (ref.availableBag -1)) {
					
					strBuff.append(units[i]);
				} else {
					strBuff.append(units[i] + ",");
				}
			}
		}
		
		ref.unpurchasedCount = ref.selectedBag - ref.availableBag;
		ref.purchasedCount = ref.availableBag ;
		
		String string = "购买册数:"  + ref.purchasedCount ;
		
		String string2 = "未购买的册数:" + ref.unpurchasedCount;
		
		return strBuff;
	}
	
 }

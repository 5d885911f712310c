/*
 * Builds the user-center profile panel. The constructor inflates the layout, finds its views and
 * wires the click listeners, then hides the header, gallery, level icon and bag row until data
 * arrives. Once profileJson is set, updateProfileView runs bindProfile to fill nickname, balance,
 * tickets, bag, level and super buttons, then feeds RecommendBookList to the gallery through
 * GalleryAdapter. The head-image popup and the bag popup share the single popupWindow field, which
 * dismissPopup, the two touch interceptors and onTouchEvent close. Ads load through loadAd, whose
 * AdListener reloads them on action 108.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader.util.ImageCallback;
import com.jaltelio.QDReader.util.SuperButtonBuilder;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BuyBagActivity;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.FullPopupView;
import com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ChargeLogActivity;
import com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ConsumeLogActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader.ui.v3.view.UserCenterTitleView;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class BookStore_UserCenter_Profile extends LinearLayout {

	/**
	 * Created lazily by loadAd; being non-null marks that the ad listener has already been
	 * registered.
	 */
	ImageLoader imageLoader;
	BaseActivity activity;
	BaseApplication application;
	LayoutInflater inflater;
	LinearLayout rootView;
	ImageView headImage;
	TextView nicknameView;
	TextView balanceView;
	Button logoutButton;
	TextView chargeView;
	TextView chargeLogView;
	TextView historyView;
	TextView mobileChargeView;
	Button buyBagButton;
	TextView monthVoteView;
	TextView mainTicketView;
	TextView girlTicketView;
	TextView literatureTicketView;

	TextView recommendView;
	TextView bagView;
	TextView bagLastTimeView;
	TextView readHistoryView;
	ImageView splitLine;
	Gallery gallery;
	
	/**
	 * The profile's RecommendBookList, which GalleryAdapter reads for its count and rows;
	 * updateRecommendView and item clicks reassign it.
	 */
	JSONArray galleryData;
	GalleryAdapter adapter;
	/**
	 * Used both for the head image and for the gallery's cover pictures.
	 */
	private ImageLoader avatarLoader;
	/**
	 * Set from outside this view. bindProfile and updateSuperButtons do nothing while it is null,
	 * but updateRecommendView and the item clicks read it directly, so it must be set before they
	 * run.
	 */
	public JSONObject profileJson;
	
	public boolean showDefault = true;
	public int selectedIndex = -1;
	
	LinearLayout containerLayout;

	//user center title
	UserCenterTitleView userCenterTitleView;
	Button upgradeButton;
	ImageView levelImage;
	RelativeLayout bagLayout;
	
	
	/**
	 * Holds whichever popup was shown last, profile or bag; each show overwrites the reference.
	 */
	public PopupWindow popupWindow;
	private EditText inputText;
	// the card code typed in UserCenterClickListener's dialog, sent by ExchangeDuShuQuanRunnable
	String actionCode;
	// 0 charge log, 1 consume log
	int listMode;
	DownLoadAppView downloadAppView;
	String userName;

	
	/**
	 * True when the SettingBookStoreNoImage setting equals "1", ignoring case; GalleryAdapter then
	 * skips loading covers.
	 */
	boolean noImageMode;
	
	/**
	 * The context is cast to BaseActivity, so the panel can only be created by such an activity.
	 */
	public BookStore_UserCenter_Profile(Context context,UserCenterTitleView userCenterTitleView) {
		super(context);
		this.activity = (BaseActivity) context;
		this.userCenterTitleView = userCenterTitleView;
		application = (BaseApplication)activity.getApplication();
		avatarLoader = new ImageLoader(activity);
		inflater = LayoutInflater.from(activity);
		// Inflated with no parent, so the FILL_PARENT params passed to addView below decide its
		// size.
		rootView = (LinearLayout) inflater.inflate(
				R.layout.bookstore_usercenter_profile_xml, null);
		addView(rootView,
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
		downloadAppView = (DownLoadAppView)rootView.findViewById(R.id.down_load_view);
		
		headImage = (ImageView) rootView
				.findViewById(R.id.bookstore_usercenter_img);
		nicknameView = (TextView) rootView
				.findViewById(R.id.bookstore_usercenter_nickname);
		balanceView = (TextView) rootView
				.findViewById(R.id.bookstore_usercenter_balance);
		mobileChargeView = (TextView) rootView
				.findViewById(R.id.bookstore_usercenter_mobilecharge);
		chargeView = (TextView) rootView
				.findViewById(R.id.bookstore_usercenter_charge);

		logoutButton = (Button) rootView
				.findViewById(R.id.bookstore_usercenter_logout);
		
		upgradeButton =  (Button)rootView.findViewById(R.id.upgrade);
		
		chargeLogView = (TextView) rootView
				.findViewById(R.id.bookstore_usercenter_chargelog);
		historyView = (TextView) rootView
				.findViewById(R.id.bookstore_usercenter_history);
		gallery = (Gallery) rootView.findViewById(R.id.gallery);
		buyBagButton = (Button)rootView.findViewById(R.id.buy_bag_btn);
		monthVoteView = (TextView) rootView.findViewById(R.id.bookstore_usercenter_monthvote);
		levelImage = (ImageView) rootView.findViewById(R.id.bookstore_usercenter_level);
		mainTicketView = (TextView) rootView.findViewById(R.id.main_ticket);
		girlTicketView = (TextView) rootView.findViewById(R.id.girl_ticket);
		literatureTicketView = (TextView) rootView.findViewById(R.id.literature_ticket);
		containerLayout = (LinearLayout) rootView.findViewById(R.id.bookstore_usercenter_container);
		bagView = (TextView) rootView.findViewById(R.id.bookstore_usercenter_bag);
		bagLastTimeView = (TextView) rootView.findViewById(R.id.bookstore_usercenter_bag_lasttime);
		bagLayout = (RelativeLayout) rootView.findViewById(R.id.bookstore_usercenter_bag_layout);
		readHistoryView = (TextView) rootView.findViewById(R.id.usercenter_read_history);
		recommendView = (TextView) rootView.findViewById(R.id.bookstore_gexingtuijian);
		splitLine = (ImageView) rootView.findViewById(R.id.v3_bookstore_usercenter_splitline);
		
		
		// The level icon and bag row stay hidden until bindProfile finds data for them.
		levelImage.setVisibility(View.GONE);
		bagLayout.setVisibility(View.GONE);
		
		chargeView.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		headImage.setOnClickListener(clickListener);
		upgradeButton.setOnClickListener(clickListener);
		buyBagButton.setOnClickListener(clickListener);
		chargeLogView.setOnClickListener(clickListener);
		historyView.setOnClickListener(clickListener);
		recommendView.setOnClickListener(clickListener);
		readHistoryView.setOnClickListener(clickListener);
		// the card row and the VIP button (its upgrade popup) take the profile's second listener
		View.OnClickListener profileListener = new UserCenterClickListener(this);
		rootView.findViewById(R.id.read_card_layout).setOnClickListener(profileListener);
		upgradeButton.setOnClickListener(profileListener);

		gallery.setOnItemClickListener(new RecommendItemClickListener(this));
		// The gallery and the first child of rootView, the profile header, stay hidden until
		// bindProfile and updateRecommendView reveal them.
		gallery.setVisibility(View.GONE);
		rootView.getChildAt(0).setVisibility(View.GONE);
	}

	
	/**
	 * 超级按钮容器
	 */
	SuperButtonBuilder superButtonBuilder;
	
	/**
	 * Rebuilds containerLayout from SuperButtonList, an array of rows, each row an array of item
	 * objects. An item with both ImageUrl and Text becomes a centered black TextView filled by
	 * bindTextItem. An item with only Text becomes a white-text Button filled by bindButtonItem.
	 * Items with neither key are skipped. Without the key the container is hidden; with
	 * profileJson null nothing changes.
	 */
	private void updateSuperButtons()
	{
		if(profileJson != null)
		{
			if(profileJson.has("SuperButtonList"))
			{
				containerLayout.setVisibility(View.VISIBLE);
				// Clearing first stops a repeated bind from stacking a second copy of every row.
				containerLayout.removeAllViews();
				JSONArray buttons = profileJson.optJSONArray("SuperButtonList");
				// The builder is created once and reused across rebuilds.
				if(superButtonBuilder == null)
					superButtonBuilder = new SuperButtonBuilder(activity);
				
				if(buttons != null)
				{
					for(int i=0;i<buttons.length();i++)
					{
						LinearLayout rowContainer = new LinearLayout(activity);
						LinearLayout.LayoutParams rowParams = new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
						rowParams.setMargins(0, activity.dpToPx(10.0f), 0, 0);
						containerLayout.addView(rowContainer,rowParams);
						rowContainer.setOrientation(LinearLayout.HORIZONTAL);
						
						
						// One params object with weight 1 is shared by every item in a row, so a
						// row splits its width equally; for example, three items each take a
						// third.
						LinearLayout.LayoutParams superboxParams = new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
						

						
						JSONArray row = buttons.optJSONArray(i);
						for(int rowIdx=0;rowIdx<row.length();rowIdx++)
						{
							JSONObject superButton = row.optJSONObject(rowIdx);
							if(superButton.has("ImageUrl") && superButton.has("Text"))
							{
								TextView textView = new TextView(activity);
								rowContainer.addView(textView,superboxParams);
								
									superButtonBuilder.bindTextItem(textView, superButton);
									textView.setTextColor(Color.BLACK);
									textView.setGravity(Gravity.CENTER);
								
							}
							else if(superButton.has("Text"))
							{
								Button button = new Button(activity);
								button.setBackgroundResource(R.drawable.v3_usercenter_btn1_xml);
								rowContainer.addView(button,superboxParams);
								superButtonBuilder.bindButtonItem(button, superButton,null);
								button.setTextColor(Color.WHITE);
							}
						}
						
					}
				}
			}
			else
			{
				containerLayout.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Creates and attaches the adapter only on the first call. The initial selection applies only
	 * then, and only when the first list has more than two books. For example, five books start at
	 * index 2, the third book.
	 */
	void setupGallery()
	{
		if(adapter == null)
		{
			adapter = new GalleryAdapter();
			gallery.setAdapter(adapter);
			if(galleryData != null && galleryData.length() > 2)
			{
				gallery.setSelection(2);
			}
		}
	}
	
	
	/**
	 * Shows ProfilePopupView across the full width at the bottom of the screen. The display size
	 * given to the constructor is replaced at once by FILL_PARENT width and WRAP_CONTENT height.
	 */
	public final void showProfilePopup()
	{
		
		// Nothing is shown while the activity is finishing, since a window cannot be attached to a
		// finishing activity.
		if(!activity.isFinishing())
		{
			ProfilePopupView popupView = new ProfilePopupView(activity,this);
			int popupHeigth = activity.getWindowManager().getDefaultDisplay().getHeight();
			int popupWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

			PopupWindow window = new PopupWindow(popupView, popupWidth, popupHeigth);		
			window.setWidth(LayoutParams.FILL_PARENT);
			window.setHeight(LayoutParams.WRAP_CONTENT);		
			// The soft keyboard resizes the popup instead of covering it.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			window.setFocusable(true);
			// On older Android versions a PopupWindow without a background drawable does not react
			// to the back key or to outside touches.
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(false);
			window.setTouchInterceptor(new PopupTouchListener(this,window));
			this.popupWindow = window;
			popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
			// If the anchor has no window yet, showAtLocation throws; the exception is dropped and
			// no popup appears.
			try
			{
				popupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
				popupWindow.update();
			}
			catch(Exception e){}
		}
	}
	
	/**
	 * Copies profileJson into the views. NickName, Balance, HeadImage and UserType are read with
	 * getString or getInt, so if any is missing the exception skips every later step in the try,
	 * including the stored level update. The ticket counts fall back to "0" when absent.
	 */
	void bindProfile()
	{
		if(profileJson != null)
		{
			try
			{
				rootView.getChildAt(0).setVisibility(View.VISIBLE);
				nicknameView.setText(profileJson.getString("NickName"));
				
				String charge = profileJson.getString("Balance");
				// Balance is shown in red inside an HTML string, for example "书币：" followed by a
				// red 120 and "点".
				balanceView.setText(Html.fromHtml("书币：<font color='red'>"+ charge + "</font> 点"));
				String imageUrl = profileJson.getString("HeadImage");
				// The server's generic head image path is replaced by a fixed default avatar URL.
				// Any other value is loaded as given. AvatarCallback shows it and keeps it as the
				// user's avatar.
				if(imageUrl != null && imageUrl.equals("/Images/head100x100.gif"))
				{
					avatarLoader.loadDrawable("http://me.bookstore.example/Images/UserImages/100x100/1.jpg", new AvatarCallback());
				}
				else
				{
					avatarLoader.loadDrawable(imageUrl, new AvatarCallback());
				}

				// MobileCharge is only read, and shown, for a logged-in user.
				if(BaseActivity.isLoggedIn())
				{
					splitLine.setVisibility(View.VISIBLE);
					mobileChargeView.setVisibility(View.VISIBLE);
					mobileChargeView.setText(profileJson.getInt("MobileCharge") + "");
				}
				else
					mobileChargeView.setVisibility(View.GONE);
							
				
				if(profileJson.has("MonthTicket"))
				{
					int number = profileJson.getInt("MonthTicket");
					monthVoteView.setText(number + "");
				}
				else
				{
					monthVoteView.setText("0");
				}

				if(profileJson.has("ticketAvailableMain"))
				{
					int ticketAvailableMain = profileJson.getInt("ticketAvailableMain");
					mainTicketView.setText(ticketAvailableMain + "");
				}
				else
				{
					mainTicketView.setText("0");
				}
				
				if(profileJson.has("ticketAvallableMM"))
				{
					int ticketAvallableMM = profileJson.getInt("ticketAvallableMM");
					girlTicketView.setText(ticketAvallableMM + "");
				}
				else
				{
					girlTicketView.setText("0");
				}
				if(profileJson.has("ticketAvallableWX"))
				{
					int ticketAvallableWX = profileJson.getInt("ticketAvallableWX");
					literatureTicketView.setText(ticketAvallableWX + "");
				}
				else
				{
					literatureTicketView.setText("0");
				}
				
				// Without UserUnitBag the bag row keeps its previous visibility, which starts
				// hidden.
				if(profileJson.has("UserUnitBag"))
				{
					JSONObject bag = profileJson.optJSONObject("UserUnitBag");
					String bagInfo = "月租包信息:"+bag;
					// A bag with both CurrBagCnt and ExpiredTime shows its AvailableBag count and
					// expiry date. The buy button appears only when the count is 0; for example,
					// AvailableBag 0 shows "0 册" with the button visible.
					if(bag != null && bag.has("CurrBagCnt") && bag.has("ExpiredTime"))
					{
						splitLine.setVisibility(View.VISIBLE);
						bagLayout.setVisibility(View.VISIBLE);
						bagView.setText(Html.fromHtml("月租包：<font color='#666666'>" + bag.optInt("AvailableBag") + "</font> 册"));
						bagLastTimeView.setText("到期时间:" + DateFormatter.format(bag.getLong("ExpiredTime")));
						if(bag.optInt("AvailableBag") == 0)
						{
							buyBagButton.setVisibility(View.VISIBLE);
						}
						else
							buyBagButton.setVisibility(View.GONE);
					}
					else
					{
						// Any other bag value, null included, shows an empty bag with the buy
						// button.
						splitLine.setVisibility(View.VISIBLE);
						bagLayout.setVisibility(View.VISIBLE);
						bagView.setText(Html.fromHtml("月租包：<font color='#cc0000'>暂无书包</font> "));
						bagLastTimeView.setText("到期时间：无");
						buyBagButton.setVisibility(View.VISIBLE);
					}
					
					
				}
				
				
				// UserType picks the level image: 1 gives level_5 and hides upgrade; 2, 4, 3 and 0
				// give level_4, level_3, level_2 and level_1 and show upgrade. Any other value
				// keeps the previous image and button state.
				if(profileJson.getInt("UserType") == 1)
				{
					levelImage.setVisibility(View.VISIBLE);
					levelImage.setImageResource(R.drawable.user_level_5);
					upgradeButton.setVisibility(View.GONE);
				}
				else if(profileJson.getInt("UserType") == 2 )
				{
					levelImage.setVisibility(View.VISIBLE);
					levelImage.setImageResource(R.drawable.user_level_4);
					upgradeButton.setVisibility(View.VISIBLE);
				}
				else if( profileJson.getInt("UserType") == 4)
				{
					levelImage.setVisibility(View.VISIBLE);
					levelImage.setImageResource(R.drawable.user_level_3);
					upgradeButton.setVisibility(View.VISIBLE);
				}
				else if( profileJson.getInt("UserType") == 3)
				{
					levelImage.setVisibility(View.VISIBLE);
					levelImage.setImageResource(R.drawable.user_level_2);
					upgradeButton.setVisibility(View.VISIBLE);
				}
				else if( profileJson.getInt("UserType") == 0)
				{
					levelImage.setVisibility(View.VISIBLE);
					levelImage.setImageResource(R.drawable.user_level_1);
					upgradeButton.setVisibility(View.VISIBLE);
				}
				// The level icon is shown once this point is reached, whatever the UserType.
				levelImage.setVisibility(View.VISIBLE);
				
				
				updateSuperButtons();
				// The stored user keeps UserType as its level, which the shelf's drawer shows.
				JSONObject user = new JSONObject(SettingsStore.getString(activity.getDataAccess(), "SettingUserToken", ""));
				user.put("VipLevel", profileJson.getInt("UserType"));
				SettingsStore.putString(activity.getDataAccess(), "SettingUserToken", user.toString());
				application.loadUser();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			// No-image mode is read after the try, so it is updated even when binding fails.
			String val = SettingsStore.getString(activity.getDataAccess(), "SettingBookStoreNoImage", "0");
			if(val.equalsIgnoreCase("1"))
			{
				noImageMode = true;
			}
			else
				noImageMode = false;
		}
	}

	/**
	 * Closes the profile popup on a touch outside it. Returning false passes every touch on to the
	 * popup's normal handling.
	 */
	public  class PopupTouchListener implements View.OnTouchListener
	{

		PopupWindow window;
		BookStore_UserCenter_Profile container;

		
		public PopupTouchListener(BookStore_UserCenter_Profile container,PopupWindow window)
		{
			this.container = container;
			this.window = window;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
			case MotionEvent.ACTION_OUTSIDE:
			{
				if(window != null)
				{
					container.dismissPopup();
				}
			}
			
			}
			return false;
		}
		
	}
	
	/**
	 * Does the same for the full-screen bag popup, which installs it as its touch interceptor.
	 */
	public  class FullPopupTouchInterceptor implements View.OnTouchListener
	{

		PopupWindow window;
		BookStore_UserCenter_Profile container;

		
		public FullPopupTouchInterceptor(BookStore_UserCenter_Profile container,PopupWindow window)
		{
			this.container = container;
			this.window = window;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
			case MotionEvent.ACTION_OUTSIDE:
			{
				if(window != null)
				{
					container.dismissPopup();
				}
			}
			
			}
			return false;
		}
		
	}

	public final void openChargeLog()
	{
		Intent intent = new Intent(activity,BookStore_UserCenter_ChargeLogActivity.class);
		activity.startActivity(intent);
	}
	
	
	/**
	 * AdView is looked up on each call and given the usercenter position before every load.
	 */
	public final void loadAd()
	{
		if(imageLoader == null)
		{
			imageLoader = new ImageLoader(activity);
			// The listener is registered once, with the first load. Ad display runs on every
			// call, including each reload triggered by action 108.
			activity.addAdListener(new AdListener(this));
		}
			AdView adView = (AdView)rootView.findViewById(R.id.bookstore_usercenter_ad);
			adView.setPosition("usercenter");
			adView.load();
	}
	
	// Shows the head image and saves it where UserInfo.getAvatarPath finds the user's picture.
	private class AvatarCallback implements ImageCallback
	{
		@Override
		public void onImageLoaded(Drawable drawable, String source)
		{
			headImage.setImageDrawable(drawable);
			try
			{
				// The cast needs a BitmapDrawable. Any other drawable still reaches the view, but
				// the cast throws, which is only logged, and no file is written.
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				// The file name carries the user id, so each account keeps its own file; for
				// example, user 42 gets avatar42.jpg in the app's files directory.
				FileOutputStream out = new FileOutputStream(new File(application.getFilesDir(), "avatar" + application.getQDUserId() + ".jpg"));
				try
				{
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				finally
				{
					// Closing in finally keeps a failed compress from leaving the stream open.
					out.close();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Action 108 reloads the ad; 109 and any other action are ignored.
	 */
	private class AdListener implements ActionListener
	{

		
		BookStore_UserCenter_Profile profile;
		public AdListener(BookStore_UserCenter_Profile profile)
		{
			this.profile = profile;
		}
		
		@Override
		public void onAction(int action, Object data) {
			switch (action) {
			case 108: {
				profile.loadAd();
			}
				break;
			case 109: {
				// 加载广告失败！
			}
				break;
				
			}
		}
		
	}
	
	/**
	 * Shows FullPopupView at the top, filling the screen in both directions; unlike the profile
	 * popup, it sets no soft-input mode.
	 */
	public final void showBagPopup()
	{
		if(!activity.isFinishing())
		{
			FullPopupView bagView = new FullPopupView(activity,this);
			int popupHeigth = activity.getWindowManager().getDefaultDisplay().getHeight();
			int popupWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

			PopupWindow window = new PopupWindow(bagView, popupWidth, popupHeigth);		
			window.setWidth(LayoutParams.FILL_PARENT);
			window.setHeight(LayoutParams.FILL_PARENT);		
			window.setFocusable(true);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(false);
			window.setTouchInterceptor(new FullPopupTouchInterceptor(this,window));
			// Only the latest popup stays reachable through popupWindow, so dismissPopup and
			// onTouchEvent act on this one.
			this.popupWindow = window;
			popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
			try
			{
				popupWindow.showAtLocation(this, Gravity.TOP, 0, 0);
				popupWindow.update();
			}
			catch(Exception e){}
		}
	}
	
	/**
	 * ShowBookActivity receives the id as the QDBookId extra, the same key the recommend clicks
	 * use.
	 */
	public final void openBook(int bookId)
	{
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * The reference is kept after dismissing. Any exception from dismiss, such as one from a
	 * window already gone, is swallowed.
	 */
	public final void dismissPopup()
	{
		try
		{
			if(popupWindow != null)
			{
				popupWindow.dismiss();
			}
		}
		catch(Exception e)
		{
			
		}
	}

	private class RecommendItemClickListener implements OnItemClickListener
	{
		BookStore_UserCenter_Profile profile;
		public RecommendItemClickListener(BookStore_UserCenter_Profile profile)
		{
			this.profile = profile;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// The list is read again from profileJson at click time, and the clicked position
			// indexes straight into it.
			galleryData = profile.profileJson.optJSONArray("RecommendBookList");
			JSONObject item= galleryData.optJSONObject(position);
			
			Intent intent = new Intent(activity,ShowBookActivity.class);
			intent.putExtra("QDBookId", item.optInt("QDBookId"));
			activity.startActivity(intent);
			
		}

	}

	public final void openConsumeLog()
	{
		Intent intent = new Intent(activity,BookStore_UserCenter_ConsumeLogActivity.class);
		activity.startActivity(intent);
	}


	/**
	 * A touch on the panel itself closes any open popup and clears the reference, then goes on to
	 * normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
		return super.onTouchEvent(event);
	}

	Handler handler = new ProfileHandler(this);
	Handler messageHandler = new ProfileMessageHandler(this);
	// -1 until a load answers; then the Result of the profile (0 signed in, -1 not)
	public int loginStatus = -1;
	/**
	 * Kept with the profile state; the code shown never reads or writes it.
	 */
	int lastBalance;
	boolean rechargeNotify;

	/**
	 * Loads the signed-in user's profile; ProfileMessageHandler shows it (message 1).
	 */
	public final void refresh()
	{
		activity.runInBackground(new ProfileLoadTask(this));
	}

	static void setCardInput(BookStore_UserCenter_Profile profile, EditText input)
	{
		profile.inputText = input;
	}

	static EditText getCardInput(BookStore_UserCenter_Profile profile)
	{
		return profile.inputText;
	}

	/**
	 * bindProfile must run first, so noImageMode is current before the gallery rows are rebound.
	 */
	static void updateProfileView(BookStore_UserCenter_Profile profile)
	{
		profile.bindProfile();
		updateRecommendView(profile);
	}

	// The recommend gallery shows the profile's RecommendBookList.
	static void updateRecommendView(BookStore_UserCenter_Profile profile)
	{
		profile.galleryData = profile.profileJson.optJSONArray("RecommendBookList");
		profile.setupGallery();
		// Runs even for a new adapter, so the rows read the fresh galleryData.
		profile.adapter.notifyDataSetChanged();
		// The gallery is shown only when the list has at least one book.
		profile.gallery.setVisibility(profile.galleryData != null && profile.galleryData.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Holds the panel through a WeakReference so a queued message does not keep a discarded view
	 * alive. Message 4 rebinds the profile; other codes are ignored.
	 */
	private  class ProfileHandler extends Handler {

		WeakReference<BookStore_UserCenter_Profile> mPool;
		public ProfileHandler(BookStore_UserCenter_Profile pool)
		{
			mPool = new WeakReference<BookStore_UserCenter_Profile>(pool);
		}
		@Override
		public void handleMessage(Message msg) {
			
			BookStore_UserCenter_Profile home = mPool.get();
			if(home != null)
			{
				switch(msg.what)
				{
					case 4:
					{
						home.bindProfile();
					}
				}
			}
						
		
		}

	}

	
	OnClickListener clickListener = new ClickHandler(this);

	/**
	 * Dispatches clicks by view id to logout, the upgrade, bag, charge, recommend and read-history
	 * screens, the two log screens, or the profile popup.
	 */
	private  class ClickHandler implements OnClickListener {

		BookStore_UserCenter_Profile home;
		public ClickHandler(BookStore_UserCenter_Profile home)
		{
			this.home = home;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{

			case R.id.bookstore_usercenter_logout:
			{
				// After logging out, the title view is switched to its logged-out state.
				activity.logout();
				userCenterTitleView.setLoggedIn(false);
			}
			break;
			case R.id.upgrade:
			{
				 Intent intent = new Intent(activity,UserCenterUpgradeActivity.class);
				 // The upgrade screen gets UserType as the Member extra, or 0 when the key is
				 // absent.
				 intent.putExtra("Member", profileJson.optInt("UserType"));
				 activity.startActivity(intent);
			}
			break;
			case R.id.buy_bag_btn:
			{
				 Intent intent = new Intent(activity,BuyBagActivity.class);
				 activity.startActivity(intent);
			}
			break;
			case R.id.bookstore_usercenter_charge:
			{
				 Intent intent = new Intent(activity,ChargeMainActivity.class);
				 activity.startActivity(intent);
			}
			break;
			case R.id.bookstore_usercenter_chargelog:
			{
				openChargeLog();
			}
			break;
			case R.id.bookstore_usercenter_history:
			{
				openConsumeLog();
			}
			break;
			case R.id.bookstore_usercenter_img:
			{
				showProfilePopup();
			}
			break;
			case R.id.bookstore_gexingtuijian:
			{
				// The full recommendation list opens only when HasMore is 1; a missing key reads
				// as 0, and then nothing happens.
				if(profileJson.optInt("HasMore") ==  1)
				{
					Intent intent = new Intent(activity,BookStore_UserCenter_RecommendActivity.class);
					activity.startActivity(intent);
				}
			}
			break;
			case R.id.usercenter_read_history:
			{
				Intent intent = new Intent(activity,BookStore_UserCenter_ReadHistoryActivity.class);
				activity.startActivity(intent);
			}
			break;

			}
		}

	}


	
	/*
	 * gallery
	 */
	private class GalleryAdapter extends BaseAdapter
	{

		
		@Override
		public int getCount() {
			// With no data the gallery has no rows.
			if(galleryData != null)
			{
				return galleryData.length();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return galleryData;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View v = view;
	        ImageView picture;
	        TextView name;
	        TextView count;
	        
	        if(v == null){
	            v = inflater.inflate(R.layout.bookstore_usercenter_profilehistoryitem, parent, false);
	            // Each child view is stored as a tag under its own id, so a recycled row skips
	            // findViewById.
	            v.setTag(R.id.bookstore_usercenter_img, v.findViewById(R.id.bookstore_usercenter_img));
	            v.setTag(R.id.bookstore_usercenter_name, v.findViewById(R.id.bookstore_usercenter_name));
	            v.setTag(R.id.bookstore_usercenter_count, v.findViewById(R.id.bookstore_usercenter_count));
	            
	        }
	        picture = (ImageView)v.getTag(R.id.bookstore_usercenter_img);
	        name = (TextView)v.getTag(R.id.bookstore_usercenter_name);
	        count = (TextView)v.getTag(R.id.bookstore_usercenter_count);
	        JSONObject item = null;
	        if(galleryData != null)
	        {
		        item = galleryData.optJSONObject(position);
		        if(!noImageMode)
		        	avatarLoader.display(((new FormatUrl()).bookCoverMiddle() + item.optInt("QDBookId") + ".jpg"), picture);
		        name.setText(item.optString("BookName"));
	        }
	        return v;
		}

	}
	


}

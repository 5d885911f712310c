/*
 * Shows a list of units for rent, tracks which ones are checked, and runs the rent flow. loadUnits
 * reuses the unit array already held in the activity's chapterIds, or shows a spinner and hands a
 * BagDataLoader to the activity's background runner. RentUnitViewHandler stores fetched data and
 * calls showUnitList. refreshSelectionInfo recounts the checked units and switches the footer
 * between the rent button and the monthly bag panel. The package's listener, loader and task
 * classes reach this view's private members through the static helpers and send their results back
 * through the shared handler.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.DateFormatter;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.view.GroupExpandableListView;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

public final class RentUnitView extends RelativeLayout
{
	BuyActivity activity;
	LinearLayout contentView;
	ProgressBar progressBar;
	GroupExpandableListView unitList;
	TextView unitInfoText;
	TextView unitCountText;
	TextView unitCountLabel;
	RelativeLayout unitCountLayout;
	LinearLayout monthRentInfoLayout;
	TextView monthBagCountText;
	TextView addMonthPackageButton;
	TextView rentButton;
	TextView bagExpiredTimeText;
	TextView extendBagButton;
	UnitExpandableAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * The first showUnitList call that finds data clears this flag, so the list scrolls to the
	 * activity's current unit only once and later refreshes leave the scroll alone.
	 */
	boolean firstLoad = true;
	/**
	 * refreshSelectionInfo recomputes this from zero on each call, together with totalPrice, which
	 * is the sum of PriceLease over the checked entries.
	 */
	int checkedCount;
	int totalPrice;
	/**
	 * Index in chapterIds of the entry whose UnitId equals the activity's unitId; it keeps its old
	 * value when no entry matches.
	 */
	int selectedIndex;
	/**
	 * getPurchasableUnitIds sets this along with boughtCount, and RentUnitViewHandler reads both
	 * after a rent submission to build its result message.
	 */
	int unboughtCount;
	ImageView bagImage;
	ImageView flyImage;
	int boughtCount;

	/**
	 * The default constructor binds the handler to the looper of the thread that builds this view,
	 * so background work posts its results back to that thread.
	 */
	private Handler handler = new RentUnitViewHandler(this);
	LayoutInflater inflater;
	View.OnClickListener clickListener = new RentBagClickListener(this);
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new BagCheckedChangeListener(this);
	/**
	 * Milliseconds, used by both the scale and the translate parts of the fly animation.
	 */
	private int animDuration = 500;

	public RentUnitView(Context context)
	{
		super(context);

		this.activity = (BuyActivity) context;
		this.inflater = LayoutInflater.from(this.activity);
		this.contentView = ((LinearLayout) this.inflater.inflate(R.layout.rent_unit_view,
				null));
		// -1 is MATCH_PARENT for both width and height, so the inflated layout fills this
		// RelativeLayout.
		addView(this.contentView, -1, -1);
		this.progressBar = ((ProgressBar) findViewById(R.id.buyunit_unitlist_progressbar));
		this.unitList = ((GroupExpandableListView) findViewById(R.id.lstBooklist));
		this.unitInfoText = ((TextView) findViewById(R.id.txtUnitInfo));
		this.unitCountText = ((TextView) findViewById(R.id.txtUnitCount));
		this.unitCountLabel = ((TextView) findViewById(R.id.unitCount));
		this.bagImage = ((ImageView) findViewById(R.id.bag));
		this.unitCountLayout = ((RelativeLayout) findViewById(R.id.unitCountLay));
		this.monthRentInfoLayout = ((LinearLayout) findViewById(R.id.month_rent_info_layout));
		this.monthBagCountText = ((TextView) findViewById(R.id.rent_month_bag_count));
		this.addMonthPackageButton = ((TextView) findViewById(R.id.btnAddMonthPackage));
		this.rentButton = ((TextView) findViewById(R.id.rent_btn));
		this.bagExpiredTimeText = ((TextView) findViewById(R.id.rent_bag_expired_time));
		this.extendBagButton = ((TextView) findViewById(R.id.rent_month_extend_bag_btn));

		// Passing null removes the default expand/collapse arrow on group rows.
		this.unitList.setGroupIndicator(null);

		this.addMonthPackageButton.setOnClickListener(this.clickListener);
		this.rentButton.setOnClickListener(this.clickListener);
		this.extendBagButton.setOnClickListener(this.clickListener);

		this.unitList.setOnGroupClickListener(new UnitGroupClickListener(this));
	}
	
	public final void showUnitList()
	{
		this.progressBar.setVisibility(View.GONE);
		this.unitList.setVisibility(View.VISIBLE);

		// With no unit data the method stops after swapping visibility, so no adapter is created
		// or refreshed.
		if ((this.activity.chapterIds == null) || (this.activity.chapterIds.length() <= 0))
		{
			return;
		}

		if (this.adapter == null)
		{
			this.adapter = new UnitExpandableAdapter(this, (byte) 0);
			this.unitList.setAdapter(this.adapter);
		}
		// Counts must be recomputed before notifyDataSetChanged, and selectedIndex must be set
		// before the first-load setSelection below.
		refreshSelectionInfo();
		this.adapter.notifyDataSetChanged();
		if (this.firstLoad)
		{
			this.firstLoad = false;
			this.unitList.setSelection(this.selectedIndex);
		}
	}
	
	public final void loadUnits()
	{
		// Data the activity already holds is reused; only a null or empty array starts a
		// background fetch.
		if ((this.activity.chapterIds != null) && (this.activity.chapterIds.length() != 0))
		{
			showUnitList();
			return;
		}
		this.progressBar.setVisibility(View.VISIBLE);
		this.unitList.setVisibility(View.GONE);
		this.activity.runInBackground(new BagDataLoader(this));
	}

	/**
	 * Walks every entry once: it records selectedIndex, counts entries whose IsChecked is 1 and
	 * adds their PriceLease, with missing fields read as 0. For example, checked entries priced 10
	 * and 5 plus one unchecked entry give checkedCount 2 and totalPrice 15. A bad entry is logged
	 * and skipped. bagState 0 shows only the rent button; bagState 1 with bag info shows the
	 * monthly bag panel; any other state leaves the footer as it was.
	 */
	private void refreshSelectionInfo()
	{
		this.checkedCount = 0;
		this.totalPrice = 0;

		for (int i = 0; i < activity.chapterIds.length(); i++)
		{
			try
			{
				JSONObject localObject = this.activity.chapterIds.getJSONObject(i);
				if (localObject.optLong("UnitId", 0L) == this.activity.unitId)
				{
					this.selectedIndex = i;
				}
				if (localObject.optInt("IsChecked", 0) == 1)
				{
					this.checkedCount += 1;
					this.totalPrice =(totalPrice + localObject.optInt("PriceLease", 0));
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		
		this.unitCountText.setText(Html.fromHtml("已选："+ "<font color='red'>"+checkedCount+"</font>"+" 册"));
		
		String str1 = "NewUser===" + this.activity.bagState;
		String str2 = "isNoBag===" + this.activity.noBagAvailable;
		if (this.activity.bagState == 0)
		{
			this.monthRentInfoLayout.setVisibility(View.GONE);
			this.addMonthPackageButton.setVisibility(View.GONE);
			this.rentButton.setVisibility(View.VISIBLE);
		}else if (this.activity.bagState == 1 && this.activity.userBagInfo != null)
		{
			this.monthRentInfoLayout.setVisibility(View.VISIBLE);
			this.addMonthPackageButton.setVisibility(View.VISIBLE);
			this.rentButton.setVisibility(View.GONE);
			this.bagExpiredTimeText.setText("到期时间:" + DateFormatter.format(activity.userBagInfo.expiredTime));
			this.monthBagCountText.setText(Html.fromHtml("可用的月租包:"+"<font color='red'>"+activity.userBagInfo.availableBag+"</font>"+"册"));
		}
	}

	//获取所有勾选的单元id
	private StringBuffer getCheckedUnitIds()
	{
		// Each checked UnitId is followed by a comma, so checked units 11 and 12 give "11,12,";
		// with nothing checked the buffer is empty, and an entry without a UnitId is logged and
		// skipped.
		StringBuffer sb = new StringBuffer();
		
		for(int i=0;i<activity.chapterIds.length();i++){
			try
			{
				JSONObject jsonObject = activity.chapterIds.getJSONObject(i);
				if(jsonObject.optInt("IsChecked", 0) == 1)
				{
					sb.append(jsonObject.getString("UnitId")+",");
				}
			}
			catch (Exception localException2)
			{
				localException2.printStackTrace();
			}
		}
		
		return sb;
	}
	
	//获取可以购买的章节ids
	private StringBuffer getPurchasableUnitIds()
	{
		// Reads activity.userBagInfo directly, so it must only be called once bag info has loaded;
		// it also sets boughtCount and unboughtCount.
		int i = 0;
		StringBuffer allCheckedUnitID = new StringBuffer();
		StringBuffer purchasableUnitID = new StringBuffer();
		//拼接所有勾选的单元id
		for(i=0;i<activity.chapterIds.length();i++){
			try
			{
				JSONObject jsonObject = activity.chapterIds.getJSONObject(i);
				if(jsonObject.optInt("IsChecked", 0) == 1)
				{
					// The comma is left off only when the checked entry is the last one in the
					// whole array; split below drops any trailing empty piece.
					if(i== activity.chapterIds.length()-1){
						allCheckedUnitID.append(jsonObject.getString("UnitId"));
					}else{
						allCheckedUnitID.append(jsonObject.getString("UnitId")+",");
					}
				}
			}
			catch (Exception localException2)
			{
				localException2.printStackTrace();
			}
		}
		//得到所有的勾选unitid字符串数组
		String[] allsubUnitStrings = allCheckedUnitID.toString().split(",");
		//判断可以购买的册数是否充足
		if(activity.userBagInfo.availableBag < allsubUnitStrings.length){
			// When checked units outnumber free bags, only the first availableBag ids in list
			// order are kept: ids 11,12,13 with 2 bags give "11,12".
			for(i=0;i<activity.userBagInfo.availableBag;i++){
				if(i==activity.userBagInfo.availableBag-1){
					purchasableUnitID.append(allsubUnitStrings[i]);
				}else{
					purchasableUnitID.append(allsubUnitStrings[i]+",");
				}
			}
		}else{
			// With enough bags, the full checked list is returned as the same buffer object.
			purchasableUnitID = allCheckedUnitID;
		}
		
		// For example, 3 checked units and 2 bags give boughtCount 2 and unboughtCount 1.
		this.unboughtCount = checkedCount - activity.userBagInfo.availableBag;
		this.boughtCount = activity.userBagInfo.availableBag;
		
		String aString = "购买册数:"+boughtCount;
		String bString = "未购买的册数:"+unboughtCount;
		String cString = "勾选的unit:"+allCheckedUnitID.toString();
		String dString = "实际能购买的unit:"+purchasableUnitID.toString();
		
		return purchasableUnitID;
	}
	
	/**
	 * Flies a check mark from the tapped view toward the bag icon while shrinking it. The image is
	 * created and added only once, then reused. Both ends come from window coordinates, offset by
	 * 20 pixels horizontally and 100 pixels upward. The set keeps each child's own interpolator
	 * and does not hold the final frame, and ScaleAnimationListener listens to the translate part.
	 */
	static void playFlyAnimation(RentUnitView rentView,View view){
		//动画相关
		if(rentView.flyImage==null){
			rentView.flyImage = new ImageView(rentView.activity);
			rentView.flyImage.setImageResource(R.drawable.ischeck);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
			rentView.addView(rentView.flyImage,layoutParams);  
			rentView.flyImage.setVisibility(GONE);  
		}
		rentView.flyImage.setVisibility(VISIBLE);  
		// Scales from twice to one fifth of its size around a point 10% in from the image's
		// top-left corner.
		ScaleAnimation scale = new ScaleAnimation( 2.0f, 0.2f, 2.0f, 0.2f,  
			    Animation.RELATIVE_TO_SELF, 0.1f , Animation.RELATIVE_TO_SELF, 0.1f );  
		scale.setDuration(rentView.animDuration);  
		scale.setFillAfter(true);  
		
		int[] loc = new int[2];  
		view.getLocationInWindow(loc);  
		
		int[] loc1 = new int[2];  
		rentView.bagImage.getLocationInWindow(loc1);  
		TranslateAnimation translate = new TranslateAnimation(loc[0]-20, loc1[0]+20,loc[1]-100, loc1[1]-100);  
		translate.setDuration(rentView.animDuration);
		
		  
		AnimationSet animationSet = new AnimationSet(false);  
		animationSet.setFillAfter(false);  
		animationSet.addAnimation(scale);  
		animationSet.addAnimation(translate);                 
		rentView.flyImage.startAnimation(animationSet);  
		translate.setAnimationListener(new ScaleAnimationListener(rentView));  
	}
	
	/**
	 * Shows a cancelable, indeterminate dialog, then passes the request string to a
	 * ChapterListLoader on the activity's background runner; RentUnitViewHandler dismisses the
	 * dialog when a result message arrives.
	 */
	static void submitWithProgress(RentUnitView rentView,String str)
	{
		rentView.progressDialog = ProgressDialog.show(rentView.activity, null,
				"正在提交，请稍候..." + "\n" + rentView.activity.getRandomMotto(), true,
				true);
		rentView.activity.runInBackground(new ChapterListLoader(rentView,str));
	}
	
	/**
	 * These static accessors let the package's listener, loader and task classes reach this view's
	 * private handler, methods and animation duration.
	 */
	static Handler obtainHandler(RentUnitView rentView)
	{
		return rentView.handler;
	}

	static void refreshSelection(RentUnitView rentView)
	{
		rentView.refreshSelectionInfo();
	}

	static StringBuffer fetchCheckedUnitIds(RentUnitView rentView)
	{
		return rentView.getCheckedUnitIds();
	}

	static StringBuffer fetchPurchasableUnitIds(RentUnitView rentView)
	{
		return rentView.getPurchasableUnitIds();
	}

	static int getAnimDuration(RentUnitView rentView)
	{
		return rentView.animDuration;
	}

	public final void postMessage(String paramString, int paramInt)
	{
		// Once the activity is finishing, no ExtendBagDialogTask is queued, so no dialog is built
		// for a closing screen.
		if (!this.activity.isFinishing())
			this.handler.post(new ExtendBagDialogTask(this, paramString, paramInt));
	}

	public final void handleRequestCode(int requestCode)
	{
		// Request codes 107 and 108 both reload the purchase info; any other code is ignored.
		if(requestCode ==108){
			this.activity.loadBuyInfo();
		}else if(requestCode == 107){
			this.activity.loadBuyInfo();
		}
	}

	
}

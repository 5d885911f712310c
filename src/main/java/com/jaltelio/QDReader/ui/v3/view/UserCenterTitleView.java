/*
 * Header of the user center screen. It owns a scan-record view and a profile view, and swaps what
 * the user container holds depending on login state. It starts in a loading state, showing a
 * loading text with a random motto, until refreshContent reveals the content. A one-time setting
 * guide popup is scheduled 500 ms after construction while the stored status is "-1".
 * showSettingGuide writes "0" to that status, so later constructions skip the guide. The back key
 * restores the logged-in content whenever the profile's loginStatus is not -1.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.view.BookStore_UserCenter_Profile;
import com.jaltelio.QDReader_C1460788.R;

public final class UserCenterTitleView extends LinearLayout {
	RelativeLayout titleBar;
	RelativeLayout userContainer;
	LinearLayout loadingLayout;
	LinearLayout settingLayout;
	Button recommendButton;
	ImageView levelImage;
	
	UserCenterActivity activity;
	public ScanRecordView scanRecordView;
	public BookStore_UserCenter_Profile profileView;
	public LinearLayout titleLayout;
	
	/**
	 * A no-argument Handler is bound to the looper of the thread running the constructor; it
	 * delays the guide popup.
	 */
	Handler handler = new UserCenterHandler(this);
	
	/**
	 * One listener is shared by the settings layout and the recommend button.
	 */
	private View.OnClickListener settingClickListener = new UserCenterClickListener(this);
	PopupWindow settingGuidePopup;
	LayoutInflater inflater;
	
	public UserCenterTitleView(UserCenterActivity context)
	{
		super(context);
		activity = context;
		scanRecordView = new ScanRecordView(activity);
		// The profile view receives this header, and scanRecordView is initialized before the
		// profile view is attached to it.
		profileView = new BookStore_UserCenter_Profile(activity, this);
		scanRecordView.init();
		scanRecordView.setProfileView(profileView);

		inflater = LayoutInflater.from(activity);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		titleLayout = (LinearLayout) inflater.inflate(
				R.layout.user_center_title, null);

		this.addView(titleLayout, param);

		titleBar = (RelativeLayout) titleLayout.findViewById(R.id.title);
		
		recommendButton = (Button)titleLayout.findViewById(R.id.btnRecommend);

		userContainer = (RelativeLayout) titleLayout.findViewById(R.id.user_container);
		
		settingLayout = (LinearLayout) titleLayout.findViewById(R.id.usercenter_setting_btn);
		loadingLayout = (LinearLayout) titleLayout.findViewById(R.id.usercenter_loading);
		TextView tvCurrentAction = (TextView) loadingLayout.findViewById(R.id.current_action);
		tvCurrentAction.setText(tvCurrentAction.getText() + "\n" + activity.getRandomMotto());
		
		// Loading stays visible and the user container hidden until refreshContent swaps them.
		userContainer.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		recommendButton.setVisibility(View.GONE);
		
		settingLayout.setOnClickListener(settingClickListener);
		recommendButton.setOnClickListener(settingClickListener);
		
		// the setting guide is shown only while the stored status is still -1
		String settingPopupShowStatus = SettingsStore.getString(activity.getDataAccess(), "SettingSettingGuidePopupWindowStatus", "-1");
		if(Integer.valueOf(settingPopupShowStatus) == -1)
		{
			handler.postDelayed(new SettingGuideRunnable(this), 500);
		}
		
		// Replaces the GONE set above: the recommend button is shown only for a logged-in user.
		if (BaseActivity.isLoggedIn())
			recommendButton.setVisibility(View.VISIBLE);
		else
			recommendButton.setVisibility(View.GONE);
	}
	
	public static void noOp()
	{
		
	}
	
	/**
	 * The status is saved before the popup is built, so the guide is not scheduled again even if
	 * showing fails.
	 */
	public final void showSettingGuide(){
		SettingsStore.putString(activity.getDataAccess(), "SettingSettingGuidePopupWindowStatus", "0");
		View contentView = inflater.inflate(R.layout.bookstore_setting_guide_popwindow, null);
		
		Rect frameRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frameRect);
		// The top padding equals the visible frame's top, pushing the guide content below the
		// status bar area.
		contentView.setPadding(0, frameRect.top, 0, 0);
		
		contentView.setOnTouchListener(new GuidePopupTouchListener(this));

		settingGuidePopup = new PopupWindow(contentView);
		settingGuidePopup.setWidth(LayoutParams.FILL_PARENT);
		settingGuidePopup.setHeight(LayoutParams.FILL_PARENT);
		settingGuidePopup.setFocusable(true);
		settingGuidePopup.setTouchable(true);
		settingGuidePopup.setOutsideTouchable(true);
		settingGuidePopup.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
		// A background drawable is set so that outside touches reach the popup.
		settingGuidePopup.setBackgroundDrawable(new BitmapDrawable());
		try
		{
			// Exceptions from showing the popup are swallowed, leaving no popup while the status
			// stays "0".
			settingGuidePopup.showAtLocation(this, Gravity.CENTER, 0, 20);
			settingGuidePopup.update();
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * Does nothing when the guide was never created; dismiss errors are ignored.
	 */
	public final void dismissSettingGuide(){
		try
		{
			if(settingGuidePopup != null)
				settingGuidePopup.dismiss();
		}
		catch(Exception ex){
			
		}
	}
	
	/**
	 * Switches from the loading state to content, then refreshes the profile and shows the scan
	 * records.
	 */
	public final void refreshContent(){
		userContainer.setVisibility(View.VISIBLE);
		if(loadingLayout != null)
			loadingLayout.setVisibility(View.GONE);
		
		profileView.refresh();
		scanRecordView.show();
	}
	
	public final void openMoreActivity() {
		Intent intent = new Intent(activity, MoreActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Mode 0 shows the scan records; any other value hides them.
	 */
	public final void setScanMode(int mode) {
		if (scanRecordView != null) {
			scanRecordView.mode = mode;
			if (scanRecordView.mode == 0)
				scanRecordView.show();
			else
				scanRecordView.hide();
		}
	}
	
	/**
	 * When logged in, the container holds only scanRecordView. Otherwise a guest profile is
	 * inflated with login prompt text, and the upgrade button and divider are hidden. The level
	 * image is made INVISIBLE, so it keeps its space. Five controls then share one guest listener.
	 */
	public final void setLoggedIn(boolean isLoggedIn){
		if(isLoggedIn)
		{
			userContainer.removeAllViews();
			userContainer.addView(scanRecordView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}
		else
		{
			userContainer.removeAllViews();
			inflater = LayoutInflater.from(activity);
			LinearLayout loginLayout = (LinearLayout) inflater.inflate(R.layout.bookstore_usercenter_profile_xml, null);
			TextView nickname = (TextView) loginLayout.findViewById(R.id.bookstore_usercenter_nickname);
			nickname.setText("尚未登录起点账户");
			Button logoutButton = (Button) loginLayout.findViewById(R.id.bookstore_usercenter_logout);
			logoutButton.setText("点击登录");
			levelImage = (ImageView) loginLayout.findViewById(R.id.bookstore_usercenter_level);
			
			Button upgradeButton = (Button) loginLayout.findViewById(R.id.upgrade);
			upgradeButton.setVisibility(View.GONE);
			LinearLayout llBookshelfMetaDivider = (LinearLayout) loginLayout.findViewById(R.id.list_title);
			llBookshelfMetaDivider.setVisibility(View.GONE);
			levelImage.setVisibility(View.INVISIBLE);
			
			TextView charge = (TextView) loginLayout.findViewById(R.id.bookstore_usercenter_charge);
			TextView chargeLog = (TextView) loginLayout.findViewById(R.id.bookstore_usercenter_chargelog);
			TextView reading = (TextView) loginLayout.findViewById(R.id.bookstore_usercenter_history);
			TextView buyBag = (TextView)loginLayout.findViewById(R.id.buy_bag_btn);
			
			userContainer.addView(loginLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			
			LoginGuestClickListener loginGuestListener = new LoginGuestClickListener(this);
			charge.setOnClickListener(loginGuestListener);
			chargeLog.setOnClickListener(loginGuestListener);
			reading.setOnClickListener(loginGuestListener);
			logoutButton.setOnClickListener(loginGuestListener);
			buyBag.setOnClickListener(loginGuestListener);
		}
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		// Back is always consumed here, even when loginStatus is already -1 and nothing changes.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(profileView.loginStatus != -1){
				setLoggedIn(true);
				profileView.loginStatus = -1;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

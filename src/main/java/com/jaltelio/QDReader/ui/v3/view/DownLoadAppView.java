/*
 * Banner view that inflates the app-download layout and decides its own visibility. It uses the
 * user's balance, remote config values and the stored count of app launches. The whole view is
 * clickable through one listener. updateCpaVisibility must be called to apply the rules, and it
 * sends a show event at most once per instance.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.core.ReadStateChecker;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

public class DownLoadAppView extends RelativeLayout {
	BaseActivity activity;
	String sourceId;
	boolean cpaShown;
	
	private void setupClickListener() {
		RelativeLayout layout = this;
		layout.setOnClickListener(new DownLoadAppClickListener(this));
	}
	
	@SuppressWarnings("deprecation")
	public DownLoadAppView(Context context) {
		super(context);
		activity = (BaseActivity) context;

		// Fills the parent's width and wraps the inflated content's height.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout startDownLoad = (RelativeLayout) LayoutInflater.from(
				activity).inflate(R.layout.download_app_view, null);
		this.addView(startDownLoad, param);	
		
		setupClickListener();
	}

	@SuppressWarnings("deprecation")
	public DownLoadAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BaseActivity) context;
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout startDownLoad = (RelativeLayout) LayoutInflater.from(
				activity).inflate(R.layout.download_app_view, null);
		this.addView(startDownLoad, param);		

		setupClickListener();
	}

	/**
	 * Decides visibility from three config values. A value of "999" always shows the banner. A
	 * value of "1" shows it only when the balance is at or below the threshold. Either case is
	 * then hidden if the app has been opened fewer times than the configured count.
	 */
	public final void updateCpaVisibility(String source) {
		sourceId = source;
		ReadStateChecker readStateChecker = new ReadStateChecker(activity);
		
		int ownBalance = 0;
		int balance = activity.app.balance;
		// A cached balance of -1 means it has not been loaded yet. It is fetched and written back
		// to activity.app so that later calls reuse it.
		if (balance == -1)
		{
			ownBalance = readStateChecker.getBalanceValue();
			activity.app.balance = ownBalance;
		}
		else
		{
			ownBalance = balance;
		}
		
		String enableBalance = readStateChecker.getConfigValue("EnableCPABalanceValue");
		// A missing or empty threshold stays 0, so only a balance of 0 or less qualifies.
		int balanceValue = 0;
		if (enableBalance != null && enableBalance.length() > 0){
			balanceValue = Integer.valueOf(enableBalance);
		}

		String enableCpa = readStateChecker.getConfigValue("EnableCPA");
		// Example: EnableCPA "1", threshold 100 and balance 50 shows the banner; a balance of 150
		// hides it.
		if(enableCpa != null && "1".equals(enableCpa) && ownBalance <= balanceValue)
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.GONE);
		// Overrides the balance check, even after the banner was set GONE above.
		if("999".equalsIgnoreCase(enableCpa))
			setVisibility(View.VISIBLE);
		
		if(getVisibility() == View.VISIBLE)
		{
			String startCount = SettingsStore.getString(activity.getDataAccess(), "SettingOpenAppTimes", "0");
			int c = Integer.parseInt(startCount);
			String enableStartCount = readStateChecker.getConfigValue("EnableCPAStartTimes");
			
			// Defaults to 3 launches; an unparsable config value also leaves 3.
			int value = 3;
			if (enableStartCount != null && enableStartCount.length() > 0){
				
				try {
					value = Integer.valueOf(enableStartCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Example: 2 recorded launches against a threshold of 3 hides the banner.
			if(c < value)
				setVisibility(View.GONE);
		}
		
//		CPA=999，常驻显示；CPA=1，且余额不高于配置，才显示；其他情况不显示；开启应用次数未达配置（默认3次）时不显示
		
		if(getVisibility() == View.VISIBLE && !cpaShown)
		{
			activity.trackEvent(sourceId, "", "", "CPAShow", "", String.valueOf(activity.app.getQDUserId()));
			cpaShown = true;
		}
	}
}

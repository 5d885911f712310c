/*
 * Shows a VIP upgrade popup. The constructor inflates the layout, loads a web page into its
 * WebView and shows a blocking loading dialog while ProfileLoadTask runs in the background.
 * showUpgrading opens a progress dialog and runs UpgradeFetchTask, which posts its JSON reply to
 * handler as a message with what 1. showResult reads the result field and sets the upgrade
 * button's colour, text and clickability from its Result code. The helper objects share
 * progressDialog, loadingDialog, apiHelper and result, so result must be set before showResult
 * runs.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_UserCenter_Profile;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class FullPopupView extends LinearLayout {
	BaseActivity activity;
	public LinearLayout view;
	LinearLayout.LayoutParams params;
	LayoutInflater inflater;
	ImageView cancelImage;
	WebView webView;
	LinearLayout chargeLayout;
	LinearLayout updateLayout;
	TextView chargeText;
	TextView updateText;
    public ProgressDialog progressDialog;
    public ProgressDialog loadingDialog;
	AdHelper apiHelper;
	BookStore_UserCenter_Profile profile;
	JSONObject profileData;
    JSONObject result;
    long lastTime = 0;
    long lastRequestTime = 0;

	public FullPopupView(Context context,BookStore_UserCenter_Profile profile) {
		super(context);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		this.activity = (BaseActivity) context;
		this.profile = profile;
		inflater = LayoutInflater.from(activity);
		view = (LinearLayout)inflater.inflate(R.layout.vip_upgrade_layout, null);
	    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    this.addView(view, params);
	    cancelImage = (ImageView) view.findViewById(R.id.cancel_img);
	    webView = (WebView) view.findViewById(R.id.vip_upgrade_webview);
	    webView.loadUrl("http://api.reader.example/VipUpgrade.htm");
	    chargeLayout = (LinearLayout) view.findViewById(R.id.charge_layout);
	    updateLayout = (LinearLayout) view.findViewById(R.id.update_layout);
	    chargeText=(TextView) view.findViewById(R.id.charge_text);
	    updateText=(TextView) view.findViewById(R.id.update_text);
	    
	    // The profile's JSON is taken as it stands at construction time.
	    profileData = this.profile.profileJson;
	    
	    // Nothing has assigned loadingDialog yet inside the constructor, so it is null here and
	    // this branch always runs.
	    if (loadingDialog == null || !loadingDialog.isShowing()) {
			// The dialog is indeterminate and not cancelable, so the back key cannot dismiss it.
			loadingDialog = ProgressDialog.show(activity, null, "正在加载数据，请稍候...\n" + activity.getRandomMotto(), true, false);
			if (apiHelper == null)
				apiHelper = new AdHelper(activity);
			activity.runInBackground(new ProfileLoadTask(this));
		}

	    // Field initializers run before the constructor body, so clickListener is already built
	    // when it is attached to these three views.
	    chargeLayout.setOnClickListener(clickListener);
	    updateLayout.setOnClickListener(clickListener);
	    cancelImage.setOnClickListener(clickListener);
	}
	
	public final void showResult(){
		try {
			int result_code = result.getInt("Result");
	        String Message = result.getString("Message");
	        // Result 0 and every code other than -8 give the same orange, clickable button. Only
	        // -8 greys it out and disables clicks, and the server Message is shown in all cases.
	        if (result_code == 0) {
	        	 updateLayout.setBackgroundColor(activity.getResources().getColor(R.color.deep_orange));
	        	 updateText.setText(Message);
	        	 updateLayout.setClickable(true);
	        }else if(result_code == -8){
	        	updateLayout.setBackgroundColor(activity.getResources().getColor(R.color.gray));
	        	updateText.setText(Message);
	        	updateLayout.setClickable(false);
	        }else{
	        	updateLayout.setBackgroundColor(activity.getResources().getColor(R.color.deep_orange));
	        	updateText.setText(Message);
	        	updateLayout.setClickable(true);
	        }
	        
		} catch (JSONException e) {
			// If the Result or Message key is missing, control lands here and the button keeps its
			// previous state.
			e.printStackTrace();
		}
        
	}
	
	/**
	 * 用户升级查询
	 *
	 */
	static void showUpgrading(final FullPopupView popup) {
		// The check stops a second tap from starting another request while the previous progress
		// dialog is still showing.
		if (popup.progressDialog == null || !popup.progressDialog.isShowing()) {
			popup.progressDialog = ProgressDialog.show(popup.activity, null, "正在升级，请稍候...\n" + popup.activity.getRandomMotto(), true, false);
			if (popup.apiHelper == null)
				popup.apiHelper = new AdHelper(popup.activity);
			popup.activity.runInBackground(new UpgradeFetchTask(popup));
			popup.activity.trackEvent("VIPDialog", "", "", "GetUpgrade", "", popup.activity.app.statPageId);
			
		}
	}
	    
	   private OnClickListener clickListener = new PopupClickListener(this);

	   Handler handler = new UpgradeHandler(this);
}

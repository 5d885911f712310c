/*
 * Shows a game recharge screen. onCreate binds the views, shows the loading bar, creates the
 * handler and then runs OrderInfoLoader in the background. parseRechargeInfo fills the game, area,
 * account and balance labels and appends one RechargeItem per entry of the Money array to
 * priceItems. That list is the same object passed to RechargeDialog, so the dialog sees items
 * added after it was built. buildRechargeUrl makes the request address from appId and areaId.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRechargeActivity extends GameBaseActivity {
	
	private Context context;
	
	private Button payButton;
	
	/**
	 * This list is shared with the dialog, so it must be changed in place and never replaced.
	 */
	private List priceItems = new ArrayList();
	
	private RechargeDialog dialog;
	
	private TextView gameNameText;
	
	private TextView areaNameText;
	
	private TextView accountsNumText;
	
	private TextView qiDianBiText;
	
	private LinearLayout checkChargeNumLayout;
	
	/**
	 * appId and areaId stay "1" in this code and are used only to build the URL.
	 */
	private String appId = "1";
	
	private String areaId = "1";
	
	private LinearLayout loadingBar;
	
	private TextView goldBiText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 隐藏标题栏
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.game_recharge_layout);
		context = this;
		payButton = (Button)findViewById(R.id.payBtn);
		loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
		
		gameNameText = (TextView)findViewById(R.id.checkChargeProduct);
		areaNameText = (TextView)findViewById(R.id.checkChargeGameArea);
		accountsNumText =(TextView)findViewById(R.id.accountsNum);
		qiDianBiText = (TextView)findViewById(R.id.qiDianBiNum);
		goldBiText = (TextView) findViewById(R.id.goldBiText);
		checkChargeNumLayout = (LinearLayout)findViewById(R.id.checkChargeNum);
		
		// The bar is visible while the order info loads.
		loadingBar.setVisibility(View.VISIBLE);
		// The handler must exist before the loader can answer.
		handler = new GameRechargeHandler(this);
		((BaseActivity)context).runInBackground(new OrderInfoLoader(this));
		
		// The dialog is built before any price items exist and relies on the shared list reference
		// to show them later.
		dialog = new RechargeDialog(context, priceItems);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setItemSelectListener(new ChargeItemSelectListener(this));
		payButton.setOnClickListener(new ChargeButtonListener(this));
		checkChargeNumLayout.setOnClickListener(new PayDialogListener(this));
	
	}
	
	/**
	 * This is null until onCreate assigns it, so getHandler returns null before then.
	 */
	private Handler handler;

	// Accessors for the listener and task classes of this screen.
	static Button getPayButton(GameRechargeActivity activity) {
		return activity.payButton;
	}

	static Context getContext(GameRechargeActivity activity) {
		return activity.context;
	}

	static List getPriceItems(GameRechargeActivity activity) {
		return activity.priceItems;
	}

	static TextView getGoldBiText(GameRechargeActivity activity) {
		return activity.goldBiText;
	}

	static TextView getQiDianBiText(GameRechargeActivity activity) {
		return activity.qiDianBiText;
	}

	static RechargeDialog getDialog(GameRechargeActivity activity) {
		return activity.dialog;
	}

	static LinearLayout getLoadingBar(GameRechargeActivity activity) {
		return activity.loadingBar;
	}

	static Handler getHandler(GameRechargeActivity activity) {
		return activity.handler;
	}

	static String buildRechargeUrl(GameRechargeActivity activity) {
		return activity.buildRechargeUrl();
	}

	static void parseRechargeInfo(GameRechargeActivity activity, JSONObject obj) {
		activity.parseRechargeInfo(obj);
	}
	
	/**
	 * Any missing key or wrong type throws JSONException, which is only printed. Labels set and
	 * items added before the failure stay as they are.
	 */
	private void parseRechargeInfo(JSONObject obj) {
		try {
			JSONObject data = obj.getJSONObject("Data");
			String gameName = data.getString("gameName");
			gameNameText.setText(gameName);
			String gameAreaName = data.getString("gameAreaName");
			areaNameText.setText(gameAreaName);
			String userName = data.getString("userName");
			accountsNumText.setText(userName);
			String userBalance = data.getString("userBlance");
			qiDianBiText.setText(userBalance);
			JSONArray moneys = data.getJSONArray("Money");
			int index;
			// Each call appends items, so parsing a second response would duplicate entries in
			// priceItems.
			for (index = 0; index < moneys.length(); index++) {
				JSONObject money = moneys.getJSONObject(index);
				RechargeItem ri = new RechargeItem(this);
				String price = money.getString("Price");
				ri.setAmount(price);
				String recharge = money.getString("ReChageValue");
				ri.setLabel(recharge);
				priceItems.add(ri);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * With the default fields the query ends in appId=1&areaid=1. The values are appended as is,
	 * and the two parameter names differ in case.
	 */
	private String buildRechargeUrl() {
		StringBuilder url = new StringBuilder();
		url.append("http://api.example/GameArea/GetGameReChageInfo.ashx?")
		.append("appId=").append(appId).append("&areaid=").append(areaId);
		
		return url.toString();
	}

}

/*
 * Carrier SMS top-up screen. onCreate picks a channel code from the "key" extra, builds the query
 * URL and runs UnicomChargeLoadTask in the background; showGoodsList then fills the spinner and
 * price from goodsArray. requestGoods builds a trade URL from channelId and serviceId for
 * UnicomChargeInfoTask. Payment goes through openSmsApp, which prefills the SMS composer, or
 * sendChargeSms, which sends directly. Both need phoneNumber and smsContent, which neither method
 * sets. loadingLayout is shown while loading or sending and hidden once goods or the composer
 * appear.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.NoticeInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnicomCdmaMessageChargeActivity extends BaseActivity {

	public String intentUrl;
	public String payKey;
	TextView priceText;
	TextView titleText;
	public TextView currentActionText;
	Button payButton;
	Button backButton;
	Spinner goodsSpinner;

	LayoutInflater inflater;
	
	/**
	 * One of these two codes is chosen as channelId by payKey.
	 */
	public final String unicomChannelCode = "5556";
	public final String telecomChannelCode = "9165";
	
	/**
	 * Request code 0; the message goes to phoneNumber with smsContent as the prefilled body.
	 */
	public final void openSmsApp() {
		loadingLayout.setVisibility(View.GONE);
		Uri uri = Uri.parse("smsto:" + this.phoneNumber); 
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("sms_body", smsContent);
		startActivityForResult(intent, 0);
	}

	String channelId;
	String phoneNumber;
	String smsContent;
	String channelName;
	String queryUrl;
	String tradeUrl;
	String serviceUrl;
	String serviceId;
	JSONArray goodsArray;
	int selectedIndex;

	/**
	 * serviceId must be set first, since string concatenation turns a null into the text "null".
	 */
	static void requestGoods(UnicomCdmaMessageChargeActivity activity) {
		activity.tradeUrl = "http://api.example/HuaJianPay/Trade.ashx?a=c&apptype=" + activity.channelId + "&serviceId=" + activity.serviceId;
		activity.runInBackground(new UnicomChargeInfoTask(activity));
	}

	// fills the goods spinner from the loaded goods array
	static void showGoodsList(UnicomCdmaMessageChargeActivity activity) {
		activity.loadingLayout.setVisibility(View.GONE);
		for (int i = 0; i < activity.goodsArray.length(); i++) {
			JSONObject object = activity.goodsArray.optJSONObject(i);
			NoticeInfo goods = new NoticeInfo();
			goods.serviceId = object.optString("ServiceId");
			goods.amount = object.optInt("Amount");
			goods.display = object.optString("Display");
			activity.goodsNames.add(goods.serviceId);
			activity.goodsAmounts.add(Integer.valueOf(goods.amount));
			activity.goodsDisplays.add(goods.display);
			activity.goodsItems.add(goods);
		}
		ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.goodsDisplays);
		activity.goodsSpinner.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.goodsSpinner.setSelection(0);
		activity.priceText.setText(Html.fromHtml("充值书币: <font color='red'>"
				+ activity.goodsAmounts.get(0) + "</font>书币"));
	}

	/**
	 * Confirm runs UnicomChargeRetryListener; cancel has no listener and only dismisses the
	 * dialog.
	 */
	public final void showConfirmDialog(String title, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(0);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton("确认", new UnicomChargeRetryListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be set before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.message_charge_layout);

		intentUrl = getIntent().getStringExtra("url");
		payKey = getIntent().getStringExtra("key");
		inflater = LayoutInflater.from(this);

		backButton = (Button) findViewById(R.id.back);

		goodsSpinner = (Spinner) findViewById(R.id.goods_spinner);

		loadingLayout = (LinearLayout) findViewById(R.id.charge_loading);
		// Stays visible until showGoodsList or openSmsApp hides it.
		loadingLayout.setVisibility(View.VISIBLE);

		currentActionText = (TextView) findViewById(R.id.current_action);
		currentActionText.setText(currentActionText.getText() + "\n" + getRandomMotto());

		payButton = (Button) findViewById(R.id.pay);
		priceText = (TextView) findViewById(R.id.price);
		titleText = (TextView) findViewById(R.id.set_title);

		// payKey must not be null. If it matches neither key, channelId stays null and the query
		// URL ends in "null".
		if (payKey.equalsIgnoreCase("g_3_shengpay_ct10000sms")) {
			channelId = telecomChannelCode;
			titleText.setText("电信充值");
		} else if (payKey.equalsIgnoreCase("g_3_shengpay_chinaunicom")) {
			channelId = unicomChannelCode;
			titleText.setText("联通充值");
		}

		backButton.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);

		// Built after channelId is chosen, since it embeds that value.
		queryUrl = "http://api.example/HuaJianPay/Trade.ashx?a=g&apptype=" + channelId;
		runInBackground(new UnicomChargeLoadTask(this));

		goodsSpinner.setOnItemSelectedListener(new UnicomChargeSpinnerListener(this));
	}

	/**
	 * These fields are set when the activity is constructed, before onCreate; one click listener
	 * serves both buttons.
	 */
	View.OnClickListener clickListener = new UnicomChargeClickListener(this);
	LinearLayout loadingLayout;

	Handler handler = new UnicomChargeHandler(this);

	/**
	 * Parallel lists of service ids, amounts, display labels and NoticeInfo objects, filled
	 * together by showGoodsList.
	 */
	ArrayList goodsNames = new ArrayList();
	ArrayList goodsAmounts = new ArrayList();
	ArrayList goodsDisplays = new ArrayList();
	ArrayList goodsItems = new ArrayList();

	public final void sendChargeSms() {

		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Devices with no phone radio only get a toast; nothing is sent.
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			Toast.makeText(this, "该设备不能发送短信",Toast.LENGTH_SHORT).show();
		}else {
			loadingLayout.setVisibility(View.VISIBLE);
			
			//短信管理器
			SmsManager smsManager=SmsManager.getDefault();
			//拆分短信内容(当短信长度超出长度时)
			List<String> divideContents=smsManager.divideMessage(smsContent);
			
			// Every part shares this one sent intent, so a body split into several parts can
			// trigger the sent broadcast once per part.
			PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SENT_SMS_ACTION"), PendingIntent.FLAG_IMMUTABLE);
			
			for (String string : divideContents) {
				//发送短信
				smsManager.sendTextMessage(phoneNumber, null, string, sentPI, null);
			}
			
			//注册发送广播
			registerReceiver(new UnicomSmsSentReceiver(this), new IntentFilter("SENT_SMS_ACTION"));
		}
	}
}

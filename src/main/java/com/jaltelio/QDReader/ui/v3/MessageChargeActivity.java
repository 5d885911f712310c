/*
 * Runs a charge-by-phone purchase screen. onCreate wires the back and pay buttons to one click
 * listener, sets the goods list URL and starts MessageChargeLoadTask. loadGoods then splits the
 * fetched goodsArray into parallel lists and fills the spinner. The selection listener and pay
 * button feed goodsId and the typed mobile number into submitCharge, which builds payUrl and runs
 * MessageChargeOrderTask in the background.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.NoticeInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageChargeActivity extends BaseActivity {

	/* 点击事件处理句柄*/
	Handler handler = new MessageChargeHandler(this);
	//商品
	JSONArray goodsArray;
	/**手机号*/
	String mobileNum;
	/**商品ID*/
	String goodsId;
	/**商品列表*/
	ArrayList goodsNames = new ArrayList();
	/**
	 * These lists are filled in the same order, so one index points at the same item in each, and
	 * the spinner position matches it.
	 */
	ArrayList goodsAmounts = new ArrayList();
	ArrayList goodsLabels = new ArrayList();
	ArrayList goodsList = new ArrayList();
	//当前选项
	int selectedIndex;

	//url
	String baseUrl;
	String goodsUrl;
	String tradeUrl;
	String payUrl;


	LayoutInflater inflater;  
	Button payButton;
	Button backButton;
	EditText mobileInput;
	TextView priceText;
	Spinner goodsSpinner;

	View.OnClickListener clickListener = new MessageChargeClickListener(this);


	/**
	 * 提交购买
	 */
	static void submitCharge(MessageChargeActivity activity) {
		activity.mobileNum=activity.mobileInput.getText().toString();
		// Does nothing until a goods item has been chosen; an empty number only shows a toast and
		// sends nothing.
		if(activity.goodsId != null){
			if(activity.mobileNum != null && !activity.mobileNum.equals(""))
			{
				// Both values are URL-encoded, so a typed space becomes + and a character like &
				// cannot add extra parameters.
				activity.payUrl ="http://pay.reader.example/Umpay/Trade.ashx?a=c&goodsId="+encodeParam(activity.goodsId)+"&mobileid="+encodeParam(activity.mobileNum);
				activity.runInBackground(new MessageChargeOrderTask(activity));
			}else{
				Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * 对 URL 参数值进行编码
	 */
	private static String encodeParam(String value) {
		try {
			// UTF-8 is a charset every Java platform must support, so the catch branch is not
			// expected to run; if it did, it would rethrow unchecked.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 加载商品
	 */
	static void loadGoods(MessageChargeActivity activity) {

		// Each goods entry is stored in a NoticeInfo whose url, type and title fields carry
		// GoodsId, Amount and Display.
		for (int i = 0; i < activity.goodsArray.length(); i++) {
			JSONObject item = activity.goodsArray.optJSONObject(i);
			NoticeInfo noticeInfo = new NoticeInfo();
			noticeInfo.url = item.optString("GoodsId");
			noticeInfo.type =item.optInt("Amount");
			noticeInfo.title=item.optString("Display");
			activity.goodsNames.add(noticeInfo.url);
			activity.goodsAmounts.add(noticeInfo.type);
			activity.goodsLabels.add(noticeInfo.title);
			activity.goodsList.add(noticeInfo);
		}

		//添加列表
		ArrayAdapter arrayAdapter = new ArrayAdapter(activity,android.R.layout.simple_spinner_item,activity.goodsLabels);		
		// The spinner shows the Display labels. goodsArray must hold at least one entry, because
		// the first Amount is shown straight away.
		activity.goodsSpinner.setAdapter(arrayAdapter);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.goodsSpinner.setSelection(0);
		// Shows the first item's Amount in red, matching the spinner's initial selection at index
		// 0.
		activity.priceText.setText(Html.fromHtml("充值起点币: <font color='red'>" + activity.goodsAmounts.get(0) + "</font>起点币"));

	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 取消标题  */
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		/* 始终隐藏输入法  */
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		/* 强制非全屏显示  */
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);   
		/* 显示内容部分  */
		setContentView(R.layout.message_charge_layout);

		inflater = LayoutInflater.from(this);
		/* 初始化控件  */
		backButton = (Button) this.findViewById(R.id.back);
		mobileInput = (EditText) this.findViewById(R.id.mobileNum);
		mobileInput.setVisibility(View.VISIBLE);
		goodsSpinner=(Spinner)this.findViewById(R.id.goods_spinner);
		payButton = (Button) this.findViewById(R.id.pay);
		priceText = (TextView) this.findViewById(R.id.price);

		backButton.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);
		baseUrl="http://pay.reader.example/Umpay/Trade.ashx?a=g";
		runInBackground(new MessageChargeLoadTask(this));
		goodsSpinner.setOnItemSelectedListener(new GoodsSelectListener(this));

	}

}

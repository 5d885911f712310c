/*
 * Builds the carrier-billing charge screen: a charge list whose header holds six fixed-amount
 * buttons. The constructor writes the pay codes for those amounts to the "paycode" preferences,
 * sets the app info on the Purchase singleton and initializes it with the purchase listener. If
 * initialization fails, the activity finishes. Button taps go through ChargeButtonClickListener,
 * which reads the codes back and places orders. productCode, orderId and purchase are static, so
 * they are shared by every instance. load fetches the list goods in the background and applies
 * them on the UI thread.
 */
package com.jaltelio.QDReader.IAP;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.model.ProductInfo;
import com.jaltelio.QDReader.ui.IAPActivity;
import com.jaltelio.QDReader.ui.MessageHelper;
import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader_C1460788.R;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IapView extends LinearLayout {
	/**
	 * Set by the click listeners and read by placeOrder.
	 */
	private static String productCode;
	private static String orderId;

	/**
	 * Assigned only in the constructor. placeOrder called before any IapView exists fails inside
	 * its try and returns null.
	 */
	public static Purchase purchase;
	private IAPPurchaseListener purchaseListener;
	LayoutInflater inflater;
	IAPActivity activity;
	IAP_ChargeView_List chargeList;
	LinearLayout headerView;
	private LinearLayout onePointFiveButton;
	private LinearLayout threeYuanButton;
	private LinearLayout fourPointFiveButton;
	private LinearLayout sevenPointFiveButton;
	private LinearLayout fifteenYuanButton;
	private LinearLayout thirtyYuanButton;
	MessageHelper toaster;

	static void setOrderId(String orderId) {
		IapView.orderId = orderId;
	}

	static IAPPurchaseListener getPurchaseListener(IapView layout) {
		return layout.purchaseListener;
	}

	/**
	 * Returns null when order throws; the exception is only printed.
	 */
	public static String placeOrder(Context context, OnPurchaseListener listener) {
		String orderId = null;
		try {
			orderId = purchase.order(context, productCode, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderId;
	}

	/**
	 * Returns null if the key was never saved.
	 */
	static String getSavedCode(IapView layout, String key) {
		SharedPreferences paycode = layout.activity.getSharedPreferences(
				"paycode", Context.MODE_PRIVATE);
		return paycode.getString(key, null);
	}

	static void setProductCode(String productCode) {
		IapView.productCode = productCode;
	}

	public IapView(Context context) {
		super(context);
		// The context must be an IAPActivity, or the cast throws.
		this.activity = (IAPActivity) context;
		this.toaster = new MessageHelper();

		this.chargeList = new IAP_ChargeView_List(activity);
		// Back reference so the list's item-click listener can set the product code.
		this.chargeList.iapView = this;
		LayoutParams chargeListParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(chargeList, chargeListParams);

		inflater = LayoutInflater.from(activity);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.mobile_charge_headerview, null);
		// The header takes list position 0, which is why item clicks subtract one.
		chargeList.listView.addHeaderView(headerView);

		IAPOrderRequest orderRequest = new IAPOrderRequest(activity);
		SharedPreferences payCodePreferences = activity.getSharedPreferences(
				"paycode", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = payCodePreferences.edit();
		prefEditor.putString("ONE POINT FIVE", "YOUR_PAYCODE_01");
		prefEditor.putString("THREE", "YOUR_PAYCODE_02");
		prefEditor.putString("FOUR POINT FIVE", "YOUR_PAYCODE_03");
		prefEditor.putString("SEVEN POINT FIVE", "YOUR_PAYCODE_04");
		prefEditor.putString("FIFTEEN", "YOUR_PAYCODE_05");
		prefEditor.putString("THIRTY", "YOUR_PAYCODE_06");
		// commit writes synchronously, so the codes are in place before any button can be tapped.
		prefEditor.commit();

		purchaseListener = new IAPPurchaseListener(activity, orderRequest);
		purchase = Purchase.getInstance();

		// A failure here is only logged, and init is still attempted.
		try {
			purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// If init throws, a toast is shown and the activity is finished. The rest of the
			// constructor still runs and wires the buttons.
			purchase.init(activity, purchaseListener);
		} catch (Exception e) {
			toaster.show(activity, "抱歉，您的设备暂不支持移动话费充值", 2000);
			activity.finish();
		}

		onePointFiveButton = (LinearLayout) headerView
				.findViewById(R.id.one_point_five_yuan_btn);
		threeYuanButton = (LinearLayout) headerView
				.findViewById(R.id.three_yuan_btn);
		fourPointFiveButton = (LinearLayout) headerView
				.findViewById(R.id.four_point_five_yuan_btn);
		sevenPointFiveButton = (LinearLayout) headerView
				.findViewById(R.id.seven_point_five_yuan_btn);
		fifteenYuanButton = (LinearLayout) headerView
				.findViewById(R.id.fifteen_yuan_btn);
		thirtyYuanButton = (LinearLayout) headerView
				.findViewById(R.id.thirty_yuan_btn);

		ChargeButtonClickListener buttonListener = new ChargeButtonClickListener(
				this);

		onePointFiveButton.setOnClickListener(buttonListener);
		threeYuanButton.setOnClickListener(buttonListener);
		fourPointFiveButton.setOnClickListener(buttonListener);
		sevenPointFiveButton.setOnClickListener(buttonListener);
		fifteenYuanButton.setOnClickListener(buttonListener);
		thirtyYuanButton.setOnClickListener(buttonListener);
	}

	public final void refresh() {
		chargeList.refresh();
	}

	/** Loads the carrier charge goods ({Data: [{Name, Amount, Type, PayCode}]}) into the list. */
	public final void load() {
		// The network call runs through the activity's runInBackground. post queues the UI update
		// on this view's thread.
		activity.runInBackground(() -> {
			JSONObject json = NetworkUtil.getJson(activity, "http://api.reader.example/api/GetIapGoods.ashx");
			// A failed request gives a null JSON object, and goods is then null, so the loop adds
			// nothing.
			JSONArray goods = json == null ? null : json.optJSONArray("Data");
			ArrayList items = new ArrayList();
			for (int i = 0; goods != null && i < goods.length(); i++) {
				ProductInfo product = new ProductInfo();
				product.name = goods.optJSONObject(i).optString("Name");
				// Amount is stored in sort and PayCode in cover, the fields ChargeLogAdapter and
				// ChargeItemClickListener read.
				product.sort = goods.optJSONObject(i).optInt("Amount");
				product.type = goods.optJSONObject(i).optInt("Type");
				product.cover = goods.optJSONObject(i).optString("PayCode");
				items.add(product);
			}
			post(() -> {
				// Even on failure the list is replaced, possibly with an empty one, and the
				// loading indicator is dismissed.
				if (json == null) {
					toaster.show(activity, "联网失败，请检查网络", 2000);
				}
				chargeList.chargeItems = items;
				refresh();
				activity.dismissLoading();
			});
		});
	}
}

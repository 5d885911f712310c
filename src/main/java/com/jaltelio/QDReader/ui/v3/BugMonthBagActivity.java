/*
 * Loads the bag offer in the background, then, on the UI thread, adds one radio button per plan,
 * each tagged with its plan JSON. Picking and buying run through helper classes that use the
 * static accessors here. getSelectedPlan finds the checked plan, and buyMonthBag shows a progress
 * dialog and starts BugMonthBagPurchaseTask. Error text reaches the screen through the handler,
 * which is created on the UI thread.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Buying a month bag: the bag types on sale with their prices against the user's balance. A plan
 * with AddAmount extends the current bag; a short balance leads to charging.
 */
public class BugMonthBagActivity extends BaseActivity {
	boolean needCharge;
	/**
	 * Taken from the offer's Balance field, or 0 if that field is absent.
	 */
	int balance;
	/**
	 * Radio buttons in the order of the server's plan list. Each one's tag is its plan JSONObject.
	 */
	ArrayList radioButtons = new ArrayList();
	ProgressDialog progressDialog;
	TextView requiredText;
	TextView balanceText;
	TextView tipText;
	TextView chargeButton;
	private Handler handler = new BugMonthBagHandler(this);

	static Handler getHandler(BugMonthBagActivity activity) {
		return activity.handler;
	}

	/**
	 * Returns the first checked button's plan, or null if none is checked or no plans were loaded.
	 */
	static JSONObject getSelectedPlan(BugMonthBagActivity activity) {
		for (int i = 0; i < activity.radioButtons.size(); i++) {
			RadioButton radioButton = (RadioButton) activity.radioButtons.get(i);
			if (radioButton.isChecked()) {
				return (JSONObject) radioButton.getTag();
			}
		}
		return null;
	}

	static void buyMonthBag(BugMonthBagActivity activity, int actionType, int typeId) {
		// The dialog is indeterminate and cancelable. It is stored in the field so that other code
		// can close it when the task ends.
		activity.progressDialog = ProgressDialog.show(activity, null, "正在提交，请稍候...\n" + activity.getRandomMotto(), true, true);
		activity.runInBackground(new BugMonthBagPurchaseTask(activity, actionType, typeId));
	}

	final void showError(String message) {
		// Nothing is posted once the activity is finishing, so no message appears on a closing
		// screen.
		if (!isFinishing()) {
			handler.post(new BugMonthBagMessageRunnable(this, message));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rent_month_activity);
		requiredText = (TextView) findViewById(R.id.rent_price);
		balanceText = (TextView) findViewById(R.id.rent_balance);
		tipText = (TextView) findViewById(R.id.rent_other);
		chargeButton = (TextView) findViewById(R.id.rent_ok_btn);
		chargeButton.setOnClickListener(new BugMonthBagClickListener(this));
		findViewById(R.id.rent_cancel_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		runInBackground(new Runnable() {
			public void run() {
				// The network call runs off the UI thread. Its result is handed back through
				// runOnUiThread, because showPlans touches views.
				final JSONObject json = new AdHelper(BugMonthBagActivity.this).fetchBagInfo();
				runOnUiThread(new Runnable() {
					public void run() {
						showPlans(json == null ? null : json.optJSONObject("Data"));
					}
				});
			}
		});
	}

	private void showPlans(JSONObject data) {
		// Both a failed request and an answer without "Data" end here with a failure toast.
		if (data == null) {
			toastHelper.show(this, "加载失败，请检查网络", 1);
			return;
		}
		balance = data.optInt("Balance");
		JSONArray plans = data.optJSONArray("UserUnitBagBuyTypeList");
		TableLayout table = (TableLayout) findViewById(R.id.tableBuyNewBag);
		MonthBagRadioClickListener radioListener = new MonthBagRadioClickListener(this);
		// A missing plan list simply adds no rows.
		for (int i = 0; plans != null && i < plans.length(); i++) {
			JSONObject plan = plans.optJSONObject(i);
			RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.rent_month_radio, null);
			// Integer division drops the cents, so a Price of 1550 shows as 15. Amount is shown
			// unchanged.
			radioButton.setText(Html.fromHtml("<font color='red'>" + plan.optInt("Price") / 100 + "</font>元月租包 (<font color='red'>"
					+ plan.optInt("Amount") + "</font>册)"));
			radioButton.setTag(plan);
			radioButton.setOnClickListener(radioListener);
			TableRow row = new TableRow(this);
			row.addView(radioButton);
			table.addView(row);
			radioButtons.add(radioButton);
		}
	}
}

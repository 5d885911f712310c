/*
 * Collects an amount, typed or set by one of four preset buttons, together with a card number and
 * password. The text watcher reacts to amount changes, and the setters store the amount, points
 * label and charge label used when submitting. submit checks the inputs, builds the card order URL
 * and runs the request in the background, then toasts the server's Message or a network failure.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.common.AdHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Charging with a prepaid card: the card's amount, typed or picked from four presets, its number
 * and password; the order goes to the pay server, whose answer is shown.
 */
public class DepositCardChargeActivity extends BaseActivity implements View.OnClickListener {
	EditText amountEdit;
	TextView pointsText;
	TextView amountText;
	Button optionButton1;
	Button optionButton2;
	Button optionButton3;
	Button optionButton4;
	private EditText cardNumberEdit;
	private EditText cardPasswordEdit;
	/**
	 * Stays null until setAmount is called, and submit refuses to send while it is null.
	 */
	private String amount;
	private String pointsLabel;
	private String chargeLabel;

	/**
	 * The screen holds the order it shows.
	 */
	static DepositCardChargeActivity getPresenter(DepositCardChargeActivity activity) {
		// Returns the same activity instance, so callers reach these setters directly.
		return activity;
	}

	final void setPointsText(String text) {
		pointsLabel = text;
	}

	final void setAmount(String value) {
		amount = value;
	}

	final void setChargeText(String text) {
		chargeLabel = text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deposit_card_charge);
		amountEdit = (EditText) findViewById(R.id.amount);
		pointsText = (TextView) findViewById(R.id.points);
		amountText = (TextView) findViewById(R.id.price);
		cardNumberEdit = (EditText) findViewById(R.id.card_number);
		cardPasswordEdit = (EditText) findViewById(R.id.card_password);
		optionButton1 = (Button) findViewById(R.id.option1);
		optionButton2 = (Button) findViewById(R.id.option2);
		optionButton3 = (Button) findViewById(R.id.option3);
		optionButton4 = (Button) findViewById(R.id.option4);
		amountEdit.addTextChangedListener(new DepositChargeTextWatcher(this));
		// All six views share this activity as their listener, and onClick sorts them by id.
		for (View view : new View[] { optionButton1, optionButton2, optionButton3, optionButton4,
				findViewById(R.id.back), findViewById(R.id.pay) }) {
			view.setOnClickListener(this);
		}
	}

	public final void onClick(View view) {
		if (view.getId() == R.id.back) {
			finish();
		} else if (view.getId() == R.id.pay) {
			submit();
		} else {
			// a preset's label is its amount; the watcher clears the marks, so this one is set after
			amountEdit.setText(((Button) view).getText());
			view.setBackgroundResource(R.drawable.add_sort_btn_selected);
		}
	}

	private void submit() {
		final String number = cardNumberEdit.getText().toString();
		final String password = cardPasswordEdit.getText().toString();
		// Both the typed text and the stored amount must be present, since the field can be
		// non-empty before setAmount has run.
		if (amountEdit.getText().length() == 0 || amount == null) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
		} else if (number.length() == 0 || password.length() == 0) {
			Toast.makeText(this, "请输入充值卡号和密码", Toast.LENGTH_SHORT).show();
		} else {
			// The card number and password are URL-encoded. The amount is inserted as setAmount
			// stored it.
			final String url = "http://pay.reader.example/Card/Trade.ashx?a=c&amount=" + amount + "&cardNo="
					+ URLEncoder.encode(number) + "&cardPwd=" + URLEncoder.encode(password);
			toastHelper.show(this, "正在提交" + chargeLabel + "(" + pointsLabel + ")", 0);
			runInBackground(new Runnable() {
				public void run() {
					// The request runs on the background thread, and its answer, or its absence,
					// picks the message.
					final JSONObject answer = new AdHelper(DepositCardChargeActivity.this).requestJson(url, "UTF-8");
					toastHelper.show(DepositCardChargeActivity.this,
							answer == null ? "提交失败，请检查网络" : answer.optString("Message"), 1);
				}
			});
		}
	}
}

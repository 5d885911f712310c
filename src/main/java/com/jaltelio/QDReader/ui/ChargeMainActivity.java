/*
 * Lists the charge modes stored in Charge.json under the app's data path and opens a screen for
 * the one tapped. onCreate sets up the back button and the list, logs the open with the intent's
 * Source extra, and starts ChargeModeListTask in the background. onChargeLoaded parses the file's
 * Data array into modes, fills the list with each mode's Name and hides the loading view. The
 * loader and onItemClick share the modes field: a row's position is its index in modes, so a click
 * depends on onChargeLoaded having set it.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaltelio.QDReader.ui.v3.DepositCardChargeActivity;
import com.jaltelio.QDReader.ui.v3.MessageChargeActivity;
import com.jaltelio.QDReader.ui.v3.UnicomCdmaMessageChargeActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The charge modes the server offers (RechargeModeList, cached as Charge.json). A tap opens the
 * mode's screen by its Key: the carrier SMS keys, "sms" (pay by phone), "iap" (carrier billing),
 * "card" (deposit card); any other key opens its Url as a web charge page.
 */
public class ChargeMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	Handler handler = new ChargeHandler(this);
	ListView modeList;
	View loadingView;
	JSONArray modes;

	static void onChargeLoaded(ChargeMainActivity activity) {
		try {
			File file = new File(activity.app.getStorage().getDataPath() + "Charge.json");
			// The whole file is read as UTF-8 and only its Data array is kept. A missing file, bad
			// JSON or an absent Data array goes to the catch, which leaves the list empty and the
			// loading view showing.
			activity.modes = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getJSONArray("Data");
			ArrayList names = new ArrayList();
			for (int i = 0; i < activity.modes.length(); i++) {
				// optString gives an empty row for a mode without a Name rather than skipping it,
				// so row positions stay in step with indexes in modes.
				names.add(activity.modes.getJSONObject(i).optString("Name"));
			}
			activity.modeList.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, names));
			activity.loadingView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		JSONObject mode = modes.optJSONObject(position);
		String key = mode.optString("Key");
		Intent intent = new Intent();
		// Keys are compared ignoring case. The two carrier keys pass key and url under lower-case
		// extra names, while the fallback passes Url with a capital letter.
		if (key.equalsIgnoreCase("g_3_shengpay_ct10000sms") || key.equalsIgnoreCase("g_3_shengpay_chinaunicom")) {
			intent.setClass(this, UnicomCdmaMessageChargeActivity.class);
			intent.putExtra("key", key);
			intent.putExtra("url", mode.optString("Url"));
		} else if (key.equalsIgnoreCase("sms")) {
			intent.setClass(this, MessageChargeActivity.class);
		} else if (key.equalsIgnoreCase("iap")) {
			intent.setClass(this, IAPActivity.class);
		} else if (key.equalsIgnoreCase("card")) {
			intent.setClass(this, DepositCardChargeActivity.class);
		} else {
			intent.setClass(this, ChargeActivity.class);
			intent.putExtra("Url", mode.optString("Url"));
		}
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.charge_main);
		findViewById(R.id.charge_back).setOnClickListener(new ChargeMainBackClickListener(this));
		loadingView = findViewById(R.id.charge_loading);
		modeList = (ListView) findViewById(R.id.charge_list);
		modeList.setOnItemClickListener(this);
		trackEvent("Charge", "", "", "OpenCharge", "", getIntent().getStringExtra("Source"));
		runInBackground(new ChargeModeListTask(this));
	}
}

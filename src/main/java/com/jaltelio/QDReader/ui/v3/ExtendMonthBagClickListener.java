package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

/**
 * Back closes the extend screen. OK extends the bag to the picked size, or opens charging when
 * the balance is short of its price.
 */
final class ExtendMonthBagClickListener implements View.OnClickListener {
	final ExtendMonthBagActivity activity;

	ExtendMonthBagClickListener(ExtendMonthBagActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (view.getId() == R.id.extend_month_bag_back) {
			activity.finish();
			return;
		}
		JSONObject option = ExtendMonthBagActivity.getCheckedOption(activity);
		if (option == null) {
			Toast.makeText(activity, "请选择扩容的月租包", Toast.LENGTH_SHORT).show();
		} else if (activity.balance < option.optInt("Price", 0)) {
			Intent intent = new Intent(activity, ChargeMainActivity.class);
			intent.putExtra("Source", "BuyChapter");
			activity.startActivity(intent);
		} else {
			ExtendMonthBagActivity.submitExtend(activity, option.optInt("TypeId", 0), option.optInt("Amount", 0));
		}
	}
}

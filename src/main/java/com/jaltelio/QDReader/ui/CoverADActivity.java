package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;

import com.jaltelio.QDReader_C1460788.R;

/**
 * The cover shown on a first run. After three seconds the intro tour follows; skip goes straight
 * to the main screen.
 */
public class CoverADActivity extends BaseActivity {
	Context context;
	CountDownTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cover_ad);
		context = this;
		findViewById(R.id.cover_skip).setOnClickListener(new CoverAdSkipListener(this));
		countDownTimer = new CoverCountDown(this);
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Opens the intro tour when the cover's time is up.
	 */
	static final class CoverCountDown extends CountDownTimer {
		final CoverADActivity activity;

		CoverCountDown(CoverADActivity activity) {
			super(3000L, 1000L);
			this.activity = activity;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			activity.startActivity(new Intent(activity, IntroActivity.class));
			activity.finish();
		}
	}
}

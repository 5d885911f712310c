package com.jaltelio.QDReader.ui;

import com.snda.payment.sdk.callback.PaymentCallback;

/**
 * The single-activity main screen's payment SDK callback.
 */
final class PaymentResultListener implements PaymentCallback {
	PaymentResultListener(MainActivity activity) {
	}
}

package com.jaltelio.QDReader.ui;

/**
 * The main screen's listener for the payment SDK's results.
 */
final class ServiceCallback implements com.snda.payment.sdk.callback.PaymentCallback {
	ServiceCallback(MainGroupActivity activity) {
	}
}

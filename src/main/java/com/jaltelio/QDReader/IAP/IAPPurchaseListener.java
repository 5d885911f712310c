package com.jaltelio.QDReader.IAP;

import com.jaltelio.QDReader.ui.IAPActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

/**
 * The carrier billing SDK's answers: each finished order goes to the server, which says whether it
 * was paid.
 */
final class IAPPurchaseListener implements OnPurchaseListener {
	private final IAPOrderRequest orderRequest;

	IAPPurchaseListener(IAPActivity activity, IAPOrderRequest orderRequest) {
		this.orderRequest = orderRequest;
	}

	@Override
	public void onInitFinish(int code) {
	}

	@Override
	public void onBillingFinish(int code, HashMap result) {
		Object orderId = result == null ? null : result.get("OrderId");
		orderRequest.send(orderId == null ? "" : orderId.toString(), code);
	}
}

// Stand-in for the payment SDK (com.snda.payment), which no registry serves: only the members the app calls.
package com.snda.payment.sdk.callback;

/**
 * Stand-in for the payment SDK's result callback. The app only holds one; no payment is ever
 * made here, so nothing calls it.
 */
public interface PaymentCallback {
}

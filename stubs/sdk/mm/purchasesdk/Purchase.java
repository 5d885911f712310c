// Stand-in for the carrier billing SDK (mm.purchasesdk), which no registry serves: only the members the app calls.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the carrier billing SDK: it starts, takes orders and answers each one unpaid
 * (code UNPAID, with the order id under "OrderId"). The listener hears on the main thread.
 */
public final class Purchase {
	public static final int INIT_OK = 100;
	public static final int UNPAID = 401;

	private static Purchase instance;
	private int orders;

	public static synchronized Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public String order(Context context, String payCode, final OnPurchaseListener listener) {
		final String orderId = payCode + "-" + (++orders);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				HashMap result = new HashMap();
				result.put("OrderId", orderId);
				listener.onBillingFinish(UNPAID, result);
			}
		});
		return orderId;
	}
}

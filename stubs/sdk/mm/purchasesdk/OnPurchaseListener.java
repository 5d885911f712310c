// Stand-in for the carrier billing SDK (mm.purchasesdk), which no registry serves: only the members the app calls.
package mm.purchasesdk;

import java.util.HashMap;

/** Stand-in for the carrier billing SDK's listener. */
public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);
}

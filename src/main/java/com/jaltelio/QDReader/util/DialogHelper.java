package com.jaltelio.QDReader.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Closes dialogs and popups that may already be gone or whose window has left, without throwing.
 */
public final class DialogHelper {

	public static void dismiss(DialogInterface dialog) {
		if (dialog == null || (dialog instanceof Dialog && !((Dialog) dialog).isShowing())) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismiss(PopupWindow popup) {
		if (popup == null || !popup.isShowing()) {
			return;
		}
		try {
			popup.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showNetworkError(Context context) {
		Toast.makeText(context, "联网失败，请检查网络", Toast.LENGTH_SHORT).show();
	}
}

// Stand-in for the login SDK (com.snda), which no registry serves: only the members the app calls.
package com.snda.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Stand-in for the login SDK's entry points: the SIM checks for mobile login, and the login token,
 * made from the account name and a digest of account and password: "&lt;base64url account&gt;.&lt;digest&gt;".
 */
public final class SNDAAPI {
	public static String getImsi(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean hasSimCard(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** Null when the account name or the password is empty. */
	public static String token(String account, String password) {
		if (account == null || account.trim().length() == 0 || password == null || password.length() == 0)
			return null;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
				.digest((account + ":" + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < 8; i++)
				hex.append(String.format("%02x", digest[i]));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(account.trim().getBytes(StandardCharsets.UTF_8))
				+ "." + hex;
		} catch (Exception e) {
			return null;
		}
	}
}

package com.jaltelio.QDReader.cpa;

import android.app.Activity;

/**
 * Stand-in for the app-install (CPA) tracking helper the main screen creates: it tracks nothing.
 */
public class CpaHelper {
	public CpaHelper(Activity activity) {
	}
}

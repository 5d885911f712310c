/*
 * One callback, which ViewHelper.setCallback invokes at once.
 */
package com.jaltelio.QDReader.util;

public interface TransitionListener {
	void onFinishAnimation();
}

/*
 * Groups the three text views of one charge row: its time, value and notice.
 */
package com.jaltelio.QDReader.IAP;

import android.widget.TextView;

final class ChargeLogHolder {
	TextView time;
	TextView value;
	TextView notice;
}

package com.jaltelio.QDReader.ui;

/**
 * Told which item of a RechargeDialog was chosen.
 */
interface ItemSelectListener {
	void onItemSelected(int position);
}

package com.jaltelio.QDReader.ui.v3;

/**
 * The day-rent choice of the rent screen, which is no month bag of the server's list.
 */
final class RentBagItem {
	int amount;
	int months;
	String title;
	int price;

	RentBagItem(RentMonthActivity activity) {
	}
}

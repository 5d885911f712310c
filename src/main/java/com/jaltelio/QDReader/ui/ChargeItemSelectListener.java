/*
 * Reacts to a pick in the recharge price list. It shows the picked label in the getGoldBiText
 * field and strips the label's suffix to get a price. It then compares that price with the number
 * in the getQiDianBiText field and sets the pay button's text, which ChargeButtonListener reads to
 * decide between ordering and topping up.
 */
package com.jaltelio.QDReader.ui;

final class ChargeItemSelectListener implements ItemSelectListener {

	ChargeItemSelectListener(GameRechargeActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(int position) {
		GameRechargeActivity.getGoldBiText(activity).setText(((RechargeItem) GameRechargeActivity.getPriceItems(activity).get(position)).getLabel());
		String price = ((RechargeItem) GameRechargeActivity.getPriceItems(activity).get(position)).getLabel();
		// the label ends with a three-character unit suffix
		price = price.substring(0, price.length() - 3);
		// For example, a label of 500 plus its suffix gives 500. A balance of 600 sets the pay-now
		// label, while 400 sets the other label, which ChargeButtonListener turns into a top-up.
		if (Integer.parseInt(GameRechargeActivity.getQiDianBiText(activity).getText().toString()) >= Integer.parseInt(price))
			GameRechargeActivity.getPayButton(activity).setText("立即支付");
		else
			GameRechargeActivity.getPayButton(activity).setText("充值");
	}

	final GameRechargeActivity activity;
}

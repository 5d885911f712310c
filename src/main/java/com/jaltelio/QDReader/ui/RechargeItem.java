/*
 * Holds one recharge choice. Its label is shown in the price list and parsed for its price by
 * ChargeItemSelectListener, and it also keeps an amount and the owning activity.
 */
package com.jaltelio.QDReader.ui;

public final class RechargeItem {

    final GameRechargeActivity activity;
	private String amount;
    private String label;

    public RechargeItem(GameRechargeActivity activity) {
        this.activity = activity;
    }

    public final void setLabel(String label) {
        this.label = label;
    }


    public final String getLabel() {
        return label;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

}

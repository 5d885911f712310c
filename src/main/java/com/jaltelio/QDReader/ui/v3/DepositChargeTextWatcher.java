/*
 * Keeps the deposit-card charge screen in step with the typed amount. Each change multiplies the
 * amount by 100 to get coins, writes that figure into two labels, and passes the amount and coin
 * texts to the presenter. It also resets the four preset buttons to their unselected drawable.
 * After the change, any text starting with zero is cleared.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.jaltelio.QDReader_C1460788.R;

final class DepositChargeTextWatcher implements TextWatcher {
	final DepositCardChargeActivity activity;

	DepositChargeTextWatcher( DepositCardChargeActivity depositcardchargeactivity ) {
		activity = depositcardchargeactivity;
	}

	@Override
	public final void afterTextChanged( Editable editable ) {
		// onTextChanged runs before this, so an entry like 05 is first parsed as 5, then cleared
		// here, and the clear fires onTextChanged again with an empty field.
		String s = editable.toString();
		// An amount must not start with a zero
		if ( s.startsWith( "0" ) ) {
			editable.clear();
		}
	}

	@Override
	public final void beforeTextChanged( CharSequence charsequence, int i, int j,
			int k ) {
	}

	@Override
	public final void onTextChanged( CharSequence charsequence, int i, int j,
			int k ) {
		// The field is read directly rather than from the callback's arguments; an empty field
		// only resets the points label and leaves the presenter as it was.
		String s = activity.amountEdit.getText()
				.toString();
		if ( s == null || "".equals( s ) ) {
			activity.pointsText.setText( "充值起点币:" );
			return;
		}
		// For example, typing 50 gives 5000, which goes into both labels and both presenter texts.
		int l = Integer.parseInt( s ) * 100;
		activity.pointsText.setText( Html
				.fromHtml( "充值起点币: <font color='red'>" + l + "</font>起点币" ) );
		activity.amountText.setText( Html
				.fromHtml( "充值金额: <font color='red'>" + l + "</font>起点币" ) );
		DepositCardChargeActivity.getPresenter( activity )
				.setPointsText( String.valueOf( l ) + "点" );
		DepositCardChargeActivity.getPresenter( activity ).setAmount( s );
		DepositCardChargeActivity.getPresenter( activity ).setChargeText(
				String.valueOf( l ) + "起点币" );
		// A typed amount deselects the preset amount buttons
		activity.optionButton1.setBackgroundResource( R.drawable.add_sort_btn );
		activity.optionButton2.setBackgroundResource( R.drawable.add_sort_btn );
		activity.optionButton3.setBackgroundResource( R.drawable.add_sort_btn );
		activity.optionButton4.setBackgroundResource( R.drawable.add_sort_btn );
	}
}

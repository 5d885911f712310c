/*
 * Makes the month-bag options act as one exclusive group. A click resets every radio button in the
 * activity's list to the unselected background, then marks the clicked one as selected. The
 * option's JSON data is read from the clicked button's tag, and its price is shown next to the
 * activity's balance. needCharge, the tip text and the charge button label are then set by whether
 * the balance covers the price.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

final class MonthBagRadioClickListener implements View.OnClickListener {
	final BugMonthBagActivity activity;

	MonthBagRadioClickListener( BugMonthBagActivity bugmonthbagactivity ) {
		activity = bugmonthbagactivity;
	}

	@Override
	public final void onClick( View view ) {
		// Reset every option before marking the clicked one
		for ( int i = 0; i < activity.radioButtons.size(); i++ ) {
			RadioButton radiobutton1 = (RadioButton) activity.radioButtons.get( i );
			radiobutton1.setChecked( false );
			radiobutton1
					.setBackgroundDrawable( activity.getResources()
							.getDrawable( R.drawable.v3_rent_month_radio_bg_unselect ) );
			// Padding is applied again after each background change, because setting a background
			// drawable can replace the view's padding with the drawable's own; the wider 40dp left
			// inset is kept this way.
			radiobutton1.setPadding(
					activity.dpToPx( 40F ),
					activity.dpToPx( 5F ),
					activity.dpToPx( 5F ),
					activity.dpToPx( 5F ) );
		}

		RadioButton radiobutton = (RadioButton) view;
		if ( radiobutton.isChecked() )
			radiobutton.setChecked( false );
		else
			radiobutton.setChecked( true );
		radiobutton
				.setBackgroundDrawable( activity.getResources()
						.getDrawable( R.drawable.v3_rent_month_radio_bg_selected ) );
		radiobutton
				.setPadding(
						activity.dpToPx( 40F ),
						activity.dpToPx( 5F ),
						activity.dpToPx( 5F ),
						activity.dpToPx( 5F ) );
		JSONObject jsonobject = (JSONObject) radiobutton.getTag();
		if ( jsonobject.has( "AddAmount" ) ) {
			activity.requiredText.setText( Html
					.fromHtml( "所需：<font color='red'>"
							+ jsonobject.optInt( "Price", 0 ) + "</font> 点" ) );
			activity.balanceText.setText( Html
					.fromHtml( "余额：<font color='red'>"
							+ activity.balance + "</font> 点" ) );
		} else {
			activity.requiredText.setText( Html
					.fromHtml( "所需：<font color='red'>"
							+ jsonobject.optInt( "Price", 0 ) + "</font> 点" ) );
			activity.balanceText.setText( Html
					.fromHtml( "余额：<font color='red'>"
							+ activity.balance + "</font> 点" ) );
		}
		// A missing Price counts as 0. For example, balance 80 against price 100 sets needCharge
		// and shows the top-up tip, while balance 100 against price 100 passes.
		if ( activity.balance < jsonobject.optInt( "Price", 0 ) ) {
			activity.needCharge = true;
			activity.tipText.setVisibility( View.VISIBLE );
			activity.tipText.setText( "起点币不足,请先充值" );
			activity.chargeButton.setText( "充值" );
		} else {
			activity.needCharge = false;
			activity.tipText.setVisibility( View.GONE );
			activity.chargeButton.setText( "确定" );
		}
	}
}

/*
 * Closes ChargeMainActivity when the view with id charge_back is clicked; clicks from any other
 * view id are ignored.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class ChargeMainBackClickListener
    implements android.view.View.OnClickListener
{
    final ChargeMainActivity activity;

    ChargeMainBackClickListener(ChargeMainActivity chargeMainActivity)
    {
        super();
        activity = chargeMainActivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.charge_back: 
        	activity.finish();
            break;
        default:
        	return;
        }
    }
}

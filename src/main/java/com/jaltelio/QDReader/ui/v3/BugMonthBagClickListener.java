/*
 * Handles the buy button of the month-bag screen. If the activity says a charge is needed, it
 * opens the charge screen with source BuyChapter and closes itself. Otherwise it reads the
 * selected plan and starts a purchase with an action type and the plan's type id.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;

import org.json.JSONObject;

final class BugMonthBagClickListener
	implements View.OnClickListener
{

	BugMonthBagClickListener(BugMonthBagActivity bugMonthbagActivity)
	{
		activity = bugMonthbagActivity;
	}

	public final void onClick(View view)
	{
		if (activity.needCharge){
			Intent localIntent = new Intent(activity, ChargeMainActivity.class);
			localIntent.putExtra("Source", "BuyChapter");
		    activity.startActivity(localIntent);
		    activity.finish();
			
		}else{
			JSONObject localJSONObject = BugMonthBagActivity.getSelectedPlan(activity);
	        if (localJSONObject != null) {
	        	boolean isBuy = false;
	        	// A plan that carries AddAmount gives action type 2 (extend), and any other plan
	        	// gives 1 (buy).
	        	if(localJSONObject.has("AddAmount"))
	        		isBuy = true;
	    		
	            int typeId = localJSONObject.optInt("TypeId", 0);
	            // 1 buys a month bag, 2 extends one
	            int actionType = isBuy ? 2 : 1;
	            
	            String actionText = "ActionType:" + actionType;
	            // A plan without TypeId reads as 0, and then no purchase is started.
	            if(typeId != 0)
	            	BugMonthBagActivity.buyMonthBag(activity, actionType, typeId);
	        }
		}
	}

	final BugMonthBagActivity activity;
}

/*
 * Routes clicks inside an AdView by the clicked view's id. The close id hides the view, and the
 * text id opens DailyReadingActivity. Id 999 closes the ad through the activity's tracker, then
 * clears and hides the view. Any other id is read as an index into adView.adJsonArray.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.DailyReadingActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONException;
import org.json.JSONObject;

final class AdViewClickListener implements View.OnClickListener{
	
	final AdView adView;
	
	AdViewClickListener(AdView adView) {
		
		this.adView = adView;
	}
	
	public final void onClick(View view) {
		
		Intent intent;
		if (view.getId() == R.id.noticepush_close) {
			adView.setVisibility(View.GONE);
		} else if (view.getId() == R.id.noticepush_text){
			intent = new Intent();
			intent.setClass(adView.activity, DailyReadingActivity.class);
			adView.activity.startActivity(intent);
			
		} else if (view.getId() == 999) {
            adView.activity.adTracker.closeAd(adView.adContainer);
            adView.removeAllViews();
            adView.setVisibility(View.GONE);
        }
		else {
			try {
				// The view id must equal the ad's position in the array; an id out of range throws
				// JSONException, which is only logged.
				JSONObject jsonObject = adView.adJsonArray.getJSONObject(view.getId());
				adView.showAd(jsonObject);
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
		}
	}
}

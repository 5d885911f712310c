/*
 * Routes taps on the complete-book page's five images: the first four open a HotBookActivity for
 * the matching entry of owner.bannerJson, and the fifth opens BuyBagActivity for a result. The
 * four banner branches differ only in the bannerJson index, 0 to 3. Each builds the content URL
 * from the entry's Id, stores it in owner.moreUrl, passes it with the name and description as
 * extras, then records a CompleteView event.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.BuyBagActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader_C1460788.R;

final class HotBookClickListener implements View.OnClickListener {

	HotBookClickListener(CompleteBookView completeBookView) {
		owner = completeBookView;
	}

	@Override
	public final void onClick(View view1) {
		int vouchid = 0;
		String vouchname = null;
		String description = null;
		Intent i;
		// Views with any other id match no case and do nothing.
		switch (view1.getId()) {
		case R.id.image1:
			// bannerJson must hold an object at this index; optJSONObject returns null otherwise
			// and the next call throws. A missing Id gives 0.
			vouchid = owner.bannerJson.optJSONObject(0).optInt("Id");
			vouchname = owner.bannerJson.optJSONObject(0).optString("Name");
			description = owner.bannerJson.optJSONObject(0).optString("Description");
			// Each banner click overwrites owner.moreUrl. For example, Id 12 gives a URL
			// ending in sid=12.
			owner.moreUrl = "http://api.novelstore.example/BookStoreAPI/GetVouchSpeciaContent.ashx?sid="+vouchid;
			// Extra keys are case-sensitive strings, so whatever reads them must use description
			// in lowercase and the other keys capitalised.
			i = new Intent(owner.activity,HotBookActivity.class);
			i.putExtra("URL", owner.moreUrl);
			i.putExtra("Title", vouchname);
			i.putExtra("Source", "BookStore");
			i.putExtra("description",description);
			owner.activity.startActivity(i);
			// The banner name goes in the fourth tracking argument, empty strings fill the unused
			// slots, and the channel comes from the app.
			owner.activity.trackEvent("CompleteView", "", "", vouchname, "",owner.activity.app.channel);
			break;
		// Same steps as image1, reading bannerJson entry 1; image3 and image4 use entries 2 and 3,
		// so each banner tap needs bannerJson to hold an object at its index.
		case R.id.image2:
			vouchid = owner.bannerJson.optJSONObject(1).optInt("Id");
			vouchname = owner.bannerJson.optJSONObject(1).optString("Name");
			description = owner.bannerJson.optJSONObject(1).optString("Description");
			owner.moreUrl = "http://api.novelstore.example/BookStoreAPI/GetVouchSpeciaContent.ashx?sid="+vouchid;
			i = new Intent(owner.activity,HotBookActivity.class);
			i.putExtra("URL", owner.moreUrl);
			i.putExtra("Title", vouchname);
			i.putExtra("description",description);
			i.putExtra("Source", "BookStore");
			owner.activity.startActivity(i);
			owner.activity.trackEvent("CompleteView", "", "", vouchname, "",owner.activity.app.channel);
			break;
		case R.id.image3:
			vouchid = owner.bannerJson.optJSONObject(2).optInt("Id");
			vouchname = owner.bannerJson.optJSONObject(2).optString("Name");
			description = owner.bannerJson.optJSONObject(2).optString("Description");
			owner.moreUrl = "http://api.novelstore.example/BookStoreAPI/GetVouchSpeciaContent.ashx?sid="+vouchid;
			i = new Intent(owner.activity,HotBookActivity.class);
			i.putExtra("URL", owner.moreUrl);
			i.putExtra("Title", vouchname);
			i.putExtra("description",description);
			i.putExtra("Source", "BookStore");
			owner.activity.startActivity(i);
			owner.activity.trackEvent("CompleteView", "", "", vouchname, "",owner.activity.app.channel);
			break;
		case R.id.image4:
			vouchid = owner.bannerJson.optJSONObject(3).optInt("Id");
			vouchname = owner.bannerJson.optJSONObject(3).optString("Name");
			description = owner.bannerJson.optJSONObject(3).optString("Description");
			owner.moreUrl = "http://api.novelstore.example/BookStoreAPI/GetVouchSpeciaContent.ashx?sid="+vouchid;
			i = new Intent(owner.activity,HotBookActivity.class);
			i.putExtra("URL", owner.moreUrl);
			i.putExtra("description",description);
			i.putExtra("Title", vouchname);
			i.putExtra("Source", "BookStore");
			owner.activity.startActivity(i);
			owner.activity.trackEvent("CompleteView", "", "", vouchname, "",owner.activity.app.channel);
			break;
		// Opens BuyBagActivity at screen index 0 with ShowBook as the source, instead of a banner
		// page.
		case R.id.image5:
			Intent intent = new Intent();
			intent.setClass(owner.activity, BuyBagActivity.class);
			intent.putExtra("Source", "ShowBook");
			intent.putExtra("DefaultScreenIndex", 0);
			// The result returns to owner.activity with request code 1111, which its result
			// handling has to match.
			owner.activity.startActivityForResult(intent, 1111);
			owner.activity.trackEvent("CompleteView", "", "", "BuyBag", "",owner.activity.app.channel);
			break;
		}
		
	}

	final CompleteBookView owner;
}

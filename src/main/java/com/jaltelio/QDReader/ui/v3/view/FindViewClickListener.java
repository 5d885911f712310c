/*
 * Maps each entry of the find page to the screen it opens. Most ids only choose an activity class,
 * which is started with no extras after the switch. The hot list builds its own intent, and the
 * banner reuses the banner item listener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.QDGameActivity;
import com.jaltelio.QDReader.ui.DailyReadingActivity;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.v3.ShakeActivity;
import com.jaltelio.QDReader_C1460788.R;

/**
 * The entries of the find page, each opening its screen; the banner picture opens the first
 * banner.
 */
final class FindViewClickListener implements View.OnClickListener {
	final FindView findView;

	FindViewClickListener(FindView findView) {
		this.findView = findView;
	}

	public final void onClick(View view) {
		Class<?> target = null;
		switch (view.getId()) {
		case R.id.layout1:
			target = ShakeActivity.class;
			break;
		case R.id.layout2:
			target = QDGameActivity.class;
			break;
		case R.id.layout3:
			target = DailyReadingActivity.class;
			break;
		case R.id.layout4:
			target = AllFinishedBookActivity.class;
			break;
		case R.id.layout5:
			target = FilterActivity.class;
			break;
		case R.id.layout6:
			target = SearchMainActivity.class;
			break;
		case R.id.layout7:
			Intent intent = new Intent(findView.activity, HotBookActivity.class);
			// The hot list needs its list address, title and source as extras, so it is started
			// here and target stays null.
			intent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=129");
			intent.putExtra("Title", "热门推荐");
			intent.putExtra("Source", "BookStore");
			findView.activity.startActivity(intent);
			break;
		case R.id.find_banner:
			// The banner is forwarded at position 0 only once banners have loaded, because the
			// item listener reads bannerItems. Parent is passed as null, and that listener does
			// not read it.
			if (findView.bannerItems != null && findView.bannerItems.length() > 0) {
				new FindViewItemClickListener(findView).onItemClick(null, view, 0, 0);
			}
			break;
		}
		if (target != null) {
			findView.activity.startActivity(new Intent(findView.activity, target));
		}
	}
}

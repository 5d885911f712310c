/*
 * Hosts the game section as two horizontally dragged pages in a DragableSpace: the game home view
 * first and the user's games view second. GameTabListener is told of page changes, and readLayout
 * gets its own click handler. The my-games view is kept in a field so that onRestart can tell it
 * to resume downloads when the activity comes back.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader_C1460788.R;

public class QDGameActivity extends GameBaseActivity {
	private Context context;

	private DragableSpace scrollLayout;
	private QDMyGameViewManage myGameView;
	private LinearLayout readLayout;
	private TextView titleView;

	/**
	 * Package-level access to the title view for listeners in this package.
	 */
	static TextView getTitleView(QDGameActivity activity) {
		return activity.titleView;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.qidian_game_index);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context = this;
		titleView = (TextView) findViewById(R.id.titleName);
		scrollLayout = (DragableSpace) findViewById(R.id.scrollLayout);
		// Pages are added in order, so page 0 is the home view and page 1 is the my-games view;
		// both use the inherited inflater and adHelper.
		scrollLayout.addView(new QDGameViewManage(context, inflater, adHelper));
		myGameView = new QDMyGameViewManage(context, inflater, adHelper);
		scrollLayout.addView(myGameView);
		readLayout = (LinearLayout) findViewById(R.id.readLayout);
		scrollLayout.setPageListener(new GameTabListener(this));
		readLayout.setOnClickListener(new ReadLayoutClickListener(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.print("454");
		myGameView.resumeDownload();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

/*
 * Shows three inflated intro pages in a swipeable DragableSpace, with a DragableCircle indicator
 * laid over them in a RelativeLayout. Page changes go to IntroPageListener, and the third page and
 * its button lead out through IntroStartListener and IntroSkipListener. The back key opens
 * MainGroupActivity and closes the intro.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.DragableCircle;
import com.jaltelio.QDReader_C1460788.R;

public class IntroActivity extends BaseActivity
{
	DragableSpace pager;
	View page1;
	View page2;
	View page3;
	DragableCircle indicator;
	RelativeLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		pager = new DragableSpace(this);
		IntroPageListener pageListener = new IntroPageListener(this);
		pager.setPageListener(pageListener);

		LayoutInflater inflater = LayoutInflater.from(this);
		page1 = inflater.inflate(R.layout.v3_intro_1, null);
		page2 = inflater.inflate(R.layout.v3_intro_2, null);
		page3 = inflater.inflate(R.layout.v3_intro_3, null);
		
        // Pages are shown in the order they are added.
        pager.addView(page1);
        pager.addView(page2);
        pager.addView(page3);
        rootLayout = new RelativeLayout(this);
        
        rootLayout.addView(pager);
        indicator = new DragableCircle(this);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams
        (LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        llp.setMargins(0, 0, 0, 10);
		rootLayout.addView(indicator, llp);
		// Called after all three pages are added, so the count is 3.
		indicator.setCount(pager.getChildCount());
		this.setContentView(rootLayout);

		page3.setOnClickListener(new IntroStartListener(this));
		// The skip flag is written as soon as the intro is created, before the user reaches the
		// last page.
		getDataAccess().putString("SettingSkipIntro3_1_0", "1");
		Button btn = (Button) page3.findViewById(R.id.intro_btn);
		btn.setOnClickListener(new IntroSkipListener(this));
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:// 返回键
        	// Opens the main screen directly, and finish removes the intro from the back stack.
        	Intent intent = new Intent(IntroActivity.this, MainGroupActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        return false;
    }
}

/*
 * Hosts a FindView as the whole screen of a tab, reloading its data on every resume, and turns the
 * back key into the host's exit confirmation.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.FindView;

public class FindActivity extends BaseActivity{
    FindView findView;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The view is built with the parent activity as its context, not this one.
        findView = new FindView(getParent());
        setContentView(findView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            b= true;
            MainGroupActivity parent = (MainGroupActivity)getParent();
            parent.showExitConfirm();
        }
        return b;
    }

    @Override
    public void onResume(){
    	super.onResume();
    	// onResume also runs right after onCreate, so the first display loads here too.
    	if(findView != null){
    		findView.loadData();
    	}
    }


}

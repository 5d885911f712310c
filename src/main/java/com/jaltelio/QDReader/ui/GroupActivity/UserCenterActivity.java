/*
 * Shows a UserCenterTitleView as the tab's content and refreshes it when created and on every
 * resume, so the first display refreshes twice, once in onCreate and once in onResume; the back
 * key opens the host's exit confirmation.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.UserCenterTitleView;

public class UserCenterActivity extends BaseActivity{
	UserCenterTitleView userCenterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCenterView = new UserCenterTitleView(this);
        userCenterView.refreshContent();
        setContentView(userCenterView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean b = false;
        // The cast assumes this activity is embedded in a MainGroupActivity; all other keys return
        // false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            b= true;
            MainGroupActivity parent = (MainGroupActivity)getParent();
            parent.showExitConfirm();
        }
        return b;
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
       if(userCenterView == null){
    	   userCenterView = new UserCenterTitleView(this);
       }
        userCenterView.refreshContent();
    }

}

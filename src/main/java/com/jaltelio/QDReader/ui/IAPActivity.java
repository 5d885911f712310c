/*
 * Hosts an IapView inside the layout's container, with a progress dialog shown while the view
 * loads. The back button closes the screen through IapCloseListener. reloadIap runs load again on
 * the same view, and dismissLoading hides the dialog only when it is showing, so repeated calls do
 * nothing.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.IAP.IapView;
import com.jaltelio.QDReader_C1460788.R;

public class IAPActivity extends BaseActivity{
    private TextView backButton;
    LinearLayout container;
    IapView iapView;
    private ProgressDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Keeps the status bar visible even when other full-screen flags apply.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.iap);
        this.backButton = (TextView) findViewById(R.id.iap_back);
        this.container = (LinearLayout) findViewById(R.id.container);

        this.loadingDialog = new ProgressDialog(IAPActivity.this);
        this.loadingDialog.setIndeterminate(true);
        this.loadingDialog.setMessage("请稍候...");
        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog(this);
            this.loadingDialog.setIndeterminate(true);
            this.loadingDialog.setMessage("请稍候.....");
        }
        // The dialog is up before load starts, so it covers the whole load.
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
        this.iapView = new IapView(this);

        this.iapView.load();
        // The view starts loading before it is added to the container.
        this.container.addView(this.iapView);

        this.backButton.setOnClickListener(new IapCloseListener(this));

    }
    public final void reloadIap(){
        iapView.load();
    }
    public final void dismissLoading(){
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
    }
}

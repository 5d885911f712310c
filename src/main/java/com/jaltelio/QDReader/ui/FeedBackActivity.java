/*
 * Collects a feedback message and an optional contact and sends them on a background thread. One
 * FeedBackClickListener serves both the back and submit buttons. submitFeedback checks the
 * network, then requires non-empty text, then shows the loading view and starts
 * SubmitFeedbackTask. The private handler is exposed through getHandler so the task and listener
 * classes can reach it.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader_C1460788.R;

public class FeedBackActivity extends BaseActivity {

    Button backButton;

    LinearLayout loadingView;

    EditText contactInput;

    EditText feedbackInput;

    Button submitButton;

    Thread submitThread;

    private Handler handler = new FeedBackHandler(this);

    /**
     * Package-level access to the private handler for the helper classes.
     */
    static Handler getHandler(FeedBackActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.feedback);
        backButton = (Button) findViewById(R.id.btnBack);
        loadingView = (LinearLayout) findViewById(R.id.feedback_loading);
        feedbackInput = (EditText) findViewById(R.id.etFeedBack);
        submitButton = (Button) findViewById(R.id.btnSubmitFeedBack);
        contactInput = (EditText) findViewById(R.id.etContact);
        FeedBackClickListener listener = new FeedBackClickListener(this);
        backButton.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);
    }

    static void submitFeedback(final FeedBackActivity activity) {
        // Network is checked first, so without a connection the empty-text hint is never shown.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            DialogHelper.showNetworkError(activity);
            return;
        }

        if ((activity.feedbackInput.getText() == null) || (activity.feedbackInput.getText().length() == 0)) {
            activity.toastHelper.show(activity, "请输入您的意见", Toast.LENGTH_LONG);
            return;
        }

        // The loading view appears only when a submit thread is actually started.
        activity.loadingView.setVisibility(View.VISIBLE);

        activity.submitThread = new Thread(new SubmitFeedbackTask(activity));
        activity.submitThread.start();
    }
}

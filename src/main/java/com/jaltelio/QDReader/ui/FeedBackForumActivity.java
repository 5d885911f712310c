/*
 * Hosts a ForumView built from the "rid" intent extra, fills the screen container with it and
 * starts its data load in onCreate. The back button uses a BackClickListener bound to this
 * activity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.view.ForumView;
import com.jaltelio.QDReader_C1460788.R;

public class FeedBackForumActivity extends BaseActivity {

    /**
     * Passed unchanged to ForumView; null when the intent has no "rid" extra.
     */
    String rid;

    ForumView forumView;

    Context context;

    private LinearLayout container;

    private Button backButton;

    View.OnClickListener backListener = new BackClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView adds content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.feed_back);
        context = this;
        container = (LinearLayout) findViewById(R.id.feedback_container);

        backButton = (Button) findViewById(R.id.btnBack);
        rid = getIntent().getStringExtra("rid");
        forumView = new ForumView(context, rid);
        // Added at full width and height of the container.
        container.addView(forumView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        // Starts loading only after the view is attached to the container.
        forumView.loadData();
        backButton.setOnClickListener(backListener);
    }
}

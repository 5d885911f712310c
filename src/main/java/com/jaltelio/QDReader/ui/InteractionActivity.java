/*
 * Hosts an InteractionView for the book id in the "qdbookid" extra (0 if that extra is missing)
 * and passes "requestPage" in as the view's chapterTitle. Results from child activities are
 * forwarded to the view according to their result code.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

public class InteractionActivity extends BaseActivity {
    com.jaltelio.QDReader.ui.v3.view.InteractionView interactionView; 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 goes to the view's onActivityResult and RESULT_OK goes to
        // onChildActivityResult; any other code, including RESULT_CANCELED, is dropped.
        if (resultCode == 2) {
            interactionView.onActivityResult(requestCode,resultCode,data);
        }
        else if (resultCode == RESULT_OK)
        {
            interactionView.onChildActivityResult(requestCode,resultCode,data);
        }
    }
    String requestPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        this.setContentView(R.layout.interaction_activity);

        Intent intent = getIntent();

        int bookId = intent.getIntExtra("qdbookid",0);
        requestPage = intent.getStringExtra("requestPage");

        LinearLayout container = (LinearLayout) findViewById(R.id.interaction_container);

        TextView backButton = (TextView)findViewById(R.id.bookstore_back);

        backButton.setOnClickListener(new InteractionCloseListener(InteractionActivity.this));

        interactionView = new com.jaltelio.QDReader.ui.v3.view.InteractionView(this,bookId,null);
        interactionView.chapterTitle = requestPage;
        // -1 for width and height is MATCH_PARENT, so the view fills the container.
        container.addView(interactionView,-1,-1);
    }

    @Override
    protected void onDestroy() {
        // The view is refreshed before super.onDestroy, while the activity is not yet torn down.
        interactionView.refresh();
        super.onDestroy();
    }
}

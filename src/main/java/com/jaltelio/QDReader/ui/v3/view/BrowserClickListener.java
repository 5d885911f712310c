/*
 * Dispatches clicks from the browser screen's controls by view id to the owning BrowserView:
 * closing the activity, stopping or moving through the WebView's history, reloading, toggling full
 * screen, or passing the current URL to the activity. Ids that match no branch are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C1460788.R;

final class BrowserClickListener
    implements View.OnClickListener
{
    final BrowserView outer;

    BrowserClickListener(BrowserView browserView)
    {
        this.outer = browserView;
    }

    @Override
    public final void onClick(View view)
    {
        if (view.getId() == R.id.browser_back)
        {
            this.outer.activity.finish();
        }
        else if (view.getId() == R.id.browser_icon_stop)
        {
            // Once the page has loaded the stop icon acts as a back button
            if (this.outer.loadFlag)
            {
                // With no history left, going back means leaving the screen, so the activity is
                // finished instead.
                if (this.outer.webView.canGoBack())
                    this.outer.webView.goBack();
                else
                    this.outer.activity.finish();
            }
            else
            {
                // Before loadFlag is set, the same icon cancels the load in progress.
                this.outer.webView.stopLoading();
            }
        }
        else if (view.getId() == R.id.browser_icon_fullscreen)
        {
            BrowserView.toggleFullScreen(this.outer);
        }
        else if (view.getId() == R.id.browser_bottom_goback)
        {
            // Unlike the stop icon, this button never finishes the activity when history is empty.
            this.outer.webView.goBack();
        }
        else if (view.getId() == R.id.browser_bottom_goforward)
        {
            this.outer.webView.goForward();
        }
        else if (view.getId() == R.id.browser_bottom_refresh)
        {
            this.outer.webView.reload();
        }
        else if (view.getId() == R.id.browser_bottom_more)
        {
            // The page being shown opens in the system browser.
            this.outer.activity.openExternalUrl(this.outer.webView.getUrl());
        }
    }
}

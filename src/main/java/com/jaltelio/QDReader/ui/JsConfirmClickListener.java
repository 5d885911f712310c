/*
 * Answers a pending JavaScript dialog with confirm when the user presses the dialog button this
 * listener is attached to, so the page script waiting on that dialog resumes.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ChargeWebChromeClient owner;
    private final JsResult result;

    JsConfirmClickListener(ChargeWebChromeClient chromeClient, JsResult jsResult)
    {
        super();
        owner = chromeClient;
        result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Confirming the stored JsResult is what releases the script that raised the dialog.
        result.confirm();
    }
}

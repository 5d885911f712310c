/*
 * Turns worker messages into UI updates for AutoBuyActivity on the thread whose looper created the
 * handler, which is the constructing thread because the constructor passes no looper. Message 1
 * carries the list-load response as a JSONObject. A null object or a nonzero Result shows a
 * failure toast. Result -1 stores a login callback and asks the activity to log in. Result 0
 * stores the Data array and redraws the list. Message 2 reports a cancel attempt in arg1, and the
 * list is reloaded whatever the outcome.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

final class AutoBuyHandler extends android.os.Handler
{

    /**
     * Owning activity; every branch reads or writes its fields.
     */
    final AutoBuyActivity activity;

    // Lets callbacks created by this handler reach the owning activity.
    static AutoBuyActivity getActivity(AutoBuyHandler handler)
    {
        return handler.activity;
    }

    AutoBuyHandler(AutoBuyActivity autoBuyActivity)
    {
        super();
        activity = autoBuyActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 2: 
            // An arg1 of 0 picks the first toast and any other value picks the second; both paths
            // then reload so the list matches the server.
            if(message.arg1 == 0)
                activity.toastHelper.show(activity, "\u5DF2\u6210\u529F\u53D6\u6D88", 0);
            else
                activity.toastHelper.show(activity, "\u53D6\u6D88\u5931\u8D25", 0);
            AutoBuyActivity.reloadAutoBuy(activity);
            return;

        case 1: 
            // Hidden before the null check so the loading view goes away on failure as well as
            // success.
            activity.loadingView.setVisibility(View.GONE);
            JSONObject data = (JSONObject)message.obj;
            try
            {
                if(data == null)
                {
                    Toast.makeText(activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1).show();
                    return;
                }
                // getInt throws JSONException when Result is missing or not numeric, and the catch
                // below turns that into the same failure toast.
                if(data.getInt("Result") == -1)
                {
                    // Stored before requireLogin so the login flow has a callback to run
                    // afterwards.
                    activity.pendingLoginAction = new AutoBuyLoginHandler(this);
                    activity.requireLogin();
                    return;
                }
                if(data.getInt("Result") != 0)
                {
                    Toast.makeText(activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1).show();
                    return;
                }
                // Replaces the previous array; refreshList then redraws the list from it.
                activity.bookList = data.getJSONArray("Data");
                AutoBuyActivity.refreshList(activity);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", 1).show();
            }
            return;
        default:
        	return;
        }
        
    }

}

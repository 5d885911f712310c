/*
 * Sends a month-bag request from a worker thread and posts exactly one message with what 1 to the
 * activity's handler. In that message arg1 holds the server Result, or -1 when the network or
 * parsing fails, and obj holds the text to show.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import org.json.JSONObject;

final class BugMonthBagPurchaseTask
	implements Runnable
{

	BugMonthBagPurchaseTask(BugMonthBagActivity bugMonthBagActivity, int i, int j)
	{
		activity = bugMonthBagActivity;
		type = i;
		amount = j;
	}

	public final void run()
	{
		
		JSONObject localJSONObject = new BookCaseApi(activity).requestBuyBags(type, amount);
        Message localMessage = new Message();
        localMessage.what = 1;
        if (localJSONObject == null){
            localMessage.arg1 = -1;
            localMessage.obj = "访问网络失败,请检查网络";
        }else{
            try{
                localMessage.arg1 = localJSONObject.getInt("Result");
                // A non-negative Result counts as success, and the text depends on type: 1 gives
                // the buy text and 2 the extend text. Any other type leaves obj null.
                if (localMessage.arg1 >= 0){
                    if (type == 1){
                        localMessage.obj = "购买月租包成功";
                    }else if (type == 2){
                    	localMessage.obj = "扩展月租包成功";
                    }
                }else{
                    // A negative Result passes the server's own Message text through to the
                    // handler.
                    localMessage.obj = localJSONObject.getString("Message");
                }
            }catch (Exception localException){
                localException.printStackTrace();
                localMessage.arg1 = -1;
                localMessage.obj = "访问网络失败,请检查网络";
            }
        }
		BugMonthBagActivity.getHandler(activity).sendMessage(localMessage);
	}

	final BugMonthBagActivity activity;
	private final int amount;
	private final int type;
}

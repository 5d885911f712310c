/*
 * Dispatches results of chapter-purchase work to BuyChapterActivity by message.what, on the
 * handler's looper thread. Message 1 is the price and balance response. On Result 0 it shows the
 * content, updates the cached balance, sets isRequesting when the price is more than the user can
 * pay, and passes the JSON to doWithGetBalance. Its other Result codes show a toast, ask for
 * login, or finish with the current chapter. Message 2 sets the activity result and finishes,
 * message 3 is a purchase outcome keyed by arg1 and arg2, message 4 feeds the chapter list to
 * doWithGetList, and message 5 reports an auto-subscribe setting response.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyChapterHandler extends android.os.Handler
{
    /**
     * Owning activity; every case reads or writes its views and fields.
     */
    final BuyChapterActivity activity;

    // Lets callbacks created by this handler reach the owning activity.
    static BuyChapterActivity getActivity(BuyChapterHandler handler)
    {
        return handler.activity;
    }

    BuyChapterHandler(BuyChapterActivity buyChapterActivity)
    {
        super();
        activity = buyChapterActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
                
        case 1: 
            // A null obj means no response arrived, which is shown as a network-failure toast.
            if(message.obj != null)
            {
                JSONObject data;
                try
                {
                    data = (JSONObject)message.obj;
                    int result = data.getInt("Result");
                    // getString throws when Message is absent, so even a Result 0 response must
                    // carry it, or the outer catch shows the chapter-info error.
                    String s = data.getString("Message");
                    if(result == 0)
                    {
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.contentLayout.setVisibility(View.VISIBLE);
                        // Inner try: a missing price or balance field skips only this bookkeeping,
                        // and doWithGetBalance below still runs with the same data.
                        try
                        {
                            int price = data.getInt("Price");
                            int balance = data.getInt("Balance");
                            data.getInt("AddPrice");
                            
                            // Notifies only when the server balance has risen above the cached one
                            // while a recharge is pending. For example, cached 100, waiting,
                            // server 150 gives one notification. Clearing waitingRecharge stops
                            // later responses from repeating it.
                            if(balance > activity.balanceInfo.balance && activity.balanceInfo.waitingRecharge)
                            {
                                activity.showNotification("您的充值已到账", "您的充值已经到账，详情关注充值记录");
                                activity.balanceInfo.waitingRecharge = false;
                            }
                            // The cache is overwritten only after the comparison above, which
                            // needs the old value.
                            activity.balanceInfo.balance = data.getInt("Balance");
                            activity.balanceInfo.balance = data.getInt("Balance");
                            
                            activity.downloadAppView.updateCpaVisibility("BuyChapter");
                            
                            // On this channel a shortfall needs price above both balance and
                            // mobileCharge. For example, price 50, balance 20 and mobileCharge 80
                            // gives no prompt. On other channels price above balance alone
                            // triggers it.
                            if (activity.app.isMmMarketChannel()) {
                                activity.mobileCharge = data.getInt("MobileCharge");
                                
                                if (price > balance && price > activity.mobileCharge) {
                                    BuyChapterActivity.postToast(activity, "余额不足，是否充值？");
                                    // isRequesting is the flag ChargeDialogClickListener checks
                                    // before opening the recharge screen.
                                    activity.isRequesting = true;
                                }
                            } else if(price > balance){
                                BuyChapterActivity.postToast(activity, "余额不足，是否充值？");
                                activity.isRequesting = true;
                            }
                            
                        }
                        catch (JSONException e1)
                        {
                            e1.printStackTrace();
                        }
                        // Runs whether or not the price fields parsed.
                        BuyChapterActivity.doWithGetBalance(activity, data);
                    } else
                    if(result == -1)
                    {
                        // Result -1 and -3 both show the server's Message text.
                        BuyChapterActivity.postToast(activity, s);
                    } else
                    if(result == -2)
                    {
                        activity.toastHelper.show(activity, "\u767B\u5F55\u5DF2\u5931\u6548\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", 0);
                        // A new login handler replaces the old one on every expired-session
                        // response, before the login screen opens.
                        activity.pendingLoginAction = new BuyChapterLoginHandler(this);
                        activity.requireLogin();
                    } else
                    if(result == -3)
                    {
                        BuyChapterActivity.postToast(activity, s);
                    } else
                    if(result == 1)
                    {
                        // Result 1 finishes through finishWithResult with code 0 and a list
                        // holding only the current chapter id.
                        ArrayList chapterIds = new ArrayList();
                        chapterIds.add(Integer.valueOf(activity.chapterId));
                        activity.finishWithResult(0, 0, chapterIds);
                    } else
                    {
                        BuyChapterActivity.postToast(activity, "\u83B7\u53D6\u7AE0\u8282\u4FE1\u606F\u51FA\u9519");
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    BuyChapterActivity.postToast(activity, "\u83B7\u53D6\u7AE0\u8282\u4FE1\u606F\u51FA\u9519");
                }
                return;
            } else
            {
                BuyChapterActivity.postToast(activity, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25,\u8BF7\u68C0\u67E5\u7F51\u7EDC");
                return;
            }

        case 2: 
            Intent intent = activity.getIntent();
            // An arg1 of -1 returns result code 0 with the intent unchanged. Any other value adds
            // book, chapter, index and the id list from obj, and returns -1.
            if(message.arg1 == -1)
            {
                activity.setResult(0, intent);
            } else
            {
                intent.putExtra("QDBookId", activity.bookId);
                intent.putExtra("ChapterId", activity.chapterId);
                intent.putExtra("ChapterIndex", activity.chapterIndex);
                // obj must be an ArrayList here, or the cast throws.
                intent.putIntegerArrayListExtra("ChapterIdList", (ArrayList)message.obj);
                activity.setResult(-1, intent);
            }
            activity.finish();
            return;

        case 3: 
            // Built up front for the arg1 values 0 and 1 below.
            ArrayList currentChapterIds = new ArrayList();
            currentChapterIds.add(Integer.valueOf(activity.chapterId));
            switch(message.arg1)
            {
            // Each negative arg1 from -5 to -1 restores the content view and shows obj's text when
            // present, leaving the activity open.
            case -5:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.VISIBLE);
                if(message.obj != null)
                    BuyChapterActivity.postToast(activity, message.obj.toString());
                return;

            case -4:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.VISIBLE);
                if(message.obj != null)
                    BuyChapterActivity.postToast(activity, message.obj.toString());
                return;

            case -3:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.VISIBLE);
                if(message.obj != null)
                    BuyChapterActivity.postToast(activity, message.obj.toString());
                return;

            case -2:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.VISIBLE);
                if(message.obj != null)
                    BuyChapterActivity.postToast(activity, message.obj.toString());
                return;

            case -1:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.VISIBLE);
                if(message.obj != null)
                    BuyChapterActivity.postToast(activity, message.obj.toString());
                return;

            case 2: 
                // arg2 chooses what finishWithResult gets. A value of 1 passes nothing extra, 2
                // passes an Integer unboxed from obj, and 3 passes an id list from obj. Any other
                // value finishes nothing.
                int arg2 = message.arg2;
                if (arg2 == 1)
                {
                    activity.finishWithResult(arg2, 0, null);
                } else
                if (arg2 == 2)
                {
                    activity.finishWithResult(arg2, ((Integer)message.obj).intValue(), null);
                } else
                if (arg2 == 3)
                {
                    activity.finishWithResult(arg2, 0, (ArrayList)message.obj);
                }
                return;
                
            case 1: 
            // arg1 values 0 and 1 both finish with the current chapter id.
            case 0: 
                activity.finishWithResult(0, 0, currentChapterIds);
                return;
                
            default:
                return;
            }

        case 4:
            if(message.obj != null)
            {
                JSONObject data = null;
                int result;
                String s;
                try
                {
                    data = (JSONObject)message.obj;
                    result = data.getInt("Result");
                    s = data.getString("Message");
                    // Only Result 0 swaps in the content and builds the list; other Result values
                    // change nothing.
                    if (result == 0) {
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.contentLayout.setVisibility(View.VISIBLE);
                        BuyChapterActivity.doWithGetList(activity, data);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    BuyChapterActivity.postToast(activity, "\u83B7\u53D6\u7AE0\u8282\u4FE1\u606F\u51FA\u9519");
                }
            } else
            {
                BuyChapterActivity.postToast(activity, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25,\u8BF7\u68C0\u67E5\u7F51\u7EDC");
            }
            return;

        case 5:
            // Shown before parsing, so the content view returns whatever the response holds.
            activity.loadingLayout.setVisibility(View.GONE);
            activity.contentLayout.setVisibility(View.VISIBLE);
            if(message.obj != null)
            {
                JSONObject data = null;
                try
                {
                    data = (JSONObject)message.obj;
                    int result = data.getInt("Result");
                    String s = data.getString("Message");
                    // A zero Result shows nothing; any other value shows the server's Message.
                    if (result != 0) BuyChapterActivity.postToast(activity, s);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    BuyChapterActivity.postToast(activity, "\u8BBE\u7F6E\u81EA\u52A8\u8BA2\u9605\u51FA\u9519");
                }
            } else
            {
                BuyChapterActivity.postToast(activity, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25,\u8BF7\u68C0\u67E5\u7F51\u7EDC");
            }
        // Case 5 falls through to here after its work and returns.
        default:
        	return;
        }
    }
}

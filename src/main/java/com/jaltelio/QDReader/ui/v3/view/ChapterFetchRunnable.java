/*
 * Sends a chapter purchase request on a worker thread and reports back through the BuyChapterView
 * handler. It first checks the login id, then binds the stored book to that user or rejects a
 * different user, and fills in a zero bookId from the first entry of ids. It then calls fetch with
 * mode, extra and ids, and updates the server auto-buy flag to match the checkbox. A failed check
 * sends a what 6 message with a text and returns; otherwise one what 3 message carries the status
 * in arg1 and the mode in arg2.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookCaseApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//购买章节子线程
final class ChapterFetchRunnable implements Runnable {
    /**
     * A comma-separated id list: its first entry fills in bookId when that is 0, and in mode 3 its
     * distinct values become the result.
     */
    private final String ids;
	private final int mode;
	private final int extra;
	final BuyChapterView owner;
    ChapterFetchRunnable(BuyChapterView owner,String ids,int mode,int extra) {
    	this.owner = owner;
        this.ids = ids;
        this.mode = mode;
        this.extra = extra;
    }
    @Override
    public final void run() {BookCaseApi helper = new BookCaseApi(owner.activity,owner.activity.bookId);
	    	long loginId = helper.getQDUserId();
	    	// A zero id and a negative id are separate failures with different texts; only a
	    	// positive id passes these checks.
	    	if (loginId == 0) {
	                Message message = new Message();
	                message.what = 6;
	                message.obj = "未登录，请重新登录";
	                BuyChapterView.getHandler(owner).sendMessage(message);
	            return;
	        }
	        if (loginId < 0) {
	            Message message = new Message();
	            message.what = 6;
	            message.obj = "联网失败，请检查网络";
	            BuyChapterView.getHandler(owner).sendMessage(message);
	            return;
	        }
	        // The first successful check binds this login id to the stored book and saves it;
	        // later checks must match it.
	        if (owner.activity.bookUnitInfo != null && owner.activity.bookUnitInfo.userId <= 0) {
	            owner.activity.bookUnitInfo.userId = loginId;
	            owner.activity.getDataAccess().updateBook(owner.activity.bookUnitInfo);
	        }
	        if (owner.activity.bookUnitInfo != null && owner.activity.bookUnitInfo.userId != loginId) {
	                Message message = new Message();
	                message.what = 6;
	                message.obj = "当前用户与下载用户不匹配，请删除本书后重新下载";
	                BuyChapterView.getHandler(owner).sendMessage(message);
	            return;
	        }
	    	if (owner.activity.bookId == 0) {
	    		//bookId不存在则根据ids来获取
	    		String[] parts = ids.split(",");
	    		if (parts.length > 0) {
	    			owner.activity.bookId = Integer.parseInt(parts[0]);
	    		}
	    	}
	        JSONObject json = helper.fetch(owner.activity.bookId, mode, extra, ids);
	        // The server flag is set only when the checkbox disagrees with isAutoBuy, and this
	        // happens whatever fetch returned. For example, isAutoBuy 0 with the box checked sends
	        // 1.
	        if (owner.activity.isAutoBuy == 0 && owner.buychapter_main_autobuy.isChecked()) {
	            helper.setAutoBuy(owner.activity.bookId,1);
	        } else if (owner.activity.isAutoBuy == 1 && ! owner.buychapter_main_autobuy.isChecked()) {
	            helper.setAutoBuy(owner.activity.bookId,0);
	        }
	        Message message = new Message();
	        message.what = 3;
	        if (json == null) {
	        	//获取请求失败
	        	message.arg1 = -1;
	        	message.obj = "访问网络失败,请检查网络";
	        } else {
		        try {
		            // A missing Result key, or a non-numeric part of ids in mode 3, throws and
		            // falls to the catch, which reports arg1 -1 with the network-failure text.
		            int status = json.getInt("Result");
		            message.arg1 = status;
		            // The handler gets the mode back in arg2, so it can tell what obj holds.
		            message.arg2 = mode;
		            // Mode 2 returns extra. Mode 3 returns the ids without duplicates: ids
		            // "12,15,15" give [12, 15]. Other modes leave obj null.
		            if (status >= 0) {
		            	List<Integer> bookIds = new ArrayList<Integer>();
		            	if (mode == 2) {
		                    message.obj = extra;
		            	} else if (mode == 3) {
		            		if (ids != null && ids.length() > 0) {
		            			String[] parts = ids.split(",");
		            			for (String part : parts) {
		            				Integer value = Integer.valueOf(part);
		            				if ( ! bookIds.contains(value)) {
		            					bookIds.add(value);
		            				}
		            			}
		            		}
		                    message.obj = bookIds;
		            	}
		            } else {
		            	message.obj = json.getString("Message");//获得服务器返回的错误信息
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        	message.arg1 = -1;
		        	message.obj = "访问网络失败,请检查网络";
		        }
	        }
	        BuyChapterView.getHandler(owner).sendMessage(message);
    }
}

/*
 * Runs reader events posted as Messages against a ReadView, choosing the action by msg.what. 1
 * finishes opening a book: it dismisses progress, applies brightness and keep-screen-on, redraws,
 * may save a bookmark, logs an open event and starts a bookmark download. 3 schedules a page turn
 * after a long touch, and 4 advances scrolling. 5 and 7 report book loading and chapter download
 * outcomes, and 8 reports bookmark upload or download outcomes. Case 7 with arg2 0 opens the
 * reader and queues what 1 through uiHandler, so the open steps run on a later pass of the message
 * loop.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.pagination.BookmarkAware;
import com.jaltelio.QDReader.util.WindowHelper;

final class ReadPageHandler extends Handler {
	final ReadView controller;

	static ReadView getController(ReadPageHandler handler) {
		return handler.controller;
	}

	ReadPageHandler(ReadView controller) {
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	ReadView.dismissDialog(controller, controller.progressDialog);
        	controller.showHelpReaderView();
        	// the stored brightness is applied only while systemBrightness is 0.
        	if (controller.systemBrightness == 0) {
        		controller.settingsCache.setBrightness(controller.activity, controller.brightness);
        		WindowHelper.apply(controller.activity.getWindow());
        	}
        	
        	// wakeLockMode 1 keeps the screen on while reading; any other value clears the flag,
        	// undoing an earlier setting on the same window.
        	if (controller.wakeLockMode == 1) {
	        	controller.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
	        			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	} else {
        		controller.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	}

        	controller.pageFlipView.postInvalidate();

        	// A bookmark is only considered for page engines that implement BookmarkAware.
        	if (controller.pageEngine != null && (
        			controller.pageEngine instanceof BookmarkAware &&
        			controller.pageEngine != null)) {
        		int[] sel = controller.pageEngine.getPosition();
        		// save a bookmark when nothing is selected and no dialog is open
        		if (sel != null && sel[0] == 0 && sel[1] == 0) {
        			if (controller.alertDialog == null || !controller.alertDialog.isShowing()) {
        				controller.saveBookmark();
        			}
        		}
        	}
        	
        	// Logs the open with the book id and the current chapter index as strings.
        	controller.activity.trackEvent("OpenBook", 
        			String.valueOf(controller.activity.book.qdBookId), 
        			"", 
        			"OpenBook", 
        			String.valueOf(controller.activity.book.chapterIndex), 
        			controller.activity.app.statPageId);
        	
        	controller.autoDownloadBookmark();

            controller.dialogHost.setAnchorView(controller.pageFlipView);
        	break;
        case 3:
        	// A turn is posted only if the flip view and back bitmap exist, no flip is running and
        	// the bitmap has not been recycled.
        	if (controller.pageFlipView != null && 
        		controller.backBitmapNew != null && 
        		!controller.pageFlipView.isFlipping() && 
        		!controller.backBitmapNew.isRecycled()) {
        		// For example, touchDownTime 10000 and a current time of 12500 give 2500 ms, which
        		// is over 2000, so touchDownTime is reset to 0 and a turn is posted after 100 ms.
        		if (System.currentTimeMillis() - controller.touchDownTime > 2000) {
        			controller.touchDownTime = 0;
        			ReadView.postPageTurn(controller, 100L);
        		}
        	}
        	break;
        case 4:
        	ReadView.scrollStep(controller);
        	break;
        case 5:
        	controller.activity.toastHelper.showMessage(controller.activity, "电子书不存在", 0);
        	break;
        case 7:
        	// arg1 carries the chapter download status: 0 success, -1 login required, -2 network
        	// failure, -3 the downloading user differs from the current one, -4 no newer chapters.
        	if (msg.arg1 == 0) {
        		Object path = msg.obj;
        		boolean autoDownload = SettingsStore.getString(controller.activity.getDataAccess(), "SettingAutoDownloadNextChapter", "1").equalsIgnoreCase("1");
        		
        		// arg2 0 means the reader should open now: both flip-view bitmaps get the same
        		// back bitmap, and message 1 is queued to finish setup.
        		if (msg.arg2 == 0) {
        			ReadView.openReader(controller);

            		controller.pageFlipView.setBitmaps(controller.backBitmapNew, controller.backBitmapNew);
            		controller.uiHandler.sendEmptyMessage(1);
        		}
				ReadView.dismissDialog(controller, controller.progressDialog);
			} else if (msg.arg1 == -1) {
				ReadView.dismissDialog(controller, controller.progressDialog);
				controller.activity.requireLogin();
			} else if (msg.arg1 == -2) {
				ReadView.dismissDialog(controller, controller.progressDialog);
				controller.activity.toastHelper.showMessage(controller.activity, "下载失败，请检查网络", 0);
			} else if (msg.arg1 == -3) {
				ReadView.dismissDialog(controller, controller.progressDialog);
				controller.activity.toastHelper.showMessage(controller.activity, "下载用户和当前用户不匹配，无法更新", 1);
			} else if (msg.arg1 == -4) {
				ReadView.dismissDialog(controller, controller.progressDialog);
				controller.activity.toastHelper.showMessage(controller.activity, "目前没有更新的章节", 1);
			}
        	break;
        case 8:
			// arg1 picks upload (0) or download (1), and arg2 is the outcome, where -1 needs login
			// and -2 is a network failure. On -1 a task bound to this handler is stored in the
			// activity before login is requested.
			if (msg.arg1 == 0) {//upload
				if (msg.arg2 == -1) {
					controller.activity.pendingLoginAction = new UploadTask(this);
           			controller.activity.requireLogin();
				} else if (msg.arg2 == -2) {
					controller.activity.toastHelper.showMessage(controller.activity, "上传失败，请检查网络", 0);
				} else {
   					controller.showMessage("上传书签完成");
   					controller.activity.toastHelper.showMessage(controller.activity, "上传书签完成", 0);
 				}
			} else if (msg.arg1 == 1) {//download
				if (msg.arg2 == -1) {
					controller.activity.pendingLoginAction = new DownloadTask(this);
           			controller.activity.requireLogin();
				} else if (msg.arg2 == -2) { 
					controller.activity.toastHelper.showMessage(controller.activity, "下载失败，请检查网络", 0);
				} else if (msg.arg2 == 0) { 
					controller.activity.toastHelper.showMessage(controller.activity, "本书没有书签", 0);
				} else {
					controller.goToPosition(msg.arg2, 0, 1);
					controller.activity.toastHelper.showMessage(controller.activity, "下载书签完成", 0);
				}
			}
        	break;
        default:
        	break;
        }
	}
}

/*
 * Shows bottom popups over an anchor view and keeps each one in popupWindows so that dismissAll
 * can close them. Each show method first closes every tracked popup and returns early if the
 * activity is finishing, then builds or reuses its content view. showPopup and showFontSizePopup
 * set window flag 2048 and wrap their content through createPopupWindow; their
 * PopupDismissListener clears the flag again. showReadPopup shows readPopupView itself and does
 * not touch the flag.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.ui.notice.DownloadDialogHolder;
import com.jaltelio.QDReader.ui.notice.NoticeDialog;
import com.jaltelio.QDReader.ui.notice.PopupItemHolder;
import com.jaltelio.QDReader.ui.notice.ReadPopupView;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.ReadView;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

public final class DialogHost {
	Activity activityContext;

	public int statusBarTop;

	PopupWindow dialogPopupWindow;

	PopupWindow floatPopupWindow;

	PopupItemHolder popupItemHolder;

	DownloadDialogHolder downloadDialogHolder;

	public ReadPopupView readPopupView;

	public NoticeDialog noticeDialog;

	ArrayList popupWindows = new ArrayList();

	View anchorView;

	// Dropped by ReadView when it rebuilds its page buffers.
	public Bitmap pageBitmap;
	public Bitmap praiseBitmap;
		
	/**
	 * Sizes the popup to the anchor's width and to its height plus statusBarTop: a 1200 px anchor
	 * with a 50 px status bar top gives 1250. statusBarTop is refreshed only for a
	 * MainGroupActivity; other activities use the value the field already holds.
	 */
	private PopupWindow createPopupWindow(final View popup) {
		if (activityContext instanceof MainGroupActivity) {
			Rect rect = new Rect();
			activityContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			statusBarTop = rect.top;
		}
		
		int height = anchorView.getHeight() +  statusBarTop;
		PopupWindow popupWindow = new PopupWindow(popup, anchorView.getWidth(),
				height);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchInterceptor(new OutsideTouchListener(this, popup,
				popupWindow));
		popupWindows.add(popupWindow);

		return popupWindow;
	}

	public DialogHost(Activity activity, View view) {
		this.activityContext = activity;
		this.anchorView = view;
	}

	public final void showPopup() {
		dismissAll();
		if (activityContext.isFinishing()) {
			return;
		}
		this.activityContext.getWindow().setFlags(2048, 2048);
		// The holder is created on the first call and reused afterwards, because dialogPopupWindow
		// is never set back to null.
		if ((popupItemHolder == null) || (dialogPopupWindow == null)) {
			popupItemHolder = new PopupItemHolder(activityContext);
		}

		dialogPopupWindow = createPopupWindow(popupItemHolder);

		dialogPopupWindow
				.setOnDismissListener(new PopupDismissListener(this));
		dialogPopupWindow.setAnimationStyle(R.style.PopupAnimationMove);

		// A failure to show is swallowed; the window stays in popupWindows until the next
		// dismissAll drops it.
		try {
			dialogPopupWindow.showAtLocation(this.anchorView, 81, 0, 0);
			dialogPopupWindow.update();
		} catch (Exception e) {
		}
	}

	public final void dismissAll() {
		PopupWindow pop;
		for (int i = 0; i < popupWindows.size(); i++) {
			pop = (PopupWindow) popupWindows.get(i);
			if ((pop != null) && (pop.isShowing())) {
				DialogHelper.dismiss(pop);
			}
		}
		// Every entry is removed whether it was showing or not, so the list holds only windows
		// opened since the last call.
		popupWindows.clear();
	}

	public final void showFontSizePopup(float fontSize) {
		dismissAll();
		if (activityContext.isFinishing()) {
			return;
		}
		activityContext.getWindow().setFlags(2048, 2048);
		if ((floatPopupWindow == null) || (downloadDialogHolder == null)) {
			downloadDialogHolder = new DownloadDialogHolder(activityContext);
		}

		floatPopupWindow = createPopupWindow(downloadDialogHolder);

		floatPopupWindow
				.setOnDismissListener(new PopupDismissListener(this));
		downloadDialogHolder.setFontSize(fontSize);

		floatPopupWindow.setAnimationStyle(R.style.PopupAnimationMove);

		try {
			floatPopupWindow.showAtLocation(anchorView, 81, 0, 0);
			floatPopupWindow.update();
		} catch (Exception e) {
		}
	}

	public final void setAnchorView(View view) {
		anchorView = view;
	}

	public final void showReadPopup(ReadView readView) {
		dismissAll();
		if (activityContext.isFinishing()) {
			return;
		}
		if ((readPopupView == null) || (noticeDialog == null)) {
			noticeDialog = new NoticeDialog(activityContext, readView);
			readPopupView = new ReadPopupView(noticeDialog, anchorView.getWidth(),anchorView.getHeight());
			noticeDialog.setPopup(readPopupView);
		}
		readPopupView.setFocusable(true);
		popupWindows.add(readPopupView);

		try {
			this.readPopupView.showAtLocation(this.anchorView, 80, 0, 0);
			this.readPopupView.update();
		} catch (Exception e) {
		}
	}
}

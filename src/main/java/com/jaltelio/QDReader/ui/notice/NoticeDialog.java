/*
 * Stacks two areas vertically: an untagged filler view that takes all the height left over, and a
 * dark panel holding a 0–1000 seek bar above the ITEMS grid, four per row. Every tap lands in one
 * onClick. An untagged view closes the popup, and a tagged view switches on its ITEMS index and
 * calls a ReadView method. Backgrounds and page-flip modes go through choose, which remembers the
 * list it showed so that the dialog's onClick(DialogInterface, int) can tell which list the picked
 * index belongs to. setPopup must be called before the first tap, because many branches dismiss
 * popup.
 */
package com.jaltelio.QDReader.ui.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.view.ReadView;
import com.jaltelio.QDReader_C1460788.R;

/**
 * The reader menu, shown over the page by DialogHost.showReadPopup: a progress bar and the
 * buttons for the reading settings, bookmarks and the directory. A tap above the menu closes it.
 */
public final class NoticeDialog extends LinearLayout
		implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DialogInterface.OnClickListener {
	/**
	 * Each item's index in this array is stored as its view tag and picked apart by the switch in
	 * onClick, so reordering the array changes which ReadView call a button makes. The 20 items
	 * fill five rows of four.
	 */
	static final String[] ITEMS = { "字号-", "字号+", "行距-", "行距+", "亮度-", "亮度+", "夜间", "背景", "翻页", "全屏",
			"横竖屏", "自动滚屏", "朗读", "加书签", "目录", "设置", "上传书签", "下载书签", "上一章", "下一章" };
	/**
	 * Positions 0–5 go to downloadBookmarkBar(which + 1), 6 to pickBackgroundImage, and 7 and 8 to
	 * setBrightness with false and true.
	 */
	static final String[] BACKGROUNDS = { "背景一", "背景二", "背景三", "背景四", "背景五", "背景六", "自选图片", "背景颜色",
			"字体颜色" };

	final Activity activity;
	final ReadView readView;
	ReadPopupView popup;
	SeekBar progressBar;
	/**
	 * Holds the array that the open choice dialog shows. It is compared by reference, not by
	 * content, with BACKGROUNDS.
	 */
	private String[] choices;

	public NoticeDialog(Activity activity, ReadView readView) {
		super(activity);
		this.activity = activity;
		this.readView = readView;
		setOrientation(VERTICAL);
		View outside = new View(activity);
		outside.setOnClickListener(this);
		// The height of 0 with weight 1 makes this filler take all the space above the panel. It
		// has no tag, so tapping it dismisses the popup.
		addView(outside, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(VERTICAL);
		panel.setBackgroundColor(0xEE222222);
		progressBar = new SeekBar(activity);
		// Progress is kept in thousandths: onAttachedToWindow multiplies by 1000, and
		// onStopTrackingTouch divides by 10 to get a percent.
		progressBar.setMax(1000);
		progressBar.setOnSeekBarChangeListener(this);
		panel.addView(progressBar);
		LinearLayout row = null;
		for (int i = 0; i < ITEMS.length; i++) {
			// Index 0 always starts a row, so row is never null when an item is added.
			if (i % 4 == 0) {
				row = new LinearLayout(activity);
				panel.addView(row);
			}
			TextView item = new TextView(activity);
			item.setText(ITEMS[i]);
			item.setTag(Integer.valueOf(i));
			item.setTextColor(Color.WHITE);
			item.setTextSize(16);
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, 24, 0, 24);
			item.setOnClickListener(this);
			// Width 0 with weight 1 splits each row into equal columns.
			row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final void setPopup(ReadPopupView popup) {
		this.popup = popup;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This refreshes on every attach, so the bar matches the current position each time the
		// menu opens. Without a page engine, the bar keeps its last value.
		if (readView.pageEngine != null)
			progressBar.setProgress((int) (readView.pageEngine.getProgress() * 1000));
	}

	@Override
	public final void onClick(View view) {
		// Only the filler view has no tag. The grid items all carry Integer tags.
		if (view.getTag() == null) {
			popup.dismiss();
			return;
		}
		switch (((Integer) view.getTag()).intValue()) {
		case 0:
			readView.changePageDirection(false);
			break;
		case 1:
			readView.changePageDirection(true);
			break;
		case 2:
			readView.changeLineHeight(false);
			break;
		case 3:
			readView.changeLineHeight(true);
			break;
		case 4:
			// Brightness steps by one through setNightMode, and ReadView decides what a step
			// means.
			readView.setNightMode(readView.brightness - 1);
			break;
		case 5:
			readView.setNightMode(readView.brightness + 1);
			break;
		case 6:
			readView.switchNightMode();
			break;
		case 7:
			choose(BACKGROUNDS, "背景");
			break;
		case 8:
			choose(activity.getResources().getStringArray(R.array.read_pageflip_array), "翻页效果");
			break;
		// Some branches dismiss the popup before acting, while others leave the menu open so the
		// same button can be tapped again.
		case 9:
			popup.dismiss();
			readView.toggleFullScreen();
			break;
		case 10:
			readView.toggleOrientation();
			break;
		case 11:
			popup.dismiss();
			readView.showAutoScrollDialog();
			break;
		case 12:
			popup.dismiss();
			readView.toggleSpeaking();
			break;
		case 13:
			readView.addBookmark();
			break;
		case 14:
			readView.saveBookmark();
			break;
		case 15:
			readView.openMoreActivity();
			break;
		case 16:
			popup.dismiss();
			readView.uploadBookmark();
			break;
		case 17:
			popup.dismiss();
			readView.downloadBookmark(false);
			break;
		case 18:
			readView.prevPage();
			break;
		// This catches index 19 and any index above the last case.
		default:
			readView.nextChapter();
			break;
		}
	}

	/**
	 * choices is set before the dialog shows, so the item callback sees the right list. The menu
	 * is closed first. The cancel button has a null listener, so it only closes the dialog.
	 */
	private void choose(String[] items, String title) {
		choices = items;
		popup.dismiss();
		new AlertDialog.Builder(activity).setTitle(title).setItems(items, this).setNegativeButton("取消", null).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any list other than the BACKGROUNDS instance is treated as the page-flip list, and its
		// index goes straight to setPageSwitchMode.
		if (choices != BACKGROUNDS)
			readView.setPageSwitchMode(which);
		else if (which < 6)
			readView.downloadBookmarkBar(which + 1);
		else if (which == 6)
			readView.pickBackgroundImage();
		else
			readView.setBrightness(which == 8);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// For example, releasing the thumb at 375 gives 37.5 percent. Intermediate moves are
		// ignored, so the page jumps only once, on release.
		readView.setProgressPercent(seekBar.getProgress() / 10f);
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
}

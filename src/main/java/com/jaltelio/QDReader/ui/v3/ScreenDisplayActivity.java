/*
 * Screen display settings page: on creation it reads the stored settings and shows them in the
 * check boxes and labels, then attaches listener objects that react to changes. The page-flip and
 * wake-lock choosers are built in onCreateDialog (ids 0 and 1) and preselect the indexes read in
 * onCreate. The brightness dialog is built by showBrightnessDialog, which stores its check box,
 * seek bar and current value on the activity so the listener classes can reach them. Static
 * accessors expose the three labels so those listeners can update them.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.BookCacheHelper;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

public class ScreenDisplayActivity extends BaseActivity {
	private RelativeLayout turnStyleLayout; // 翻页效果
	private RelativeLayout brightnessLayout;// 亮度设置
	private RelativeLayout fullScreenLayout; // 全屏显示
	private RelativeLayout menuLayout; // 启用弹出菜单
	private RelativeLayout rotateScreenLayout; // 旋转屏幕
	private RelativeLayout shutDownLayout; // 防锁屏
	private CheckBox fullScreenCheckBox; // 全屏显示的勾选
	private CheckBox systemBrightnessCheckBox; // 跟随系统亮度的勾选
	private CheckBox menuCheckBox; // 启用弹出菜单的勾选
	private CheckBox rotateScreenCheckBox; // 旋转屏幕的勾选
	private TextView backButton; // 返回的按钮
	private TextView turnText; // 翻页效果
	private TextView shutDownText; // 防锁屏
	private TextView lightText; // 亮度
	/**
	 * Filled on first use by getDataAccess and reused after that.
	 */
	private BookCacheHelper dataAccess;

	@Override
	public final BookCacheHelper getDataAccess() {
		if (dataAccess == null) {
			dataAccess = super.getDataAccess();
		}
		return dataAccess;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除ActionBar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.screen_show_layout);

		turnStyleLayout = (RelativeLayout) findViewById(R.id.turn_style);
		brightnessLayout = (RelativeLayout) findViewById(R.id.brightness_set);
		fullScreenLayout = (RelativeLayout) findViewById(R.id.full_screen_layout);
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		rotateScreenLayout = (RelativeLayout) findViewById(R.id.rotate_screen_layout);
		shutDownLayout = (RelativeLayout) findViewById(R.id.shut_down);
		fullScreenCheckBox = (CheckBox) findViewById(R.id.full_screen);
		menuCheckBox = (CheckBox) findViewById(R.id.menu);
		rotateScreenCheckBox = (CheckBox) findViewById(R.id.rotate_screen);

		backButton = (TextView) findViewById(R.id.btnBack);

		turnText = (TextView) findViewById(R.id.turn_text); // 翻页模式
		shutDownText = (TextView) findViewById(R.id.shut_text); // 防锁屏
		lightText = (TextView) findViewById(R.id.light_text);

		// Keys match case-insensitively, and a key missing from the list leaves its control at the
		// layout default.
		ArrayList<SettingItem> settings = (ArrayList<SettingItem>) getDataAccess().getSettingItems();
		for (SettingItem item : settings) {
			if (item.key.equalsIgnoreCase("SettingFullScreen")) {
				// Any value other than "0" counts as on.
				if (item.value.equalsIgnoreCase("0")) {
					fullScreenCheckBox.setChecked(false);
				} else {
					fullScreenCheckBox.setChecked(true);
				}
			} else if (item.key.equalsIgnoreCase("SettingPopMenu")) {
				// This setting is inverted: a stored "0" checks the pop-menu box and any other
				// value unchecks it.
				if (item.value.equalsIgnoreCase("0")) {
					menuCheckBox.setChecked(true);
				} else {
					menuCheckBox.setChecked(false);
				}
			} else if (item.key.equalsIgnoreCase("SettingScreenOrientation")) {
				// Only an exact "1" checks the rotate box.
				if (item.value.equalsIgnoreCase("1")) {
					rotateScreenCheckBox.setChecked(true);
				} else {
					rotateScreenCheckBox.setChecked(false);
				}
			} else if (item.key.equalsIgnoreCase("SettingBrightness")) {
				// The stored level 1..10 shows as a percent, so "5" displays "50%". A
				// non-numeric value throws NumberFormatException.
				int value = Integer.valueOf(item.value) * 10;
				lightText.setText(value + "%");
			}
		}

		// The stored value is used directly as an index into read_pageflip_array, so it must be
		// numeric and in range; the default "1" selects the second entry.
		pageFlipIndex = Integer.valueOf(SettingsStore.getString(getDataAccess(), "SettingPageSwitch", "1"));
		pageFlipNames = getResources().getStringArray(R.array.read_pageflip_array);
		turnText.setText(pageFlipNames[pageFlipIndex]);

		// The default "0" selects the first wake-lock label.
		wakeLockIndex = Integer.valueOf(SettingsStore.getString(getDataAccess(), "SettingWakeLock", "0"));
		wakeLockNames = getResources().getStringArray(R.array.read_wakelock_array);
		shutDownText.setText(wakeLockNames[wakeLockIndex]);

		// A single instance serves as the click listener for every layout, check box and the back
		// button below.
		AdListener al = new AdListener(this);

		fullScreenCheckBox.setOnCheckedChangeListener(new ScreenDisplayFullScreenListener(this));

		menuCheckBox.setOnCheckedChangeListener(new ScreenDisplayPopMenuListener(this));

		rotateScreenCheckBox.setOnCheckedChangeListener(new ScreenDisplayOrientationListener(this));

		turnStyleLayout.setOnClickListener(al);
		brightnessLayout.setOnClickListener(al);
		// The check boxes carry both a checked-change listener and this click listener, so one tap
		// reaches both.
		fullScreenCheckBox.setOnClickListener(al);
		menuCheckBox.setOnClickListener(al);
		rotateScreenCheckBox.setOnClickListener(al);
		shutDownLayout.setOnClickListener(al);

		backButton.setOnClickListener(al);
	}

	/**
	 * Read by onCreateDialog to preselect the current choice in each chooser.
	 */
	int pageFlipIndex;
	String[] pageFlipNames;
	int wakeLockIndex;
	String[] wakeLockNames;
	public final int MODE_OFF = 0;
	public final int MODE_ON = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("翻页效果");
			builder.setSingleChoiceItems(R.array.read_pageflip_array, pageFlipIndex, new ScreenDisplayPageSwitchClick(this));
			builder.setPositiveButton("取消", new ScreenDisplayCancelClick(this));
			result = builder.create();
			break;
		case 1:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setSingleChoiceItems(R.array.read_wakelock_array, wakeLockIndex, new ScreenDisplayWakeLockClick(this));
			builder2.setPositiveButton("取消", new ScreenDisplayDialogListener(this));
			result = builder2.create();
			break;
		}
		return result;
	}

	SeekBar brightnessSeekBar;
	String brightnessValue;

	/**
	 * Builds a new brightness dialog on each call, inflating a fresh layout and replacing the
	 * activity's check box and seek bar references with the new views.
	 */
	static void showBrightnessDialog(ScreenDisplayActivity activity) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_light, null);
		activity.systemBrightnessCheckBox = (CheckBox) layout.findViewById(R.id.is_system);
		activity.brightnessSeekBar = (SeekBar) layout.findViewById(R.id.seekbar);
		String isSystem = SettingsStore.getString(activity.getDataAccess(), "SettingSystemBrightness", null);
		// Only "0" or "1" change the controls; a null or other value leaves the check box and seek
		// bar as inflated.
		if ("0".equals(isSystem)) {
			activity.systemBrightnessCheckBox.setChecked(false);
			activity.brightnessSeekBar.setVisibility(View.VISIBLE);
		} else if ("1".equals(isSystem)) {
			activity.systemBrightnessCheckBox.setChecked(true);
			activity.brightnessSeekBar.setVisibility(View.GONE);
		}
		// Progress runs from 0 to 9 for the reader's brightness levels 1..10.
		activity.brightnessSeekBar.setMax(9);
		// Stored levels 1..10 map to progress 0..9, so "5" gives progress 4. The default "0" gives
		// -1, which SeekBar clamps to 0.
		activity.brightnessValue = SettingsStore.getString(activity.getDataAccess(), "SettingBrightness", "0");
		int value = Integer.parseInt(activity.brightnessValue);
		activity.brightnessSeekBar.setProgress(value - 1);

		activity.systemBrightnessCheckBox.setOnCheckedChangeListener(new ScreenDisplayBrightnessSwitchListener(activity));

		activity.brightnessSeekBar.setOnSeekBarChangeListener(new ScreenDisplayBrightnessSeekListener(activity));
		new AlertDialog.Builder(activity).setTitle("亮度设置").setView(layout)
				.setPositiveButton("确定", new ScreenDisplayDismissClick(activity))
				.setNegativeButton("取消", new ScreenDisplayNoopDialogClick(activity)).show();
	}

	/**
	 * Static accessors let the listener classes in this package update the labels.
	 */
	static TextView getShutDownText(ScreenDisplayActivity activity) {
		return activity.shutDownText;
	}

	static TextView getTurnText(ScreenDisplayActivity activity) {
		return activity.turnText;
	}

	static TextView getLightText(ScreenDisplayActivity activity) {
		return activity.lightText;
	}

	/**
	 * The lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

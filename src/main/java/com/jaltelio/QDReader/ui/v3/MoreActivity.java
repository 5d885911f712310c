/*
 * A settings screen: onCreate binds the rows and checkboxes of more_layout to fields, sets the
 * feedback dot and update row, and shows each share row only when the logged-in user has a stored,
 * unexpired bind token. onResume then loads the stored setting items into those checkboxes and the
 * user's name and avatar, and only afterwards attaches the listener objects that react to changes.
 * Because onResume dereferences fields that onCreate assigns, it relies on the activity lifecycle
 * running onCreate first. showAutoSyncDialog is a separate entry point that lets the user pick how
 * often the bookcase is refreshed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.login.LoginHelper;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.model.ThirdPartyBindInfo;
import com.jaltelio.QDReader.model.UserInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity {

	/**
	 * Set in onCreate by casting getApplication(), so it is null until onCreate runs.
	 */
	BaseApplication application;
    private RelativeLayout introLayout;
    private RelativeLayout resetLayout;
    private RelativeLayout loginLayout;
    private RelativeLayout updateVersionLayout;
    private RelativeLayout readStyleLayout;
    private RelativeLayout screenShowLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout big5Layout;
	private RelativeLayout aboutLayout;
	private RelativeLayout autoBuyLayout;
	private RelativeLayout updateNotifyLayout;
	private RelativeLayout autoDownloadNextChapterLayout;
	private RelativeLayout volumeKeyPageLayout;
	private RelativeLayout downloadMultiLayout;
	private RelativeLayout noImageLayout;
	private RelativeLayout syncBookcaseLayout;
	private RelativeLayout hdLayout;
	private RelativeLayout messageLayout;
	private RelativeLayout ttsLayout;
	private RelativeLayout vibrateLayout;
	/**
	 * Package-private, unlike most view fields, so other classes in this package can reach the two
	 * share rows directly.
	 */
	RelativeLayout sinaShareLayout;
	RelativeLayout tencentShareLayout;
	private CheckBox volumeKeyPageCheckBox;
	private CheckBox autoDownloadNextCheckBox;
	private CheckBox downloadMultiCheckBox;
	private CheckBox vibrateCheckBox;
	private CheckBox noImageCheckBox;
	private CheckBox hdCheckBox;
	private CheckBox big5CheckBox;
	private CheckBox autoBookmarkCheckBox;
	private CheckBox gzipCheckBox;
	private CheckBox sinaShareCheckBox;
	private CheckBox tencentShareCheckBox;
	private CheckBox praiseCheckBox;
	/**
	 * Its userInfo selects whose bind info supplies the Sina token and expiry in onCreate.
	 */
	LoginHelper loginHelper;
	/**
	 * A second LoginHelper built the same way as loginHelper; onCreate reads only the QQ token and
	 * expiry through its userInfo.
	 */
	LoginHelper tencentWeiboHelper;
	ImageView redPointImage;
	private TextView userNameText;
	private ImageView headImage;
	private TextView backButton;
    /**
     * Built during field initialisation, before onCreate, so MoreHandler receives the activity
     * before any view field is assigned.
     */
    private Handler handler = new MoreHandler(this);

	/**
	 * Static accessors like this one give code elsewhere in the package read access to private
	 * members without widening their visibility.
	 */
	static CheckBox getHdCheckBox(MoreActivity activity) {
		return activity.hdCheckBox;
	}

	static Handler getHandler(MoreActivity activity) {
		return activity.handler;
	}
	
    /**
     * The isFinishing guard keeps the dialog from being attached to an activity that is already
     * closing.
     */
    public final void showAutoSyncDialog() {
		if (!isFinishing()) {
			String items[] = new String[] { "每次启动获取", "4小时获取一次", "8小时获取一次", "24小时获取一次", "不自动获取"};
			// Parallel to items: the value at index i is what the listener can store for label i,
			// so both arrays must keep the same order and length.
			String values[] = new String[] { "0", "4", "8", "24", "87600"};
			// With nothing stored, the default "24" preselects index 3.
			String autoSyncBookCaseDelay = SettingsStore.getString(
					getDataAccess(), "SettingAutoSyncBookCaseDelay",
					"24");
			// Stays 0 when the stored value matches none of the five options, so an unknown value
			// shows the first choice as selected; for example, a stored "8" selects index 2.
			int checkedItem = 0;
			if (autoSyncBookCaseDelay.equalsIgnoreCase("0")) {
				checkedItem = 0;
			} else if (autoSyncBookCaseDelay.equalsIgnoreCase("4")) {
				checkedItem = 1;
			} else if (autoSyncBookCaseDelay.equalsIgnoreCase("8")) {
				checkedItem = 2;
			} else if (autoSyncBookCaseDelay.equalsIgnoreCase("24")) {
				checkedItem = 3;
			} else if (autoSyncBookCaseDelay.equalsIgnoreCase("87600")) {
				checkedItem = 4;
			}
			// Both arrays go to AutoSyncDelayDialogListener so it can map the chosen index back to
			// a value and label; cancel only closes the dialog.
			new AlertDialog.Builder(this)
					.setTitle("自动获取书架更新设置")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(items, checkedItem,
							new AutoSyncDelayDialogListener(this, values, items))
					.setNegativeButton("取消", null).show();
		}
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, so this call has
		// to stay ahead of the layout inflation below.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		setContentView(R.layout.more_layout);
		application = (BaseApplication)getApplication();
		
		gzipCheckBox = (CheckBox)findViewById(R.id.gzip);
		praiseCheckBox = (CheckBox)findViewById(R.id.read_praise);
		sinaShareCheckBox = (CheckBox)findViewById(R.id.share_sina);
		tencentShareCheckBox = (CheckBox)findViewById(R.id.share_tencent);
		// These true values are only placeholders until onResume overwrites them from the stored
		// SettingSinaShare and SettingTencentShare items.
		sinaShareCheckBox.setChecked(true);
		tencentShareCheckBox.setChecked(true);
		sinaShareLayout = (RelativeLayout)findViewById(R.id.share_sina_layout);
		tencentShareLayout = (RelativeLayout)findViewById(R.id.share_tencent_layout);
		loginHelper = new LoginHelper(this);
		tencentWeiboHelper = new LoginHelper(this);
		
		loginLayout = (RelativeLayout)findViewById(R.id.normal_login);
		autoBuyLayout = (RelativeLayout)findViewById(R.id.normal_autobuy);
		updateNotifyLayout = (RelativeLayout)findViewById(R.id.normal_updatenotify);
		messageLayout = (RelativeLayout)findViewById(R.id.normal_message);
		hdLayout = (RelativeLayout)findViewById(R.id.normal_hd_layout);
		vibrateLayout = (RelativeLayout)findViewById(R.id.normal_vibrate_layout);
		downloadMultiLayout = (RelativeLayout)findViewById(R.id.normal_downloadmutil_layout);
		autoDownloadNextChapterLayout = (RelativeLayout)findViewById(R.id.read_autoDownloadNextChapter_layout);
		noImageLayout = (RelativeLayout)findViewById(R.id.download_noimage_layout);
		syncBookcaseLayout = (RelativeLayout)findViewById(R.id.download_syncbookcase);
		readStyleLayout = (RelativeLayout)findViewById(R.id.read_style);
		screenShowLayout = (RelativeLayout)findViewById(R.id.screen_show);
		ttsLayout = (RelativeLayout)findViewById(R.id.read_tts);
		big5Layout=(RelativeLayout)findViewById(R.id.read_big5_layout);
		volumeKeyPageLayout = (RelativeLayout)findViewById(R.id.read_screenVolumeKeyPage_layout);
		resetLayout = (RelativeLayout)findViewById(R.id.other_reset);
		introLayout = (RelativeLayout)findViewById(R.id.other_intro);
		updateVersionLayout = (RelativeLayout)findViewById(R.id.other_updateversion);
		redPointImage=(ImageView)findViewById(R.id.icon_red_point);
	    // With the default "-1", neither branch below matches, so the red dot keeps whatever
	    // visibility the layout gives it; only "1" shows it and "0" hides it.
	    String feedback = SettingsStore.getString(
				getDataAccess(), "SettingFeedBackNew",
				"-1");
		if("1".contains(feedback)){
			redPointImage.setVisibility(View.VISIBLE);
		}else if("0".contains(feedback)){
			redPointImage.setVisibility(View.GONE);
		}
		// The update row is shown only where the channel lets the app update itself.
		if(!app.isMmMarketChannel()) {
			updateVersionLayout.setVisibility(View.VISIBLE);
		} else {
			updateVersionLayout.setVisibility(View.GONE);
		}
		feedbackLayout = (RelativeLayout)findViewById(R.id.other_feedback);
		aboutLayout = (RelativeLayout)findViewById(R.id.other_about);

		vibrateCheckBox = (CheckBox)findViewById(R.id.normal_vibrate);
		downloadMultiCheckBox = (CheckBox)findViewById(R.id.normal_downloadmutil);
		noImageCheckBox = (CheckBox)findViewById(R.id.download_noimage);
		hdCheckBox = (CheckBox)findViewById(R.id.normal_hd);
		volumeKeyPageCheckBox = (CheckBox)findViewById(R.id.read_screenVolumeKeyPage);
		autoDownloadNextCheckBox = (CheckBox)findViewById(R.id.read_autoDownloadNextChapter);
		big5CheckBox=(CheckBox)findViewById(R.id.read_big5);
		headImage = (ImageView)findViewById(R.id.head_sculpture);
		userNameText = (TextView)findViewById(R.id.user_name);
		autoBookmarkCheckBox = (CheckBox)findViewById(R.id.download_autobookmark);

		backButton = (TextView)findViewById(R.id.btnBack);

		// These start empty so that a missing user or missing bind info falls through to the
		// hidden-row case below.
		String accessToken = null;
		String tencentToken = null;
		long expireTime = 0;
		long tencentexpireTime = 0;
		// A userId of zero or less counts as not logged in, and no bind info is looked up.
		if(loginHelper.userInfo != null && loginHelper.userInfo.userId > 0) {
			ThirdPartyBindInfo bindInfo = getDataAccess().getBindInfo(loginHelper.userInfo.userId);
			if (bindInfo != null) {
				accessToken = bindInfo.sinaToken;
				expireTime = bindInfo.sinaExpireTime;
			}
		}
		if(tencentWeiboHelper.userInfo != null && tencentWeiboHelper.userInfo.userId > 0) {
			ThirdPartyBindInfo bindInfo = getDataAccess().getBindInfo(tencentWeiboHelper.userInfo.userId);
			if (bindInfo != null) {
				tencentToken = bindInfo.qqToken;
				tencentexpireTime = bindInfo.qqExpireTime;
			}
		}

		// The row hides when there is no token, when the token is empty, or when the expiry has
		// passed; with no bind info expireTime stays 0, which is always in the past, so the row
		// hides.
		if (accessToken == null || "".equals(accessToken) || expireTime <= System.currentTimeMillis()) {
			sinaShareLayout.setVisibility(View.GONE);
		} else {
			sinaShareLayout.setVisibility(View.VISIBLE);
		}
		// Same test for the QQ token: a stored expiry equal to the current millisecond already
		// counts as expired.
		if (tencentToken == null || "".equals(tencentToken) || tencentexpireTime <= System.currentTimeMillis()) {
			tencentShareLayout.setVisibility(View.GONE);
		} else {
			tencentShareLayout.setVisibility(View.VISIBLE);
		}
	}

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
		// The listeners of the last onResume would store the defaults below over the user's choice.
		downloadMultiCheckBox.setOnCheckedChangeListener(null);
		volumeKeyPageCheckBox.setOnCheckedChangeListener(null);
		autoDownloadNextCheckBox.setOnCheckedChangeListener(null);
		// These three are set true before the loop, so they stay checked when their setting item
		// is absent, while the other checkboxes keep whatever state they already had.
		downloadMultiCheckBox.setChecked(true);
		volumeKeyPageCheckBox.setChecked(true);
		autoDownloadNextCheckBox.setChecked(true);
		// The cast assumes getSettingItems returns an ArrayList; each stored key/value row is
		// matched below by case-insensitive key.
		ArrayList<SettingItem> settingItems = (ArrayList<SettingItem>) getDataAccess().getSettingItems();
		for(SettingItem settingItem :settingItems) {
			if(settingItem.key.equalsIgnoreCase("SettingBig5")) {
     			// Big5 and HD are on for any value except "0" (a value of "2" checks them), while
     			// every other flag below is on only for exactly "1".
     			if(settingItem.value.equalsIgnoreCase("0")) {
     				big5CheckBox.setChecked(false);
     			} else {
     				big5CheckBox.setChecked(true);
     			}
     		} else if (settingItem.key.equalsIgnoreCase("SettingHD")) {
				if (settingItem.value.equalsIgnoreCase("0")) {
					hdCheckBox.setChecked(false);
				} else {
					hdCheckBox.setChecked(true);
				}
			} else if (settingItem.key.equalsIgnoreCase("SettingVolumeKeyPage")) {
     			if (settingItem.value.equalsIgnoreCase("1")) {
    				volumeKeyPageCheckBox.setChecked(true);
    			} else {
    				volumeKeyPageCheckBox.setChecked(false);
    			}
     		} else if(settingItem.key.equalsIgnoreCase("SettingAutoDownloadNextChapter")) {
     			if(settingItem.value.equalsIgnoreCase("1")) {
    				autoDownloadNextCheckBox.setChecked(true);
    			} else {
    				autoDownloadNextCheckBox.setChecked(false);
    			}
     		} else if(settingItem.key.equalsIgnoreCase("SettingGZip")) {
     			if(settingItem.value.equalsIgnoreCase("1")) {
    				gzipCheckBox.setChecked(true);
    			} else {
    				gzipCheckBox.setChecked(false);
    			}
     		} 
			else if(settingItem.key.equalsIgnoreCase("SettingIsPraise")) {
     			if(settingItem.value.equalsIgnoreCase("1")) {
    				praiseCheckBox.setChecked(true);
    			} else {
    				praiseCheckBox.setChecked(false);
    			}
     		} else if(settingItem.key.equalsIgnoreCase("SettingDownloadVibrate")) {
     			if(settingItem.value.equalsIgnoreCase("1")) {
    				vibrateCheckBox.setChecked(true);
    			} else {
    				vibrateCheckBox.setChecked(false);
    			}
    		} else if(settingItem.key.equalsIgnoreCase("SettingDownloadVipContentMutil")) {
    			if(settingItem.value.equalsIgnoreCase("1")) {
    				downloadMultiCheckBox.setChecked(true);
    			} else {
    				downloadMultiCheckBox.setChecked(false);
    			}
    		} else if(settingItem.key.equalsIgnoreCase("SettingSinaShare")) {
    			if(settingItem.value.equalsIgnoreCase("1")) {
    				sinaShareCheckBox.setChecked(true);
    			} else {
    				sinaShareCheckBox.setChecked(false);
    			}
    		} else if(settingItem.key.equalsIgnoreCase("SettingTencentShare")) {
    			if(settingItem.value.equalsIgnoreCase("1")) {
    				tencentShareCheckBox.setChecked(true);
    			} else {
    				tencentShareCheckBox.setChecked(false);
    			}
    		} else if(settingItem.key.equalsIgnoreCase("SettingBookStoreNoImage")) {
    			if(settingItem.value.equalsIgnoreCase("1")) {
    				noImageCheckBox.setChecked(true);
    			} else {
    				noImageCheckBox.setChecked(false);
    			}
    		} else if(settingItem.key.equalsIgnoreCase("SettingUserToken")) {
    			// The stored value is parsed as JSON; a parse error skips only this row via
    			// continue, so the remaining settings still load.
    			UserInfo userInfo;
    			try {
    				userInfo = UserInfo.parse(settingItem.value);
    			} catch (org.json.JSONException e) {
    				continue;
    			}
    			userNameText.setText(userInfo.userName);
    			// The avatar is shown only for a non-empty path; BitmapFactory.decodeFile returns
    			// null for a file it cannot decode, and setImageBitmap(null) then clears the
    			// image.
    			String headerImagePath = userInfo.getAvatarPath(app);
    			if (headerImagePath != null && headerImagePath.length() > 0) {
    				Bitmap bitmap = BitmapFactory
							.decodeFile(headerImagePath);
    				headImage.setVisibility(View.VISIBLE);
    				headImage.setImageBitmap(bitmap);
				}
    		} else if(settingItem.key.equalsIgnoreCase("SettingAutoDownloadBookMark")) {
     			if(settingItem.value.equalsIgnoreCase("1")) {
    				autoBookmarkCheckBox.setChecked(true);
    			} else {
    				autoBookmarkCheckBox.setChecked(false);
    			}
     		}
		}
		
		//注册事件
		MoreClickListener moreClickListener = new MoreClickListener(this);
		// The HD checkbox has a click listener in addition to its checked-change listener, so a
		// tap reaches both.
		hdCheckBox.setOnClickListener(new MoreRestartClickListener(this));
		// All listeners are attached after the loop, so the setChecked calls that load stored
		// values are not reported through the listener objects created here; each resume replaces
		// the previous listener instances.
		hdCheckBox.setOnCheckedChangeListener(new HdCheckListener(this));
		gzipCheckBox.setOnCheckedChangeListener(new MoreGZipCheckListener(this));
		praiseCheckBox.setOnCheckedChangeListener(new MorePraiseCheckListener(this));
		vibrateCheckBox.setOnCheckedChangeListener(new DownloadVibrateListener(this));
		downloadMultiCheckBox.setOnCheckedChangeListener(new DownloadMultiCheckedListener(this));
		autoDownloadNextCheckBox.setOnCheckedChangeListener(new AutoDownloadNextChapterListener(this));
		noImageCheckBox.setOnCheckedChangeListener(new MoreNoImageCheckListener(this));
		big5CheckBox.setOnCheckedChangeListener(new Big5CheckListener(this));
		volumeKeyPageCheckBox.setOnCheckedChangeListener(new VolumeKeyCheckListener(this));
		autoBookmarkCheckBox.setOnCheckedChangeListener(new AutoDownloadBookMarkListener(this));
		sinaShareCheckBox.setOnCheckedChangeListener(new SinaShareCheckedListener(this));
		tencentShareCheckBox.setOnCheckedChangeListener(new MoreTencentShareCheckListener(this));
		
		// Rows hidden in onCreate, such as the update row, still get the listener, but a gone view
		// receives no taps.
		loginLayout.setOnClickListener(moreClickListener);
		autoBuyLayout.setOnClickListener(moreClickListener);
		updateNotifyLayout.setOnClickListener(moreClickListener);
		messageLayout.setOnClickListener(moreClickListener);
		syncBookcaseLayout.setOnClickListener(moreClickListener);
		resetLayout.setOnClickListener(moreClickListener);
		introLayout.setOnClickListener(moreClickListener);
		updateVersionLayout.setOnClickListener(moreClickListener);
		feedbackLayout.setOnClickListener(moreClickListener);
		aboutLayout.setOnClickListener(moreClickListener);
		readStyleLayout.setOnClickListener(moreClickListener);
		screenShowLayout.setOnClickListener(moreClickListener);
		ttsLayout.setOnClickListener(moreClickListener);
		backButton.setOnClickListener(moreClickListener);

		// The base onResume runs last, once every view shows the stored state and has its
		// handlers.
		super.onResume();
	}

}

/*
 * Builds the screen for enlarging an existing monthly book bag. onCreate reads the bag JSON, the
 * balance, the current bag count and the book id from the starting intent, then fills a two-column
 * table of radio buttons, one per upgrade option. Each button carries its option JSON as its tag,
 * so getCheckedOption can hand the chosen option back to the click listeners. submitExtend shows a
 * progress dialog and passes the expand type and amount to a runnable started through
 * runInBackground. The static helpers take the activity as a parameter so the separate listener,
 * handler and task classes can reach its fields.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendMonthBagActivity extends BaseActivity{

	LayoutInflater inflater;

	// 返回按钮
	TextView backView;

	// 确定按钮
	TextView okButton;

	/**
	 * 页面提交时显示的对话框
	 */
	ProgressDialog progressDialog;

	// 选项表格容器
	TableLayout optionTable;

	// 选项按钮集合
	ArrayList optionButtons;

	// 选项面板
	LinearLayout bagPanel;

	// 当前拥有包月卡
	TextView currentBagCountText;

	// 当前包月卡到期时间
	TextView expiredTimeText;

	// 付费金额
	TextView priceText;

	// 当前余额
	TextView balanceText;

	// 其他支付方式
	TextView otherText;

	// 当前包月卡信息
	JSONObject bagInfo;

	/**
	 * Number of books the user's current bag holds; any option whose Amount is not above it is
	 * shown as already full and is disabled.
	 */
	int currentBagCount;

	// 当前余额
	int balance;

	// 书籍ID
	int bookId;

	boolean submitting = false;

	/**
	 * Handler bound to this activity; showMessageDialog posts its dialog tasks through it.
	 */
	private Handler handler = new ExtendMonthBagHandler(this);

	/**
	 * 返回页面的 handler
	 */
	static Handler getHandler(ExtendMonthBagActivity activity) {
		return activity.handler;
	}

	/**
	 * 返回和确定按钮的点击事件
	 */
	private View.OnClickListener backClickListener = new ExtendMonthBagClickListener(this);

	/**
	 * 选项按钮的点击事件
	 */
	View.OnClickListener optionClickListener = new ExtendMonthBagOptionListener(this);

	/**
	 * 获得当前选中的选型
	 */
	static JSONObject getCheckedOption(ExtendMonthBagActivity activity) {
		// Stays null when no button is checked, including when the list is empty, so callers must
		// handle a null result.
		JSONObject option = null;
		for(int i = 0; i < activity.optionButtons.size(); i++) {
			RadioButton optionButton = (RadioButton) activity.optionButtons.get(i);
			// The loop stops at the first checked button in list order.
			if(optionButton.isChecked()) {
				option = (JSONObject) optionButton.getTag();
				break;
			}
		}
		return option;
	}

	/**
	 * 页面未结束时通过 handler 弹出消息对话框，参数说明参见 {@link MessageDialogTask}
	 */
	public final void showMessageDialog(String first, String second, String third, String fourth) {
		// Skips posting once the activity is finishing, so no dialog is raised over a closing
		// window.
		if(!this.isFinishing())
			handler.post(new MessageDialogTask(this, first, fourth, second, third));
	}

	/**
	 * 根据列表为选项页面添加选项按钮
	 */
	private void addOptionButtons() {

		// Replaced on every call, so it only tracks the buttons made by the latest call.
		optionButtons = new ArrayList();

		// Without the upgrade list, the panel keeps its layout visibility and no buttons are made.
		if(bagInfo != null && bagInfo.has("UserUnitBagUpgradeTypeList")) {
			bagPanel.setVisibility(View.VISIBLE);
			JSONArray options = bagInfo.optJSONArray("UserUnitBagUpgradeTypeList");

			// optJSONArray yields null when the value is not an array, which this guard catches.
			if(options != null) {
				for(int i = 0; i < options.length(); i++) {
					// Rows are filled two buttons at a time. For five options, the first pass adds
					// a row, and the third and fifth passes find a full row and add another,
					// giving rows of 2, 2 and 1.
					if(optionTable.getChildCount() == 0) {
						TableRow tableRow = new TableRow(this);
						optionTable.addView(tableRow);
					}
					if(((TableRow) optionTable.getChildAt(optionTable.getChildCount() - 1)).getChildCount() >= 2) {
						TableRow tableRow = new TableRow(this);
						optionTable.addView(tableRow);
					}

					TableRow tableRow = (TableRow) optionTable.getChildAt(optionTable.getChildCount() - 1);
					RadioButton optionButton = (RadioButton) inflater.inflate(R.layout.rent_month_radio, null);
					JSONObject option = options.optJSONObject(i);
					if(option != null) {
						// 添加按钮
						int Amount = option.optInt("Amount", 0);
						// Example with a current count of 10: an Amount of 10 shows as full and is
						// disabled with a transparent check drawable, while an Amount of 20 is
						// offered as an upgrade.
						if(Amount <= currentBagCount) {
							optionButton.setText(Html.fromHtml("<font color='red'>" + Amount + "</font>册包已满"));
							optionButton.setEnabled(false);
							optionButton.setButtonDrawable(android.R.color.transparent);
						} else {
							// Price is read in hundredths and divided with integer division, so
							// 1550 displays as 15.
							optionButton.setText(Html.fromHtml("扩容成<font color='red'>" + Amount + "</font>册包(<font color='red'>" + option.optInt("Price", 0) / 100 + "</font>元)"));
							optionButton.setEnabled(true);
						}
						// The option JSON rides on the button so getCheckedOption can recover it
						// later.
						optionButton.setTag(option);
					}
					TableRow.LayoutParams lParams = new TableRow.LayoutParams(
					                                        TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
					lParams.setMargins(dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F), dpToPx(5.0F));
					tableRow.addView(optionButton, lParams);
					optionButtons.add(optionButton);
					optionButton.setOnClickListener(optionClickListener);
				}
			}
		}
	}

	/**
	 * 显示提交对话框并在后台任务中提交扩容请求
	 */
	static void submitExtend(ExtendMonthBagActivity activity, int expandType, int amount) {
		// The dialog is indeterminate and cancelable, so the user can dismiss it with back while
		// the request runs.
		activity.progressDialog = ProgressDialog.show(activity, null,
		                                              "正在提交，请稍候...\n" + activity.getRandomMotto(), true, true);
		activity.runInBackground(new ExtendMonthBagRunnable(activity,expandType,amount));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws, so this call
		// has to stay ahead of the layout.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);    
		/* 设置主画面*/
		setContentView(R.layout.extend_month_bag_activity);
		inflater = LayoutInflater.from(this);
		Intent intent = this.getIntent();
		// 从上个页面中获取包月卡等信息
		if(intent.hasExtra("ExtendMonthBagJson")) {
			String infoString = intent.getStringExtra("ExtendMonthBagJson");
			// On malformed JSON the exception is only printed and bagInfo stays null, so no
			// options and no bag details are shown.
			try {
				bagInfo = new JSONObject(infoString);
				String s = "扩容月租包的信息:" + bagInfo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 获取当前余额和包月卡册数
		if(intent.hasExtra("Balance")) {
			balance = intent.getIntExtra("Balance", 0);
		}

		// Must be read before addOptionButtons, which compares every option Amount against this
		// count; an absent extra leaves the field at 0.
		if(intent.hasExtra("CurrBagCnt")) {
			currentBagCount = intent.getIntExtra("CurrBagCnt", 0);
		}

		if(intent.hasExtra("QDBookId")) {
			bookId = intent.getIntExtra("QDBookId", 0);
		}

		// 初始化个个控件
		optionTable = (TableLayout) this.findViewById(R.id.tableExtendMonthBag);
		bagPanel = (LinearLayout) this.findViewById(R.id.palExtendMonthBag);
		backView = (TextView) this.findViewById(R.id.extend_month_bag_back);
		currentBagCountText = (TextView) findViewById(R.id.current_bag_count);
		expiredTimeText = (TextView) findViewById(R.id.expired_time);
		priceText = (TextView) findViewById(R.id.rent_month_price);
		balanceText = (TextView) findViewById(R.id.rent_month_balance);
		okButton = (TextView) findViewById(R.id.extend_month_bag_ok_btn);
		otherText = (TextView) findViewById(R.id.extend_month_other);

		// 根据月租包信息在选项列表中添加按钮
		addOptionButtons();

		// 添加点击事件
		backView.setOnClickListener(backClickListener);
		okButton.setOnClickListener(backClickListener);

		// 设置当前册数和包月卡到期时间
		if(bagInfo != null && bagInfo.has("UserUnitBag")) {
			JSONObject bag = bagInfo.optJSONObject("UserUnitBag");
			// 当前可用包月数量
			if(bag != null && bag.has("AvailableBag"))
				currentBagCountText.setText(Html.fromHtml("当前拥有:<font color='red'>"
				                                          + bag.optString("AvailableBag") + "</font>册"));
			else
				currentBagCountText.setText("当前拥有:");
			// 原到期日期
			if(bag != null && bag.has("ExpiredTime")) {
				expiredTimeText.setText("扩容后到期时间与原月租包一样:" + com.jaltelio.QDReader.util.DateFormatter.formatTime(bag.optLong("ExpiredTime")));
				// ExpiredTime is read as a long, 0 when it is not numeric, and formatted by
				// DateFormatter inside a red font tag.
				expiredTimeText.setText(Html.fromHtml("扩容后到期时间与原月租包一样:<font color='red'>" + com.jaltelio.QDReader.util.DateFormatter.formatTime(bag.optLong("ExpiredTime")) + "</font>"));
			} else
				expiredTimeText.setText("扩容后到期时间与原月租包一样:");
		}

	}
}

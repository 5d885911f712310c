/*
 * Runs a login popup with two paths: account and password, and mobile login. Both paths show the
 * shared progress dialog, check the network, log the call through ApiLog, and hand the work to the
 * login SDK with a wrapped callback held in a field. When the SDK asks for more input, helper
 * methods build dialogs for a web captcha, phone number, SMS code, dynamic password or security
 * card digits, and their confirm listeners get this activity back. isPersonalLogin records which
 * path ran last so retryLogin can repeat it. onCreate must run first, because it creates
 * progressDialog and binds the views the login methods read.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.widget.LoginAutoCompleteTextView;
import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader_C1460788.R;
import com.snda.sdk.AccountLoginParams;
import com.snda.sdk.ApiLog;
import com.snda.sdk.BindListenerWrapper;
import com.snda.sdk.ChannelConfig;
import com.snda.sdk.CoverRecommendClickListener;
import com.snda.sdk.HeaderClickListener;
import com.snda.sdk.LoginCallbackWrapper;
import com.snda.sdk.LoginTask;
import com.snda.sdk.MobileLoginRunnable;
import com.snda.sdk.SNDAAPI;
import com.snda.sdk.SessionManager;
import com.snda.sdk.api.ErrorMessages;
import com.snda.sdk.api.callback.BindListener;
import com.snda.sdk.api.callback.LoginListener;
import com.snda.sdk.api.callback.MobileListener;
import com.snda.sdk.api.callback.TokenListener;
import com.snda.login.api.AccountListener;

/**
 * Field initialisers, including the callback listeners near the end, run when the activity is
 * constructed, before onCreate, and each one is handed this activity.
 */
public class LoginPopupwindowActivity extends BaseActivity {

    public LinearLayout loginPopupwindowLayout; // 最外层布局
    LinearLayout loginTelephoneLayout; // 手机号码登陆标布局
    LinearLayout loginPersonalityLayout; // 个性化登陆标布局
    LinearLayout loginHomeLayout; // 登陆框布局
    LinearLayout homeLoginPersonalityLayout; // 个性化登陆按钮布局

    ImageView homeLoginPersonality; // 个性化登陆按钮
    ImageView homeLoginTelephone; // 手机号登陆按钮

    ImageView loginBack; // 返回按钮
    ImageView cancelBtn; // 取消按钮


    TextView loginPersonalityTitleTxt; // 个性化登陆标题
    TextView loginTelephoneTitleTxt; // 手机号码登陆标题
    TextView homeLoginTelephoneIntroduce; // 手机登陆说明

    TextView loginTopTitleTxt; // 登陆窗口标题
    TextView homeLoginBottomTxt; // 底部说明文字
    TextView showPassword; // 显示密码按钮
    TextView loginCommitBtn; // 登陆按钮
    TextView forgetPwdTxt; // 找回密码

    Button loginTitleBtn; // 登陆按钮
    Button registerTitleBtn; // 注册按键

    /**
     * Created in onCreate and shared by both login paths and dismissLoadingDialog, so it stays
     * null until onCreate has run.
     */
    ProgressDialog progressDialog;

    LoginAutoCompleteTextView nicknameEdittext; // 账号输入框
    EditText passwordEdittext; // 密码输入框

    LinearLayout gobackLayout; // 返回布局

    String token;

    int loginAttempts = 0;
    boolean loggingIn = false;

    /**
     * onCreate posts an InitRunnable to this handler, which queues that work instead of running it
     * inside onCreate.
     */
    Handler handler = new LoginHandler(this);

    /**
     * One listener receives every click registered in onCreate, so the clicked view it is given is
     * the only thing that tells the buttons apart.
     */
    private View.OnClickListener clickListener = new LoginPopupClickListener(this);

    /**
     * Feeds suggestions to the account field from the R.array.email string array.
     */
    EmailAdapter emailAdapter;
    /**
     * Set only by showWebCaptcha and read through getVerifyCodeEdit; it is null until a captcha
     * dialog is built, and each new captcha replaces it.
     */
    private EditText verifyCodeEdit;
    /**
     * Set to true by loginWithAccount and false by loginWithMobile once the network check passes,
     * then read by retryLogin. Because it starts as true, a retry before any login takes the
     * account path.
     */
    boolean isPersonalLogin = true;

    /**
     * Holds the thread from the latest startBackgroundTask call; each call overwrites it.
     */
    Thread thread;
    /**
     * Wall-clock milliseconds at which the last login attempt passed the first network check; it
     * stays 0 until an attempt gets that far.
     */
    long loginStartTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or each lookup would return
        // null.
        setContentView(R.layout.login_popupwindow_view);

        loginPopupwindowLayout = (LinearLayout) this.findViewById(R.id.login_popupwindow_layout);
        progressDialog = new ProgressDialog(this);
        loginTitleBtn = (Button) this.findViewById(R.id.login_title_btn);
        registerTitleBtn = (Button) this.findViewById(R.id.register_title_btn);
        loginHomeLayout = (LinearLayout) this.findViewById(R.id.login_home_layout);

        homeLoginPersonalityLayout = (LinearLayout) this.findViewById(R.id.home_login_personality_layout);
        loginTelephoneLayout = (LinearLayout) this.findViewById(R.id.home_login_telephone_layout);

        homeLoginPersonality = (ImageView) this.findViewById(R.id.home_login_personality);
        homeLoginTelephone = (ImageView) this.findViewById(R.id.home_login_telephone);
        homeLoginTelephoneIntroduce = (TextView) this.findViewById(R.id.home_login_telephone_introduce);

        loginPersonalityTitleTxt = (TextView) this.findViewById(R.id.login_personality_title_txt);
        loginTelephoneTitleTxt = (TextView) this.findViewById(R.id.login_telephone_title_txt);

        loginPersonalityLayout = (LinearLayout) this.findViewById(R.id.login_personality_layout);

        loginBack = (ImageView) this.findViewById(R.id.login_back);
        cancelBtn = (ImageView) this.findViewById(R.id.cancel_btn);

        loginTopTitleTxt = (TextView) this.findViewById(R.id.login_top_title_txt);
        homeLoginBottomTxt = (TextView) this.findViewById(R.id.home_login_bottom_txt);

        nicknameEdittext = (LoginAutoCompleteTextView) this.findViewById(R.id.nickname_edittext);
        passwordEdittext = (EditText) this.findViewById(R.id.password_edittext);

        showPassword = (TextView) this.findViewById(R.id.show_password);
        loginCommitBtn = (TextView) this.findViewById(R.id.login_commit_btn);

        forgetPwdTxt = (TextView) this.findViewById(R.id.forget_pwd_txt);

        gobackLayout = (LinearLayout) this.findViewById(R.id.goback_layout);

        // The popup opens on the home login panel, with the personality login panel hidden.
        loginHomeLayout.setVisibility(View.VISIBLE);
        loginPersonalityLayout.setVisibility(View.GONE);
        emailAdapter = new EmailAdapter(LoginPopupwindowActivity.this, this, getResources().getStringArray(R.array.email));
        nicknameEdittext.setAdapter(emailAdapter);
        // setDropDownHeight takes raw pixels, so 200 is not scaled by density. The width goes
        // through dpToPx, so 220dp becomes 440px on a 2.0 density screen.
        nicknameEdittext.setDropDownHeight(200);
        nicknameEdittext.setDropDownWidth(dpToPx(220.0F));

        // All clickable views, including the outer layout at the end, share clickListener, so taps
        // on the background also reach it.
        loginTitleBtn.setOnClickListener(clickListener);
        registerTitleBtn.setOnClickListener(clickListener);

        homeLoginPersonality.setOnClickListener(clickListener);
        homeLoginTelephone.setOnClickListener(clickListener);

        loginBack.setOnClickListener(clickListener);

        gobackLayout.setOnClickListener(clickListener);

        cancelBtn.setOnClickListener(clickListener);

        showPassword.setOnClickListener(clickListener);

        loginCommitBtn.setOnClickListener(clickListener);

        forgetPwdTxt.setOnClickListener(clickListener);

        loginPopupwindowLayout.setOnClickListener(clickListener);
        handler.post(new InitRunnable(this));

        // Records that the popup was opened, tagged with the application's source value.
        trackEvent("", "", "", "LoginPopup", "", BaseApplication.getInstance().source);

        // A channel of "qidian" in any letter case maps to "am_", and any other channel is
        // appended. For example, "abc" becomes "am_abc".
        ChannelConfig.setChannel(BaseApplication.getInstance().channel.equalsIgnoreCase("qidian")
                ? "am_" : "am_" + BaseApplication.getInstance().channel);

        // Must run before the login methods call ErrorMessages.getMessage for their failure codes.
        ErrorMessages.init(this);
    }

    /**
     * Mobile login flow: show progress, pass NetworkUtil's check, then the SDK's own checkNetwork.
     * With no IMSI it fails with -10801309 if a SIM card is present and -10801303 if not.
     * Otherwise it starts MobileLoginRunnable on a new thread. If the first check fails, an error
     * dialog appears instead.
     */
    static void loginWithMobile(LoginPopupwindowActivity activity) {
        activity.progressDialog.setTitle("登录中");
        activity.progressDialog.setMessage("登录中，请稍后..."+activity.getRandomMotto());
        activity.progressDialog.show();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.loginStartTime = System.currentTimeMillis();
            // Marks the mobile path so retryLogin repeats loginWithMobile rather than account
            // login.
            activity.isPersonalLogin = false;
            LoginListener callback = activity.loginCallback;
            // The name and value arrays are matched by position, so "callBack" pairs with
            // callback, "needUI" with true and "tryMobileLoginTimes" with 1. Reordering one array
            // without the other mislabels the log.
            ApiLog.log(ApiLog.MOBILE_LOGIN, ApiLog.LOGIN_MODULE, true,
                    new String[]{"callBack", "needUI", "tryMobileLoginTimes",
                                 "tryCustomMobileLogin", "showCountryList",
                                 "ctx", "attributes"}, // 参数名
                    new Object[]{callback, true, 1, true,
                                 true, activity, null}); // 参数值
            if (callback != null) {
                // Failures found here go through the same wrapper that the worker thread gets, so
                // loginCallback sees pre-check failures and SDK results the same way.
                LoginCallbackWrapper impl = new LoginCallbackWrapper(
                        callback);
                if (CoverRecommendClickListener.checkNetwork()) {
                    // An empty IMSI stops the flow before any thread starts; hasSimCard only
                    // chooses which of the two error codes to report.
                    if (HeaderClickListener.isEmpty(SNDAAPI.getImsi(activity))) {
                        if (SNDAAPI.hasSimCard(activity)) {
                            impl.onFailure(
                                    -10801309,
                                    ErrorMessages.getMessage(-10801309),
                                    null, null);
                        } else {
                            impl.onFailure(
                                    -10801303,
                                    ErrorMessages.getMessage(-10801303),
                                    null, null);
                        }
                    } else {
                        // prepare() runs before the timeout is set; this path uses 15, while
                        // account login uses 50.
                        CoverRecommendClickListener.prepare();
                        CoverRecommendClickListener.timeout = 15;
                        // The mobile login runs on its own thread, so the network work stays off
                        // the calling UI thread; the runnable gets the activity and the wrapped
                        // callback.
                        new Thread(new MobileLoginRunnable(activity, impl)).start();
                    }
                } else {
                    impl.onFailure(-10801099,
                            ErrorMessages.getMessage(-10801099), null, null);
                }
            }
        } else {
            activity.showErrorDialog("联网失败，请检查网络");
        }
    }

    /**
     * Account login, reached from registration results, loginWithCredentials and retryLogin; pt is
     * the account name passed through to AccountLoginParams.
     */
    private void loginWithAccount(String pt, String pwd) {
        progressDialog.setTitle("登录中");
        progressDialog.setMessage("登录中，请稍候\n"+getRandomMotto());
        progressDialog.show();
        // 网络通畅，则登陆，否则，提示联网失败
        if (NetworkUtil.isNetworkAvailable(this)) {
            loginStartTime = System.currentTimeMillis();
            isPersonalLogin = true;
            // The account path reports through bindCallback, not the loginCallback that the mobile
            // path uses.
            BindListener callback = bindCallback;
            // The logged values carry null for userId and password; the real pt and pwd go only
            // into AccountLoginParams.
            ApiLog.log(ApiLog.ACCOUNT_LOGIN, ApiLog.LOGIN_MODULE, false,
                    new String[]{"callBack", "ctx", "attributes",
                                 "userId", "password", "autologin",
                                 "needUI"}, // 参数名
                    new Object[]{callback, this, null, null, null, true, false}); // 参数值
            if (callback != null) {
                BindListener impl = new BindListenerWrapper(
                        callback);
                if (CoverRecommendClickListener.checkNetwork()) {
                    CoverRecommendClickListener.prepare();
                    CoverRecommendClickListener.timeout = 50;
                    // The session manager is initialised before LoginTask is built, and every
                    // attempt reaches this call again.
                    SessionManager.init(this);
                    LoginTask worker = new LoginTask(
                            this, impl, false, false,
                            new AccountLoginParams(pt, pwd, this, null));
                    worker.execute();
                } else {
                    // Same no-network code as the mobile path, but BindListener's onFailure takes
                    // three arguments instead of four.
                    impl.onFailure(-10801099,
                            ErrorMessages.getMessage(-10801099),
                            null);
                }
            }
        } else {
            showErrorDialog("联网失败，请检查网络");
        }
    }

    /**
     * Shows a modal notice that cannot be cancelled, so only the OK button, handled by
     * ErrorDialogListener, closes it. It does nothing while the activity is finishing, and show()
     * sits in a try because showing a window can throw once the activity is going away.
     */
    private void showErrorDialog(String errMsg) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
        errorBuilder.setMessage(errMsg);
        errorBuilder.setTitle("提示");
        errorBuilder.setCancelable(false);
        errorBuilder.setPositiveButton(android.R.string.ok, new ErrorDialogListener(this));
        errorBuilder.create();
        try {
            errorBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-row dialog: a WebView loading imgUrl above an input field. That field is stored
     * in verifyCodeEdit for CaptchaConfirmListener to read through getVerifyCodeEdit. The field is
     * stored even when the activity is finishing and no dialog is shown.
     */
    static void showWebCaptcha(LoginPopupwindowActivity activity, String imgUrl) {
        TableLayout tableLayout = new TableLayout(activity);
        tableLayout.setStretchAllColumns(true);
        tableLayout.setPadding(10, 0, 10, 0);

        TableRow row = new TableRow(activity);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        WebView webView = new WebView(activity);
        webView.loadUrl(imgUrl);
        row.addView(webView);
        TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayout.addView(row, rowLayoutParams);

        TableRow verifyCodeRow = new TableRow(activity);
        verifyCodeRow.setGravity(Gravity.CENTER_HORIZONTAL);
        activity.verifyCodeEdit = new EditText(activity);
        verifyCodeRow.addView(activity.verifyCodeEdit);
        tableLayout.addView(verifyCodeRow,
                new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.FILL_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

        // Dialogs are only shown while the activity is alive; the views built above are simply
        // dropped otherwise.
        if (!activity.isFinishing()) {
            AlertDialog.Builder mobileDialogBuilder = new AlertDialog.Builder(
                    activity);
            mobileDialogBuilder.setTitle("验证码");
            mobileDialogBuilder.setView(tableLayout);
            mobileDialogBuilder.setPositiveButton("确定",
                    new CaptchaConfirmListener(activity));
            mobileDialogBuilder.setNegativeButton("取消",
                    new CaptchaCancelListener(activity));
            mobileDialogBuilder.setCancelable(false);
            mobileDialogBuilder.show();
        }
    }

    /**
     * The null check covers calls made before onCreate. cancel() sits in a try because the
     * dialog's window may already be gone when a late callback arrives.
     */
    static void dismissLoadingDialog(LoginPopupwindowActivity activity) {
        if (activity.progressDialog != null) {
            try {
                activity.progressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for a phone number. The field gets the fixed id 101 inside tableLayout, and both the
     * key listener and the confirm listener receive that layout.
     */
    public final void showPhoneInputDialog() {
        TableLayout tableLayout = new TableLayout(this);
        tableLayout.setStretchAllColumns(true);
        tableLayout.setPadding(10, 0, 10, 0);
        TableRow row = new TableRow(this);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(this);
        textView.setText("请输入手机号码");
        row.addView(textView);
        TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayout.addView(row, rowLayoutParams);

        TableRow phoneRow = new TableRow(this);
        phoneRow.setGravity(Gravity.CENTER_HORIZONTAL);
        final EditText phoneEditText = new EditText(this);
        phoneEditText.setOnKeyListener(new PhoneKeyListener(this, phoneEditText, tableLayout));
        phoneEditText.setId(101);
        phoneRow.addView(phoneEditText);
        tableLayout.addView(phoneRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        if (!isFinishing()) {
            AlertDialog.Builder mobileDialogBuilder = new AlertDialog.Builder(
                    this);
            mobileDialogBuilder.setTitle("请输入手机号码");
            mobileDialogBuilder.setView(tableLayout);
            mobileDialogBuilder.setPositiveButton("确定",
                    new PhoneLoginDialogClickListener(this, tableLayout));
            // A null listener means "取消" only closes the dialog, with no further action.
            mobileDialogBuilder.setNegativeButton("取消", null);
            mobileDialogBuilder.setCancelable(false);
            mobileDialogBuilder.show();
        }
    }

    /**
     * Asks for the SMS code. The challenge string is passed unchanged to SmsCodeConfirmListener
     * together with the input field, which has id 111.
     */
    public final void showSmsCodeDialog(final String challenge) {
        TableLayout tableLayout = new TableLayout(this);
        tableLayout.setStretchAllColumns(true);
        tableLayout.setPadding(10, 0, 10, 0);

        TableRow row = new TableRow(this);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(this);
        textView.setText("请输入手机短信验证码)");
        row.addView(textView);
        TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tableLayout.addView(row, rowLayoutParams);

        TableRow smsCodeRow = new TableRow(this);
        smsCodeRow.setGravity(Gravity.CENTER_HORIZONTAL);
        final EditText smsCodeEditText = new EditText(this);
        smsCodeEditText.setOnKeyListener(new SmsCodeKeyListener(this, smsCodeEditText, tableLayout));
        smsCodeEditText.setId(111);
        smsCodeRow.addView(smsCodeEditText);
        tableLayout.addView(smsCodeRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        if (!isFinishing()) {
            AlertDialog.Builder mobileDialogBuilder = new AlertDialog.Builder(
                    this);
            mobileDialogBuilder.setTitle("请输入验证码");
            mobileDialogBuilder.setView(tableLayout);
            mobileDialogBuilder.setPositiveButton("确定",
                    new SmsCodeConfirmListener(this, smsCodeEditText, challenge));
            mobileDialogBuilder.setNegativeButton("取消", null);
            mobileDialogBuilder.setCancelable(false);
            mobileDialogBuilder.show();
        }
    }

    /**
     * Does nothing when both challenge and securityTip are empty. With a challenge, it shows the
     * challenge and one digits-only field with id 10. Without one, it shows a two-row grid: each
     * character of securityTip as a label above a one-digit field. A three-character tip gives
     * fields with ids 10, 11 and 12.
     */
    public final void showSecurityDialog(final String challenge,
            final String securityTip) {
        if (!TextUtils.isEmpty(securityTip)
                || !TextUtils.isEmpty(challenge)) {
            TableLayout tableLayout = new TableLayout(this);
            tableLayout.setStretchAllColumns(true);
            tableLayout.setPadding(10, 0, 10, 0);

            // 没有挑战码时，按提示中的每个字符逐位输入动态密钥
            if (TextUtils.isEmpty(challenge)) {
                TableLayout positionLayout = new TableLayout(this);
                positionLayout.setStretchAllColumns(true);
                positionLayout.setShrinkAllColumns(true);
                if (TextUtils.isEmpty(securityTip)) {
                    return;
                }
                // Row 0 holds the tip's characters as labels, and row 1 holds the matching input
                // fields, one per column.
                for (int i = 0; i < 2; i++) {
                    TableRow nRow = new TableRow(this);
                    nRow.setGravity(Gravity.CENTER_HORIZONTAL);
                    char[] securityTipBytes = securityTip.toCharArray();
                    for (int j = 0; j < securityTipBytes.length; j++) {
                        if (i == 0) {
                            TextView textView = new TextView(this);
                            textView.setText(String.valueOf(securityTipBytes[j]));
                            textView.setGravity(Gravity.CENTER_HORIZONTAL);
                            nRow.addView(textView);
                        } else {
                            EditText edit = new EditText(this);
                            edit.setId(j + 10);
                            // LengthFilter(1) with DigitsKeyListener limits each cell to a single
                            // digit.
                            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                            edit.setKeyListener(new DigitsKeyListener());
                            edit.setGravity(Gravity.CENTER_HORIZONTAL);
                            nRow.addView(edit);
                        }
                    }
                    positionLayout.addView(nRow, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                tableLayout.addView(positionLayout);
                TextView nText = new TextView(this);
                nText.setText("请输入对应的动态密钥完成密保认证");
                tableLayout.addView(nText);
            } else {
                TextView tipTextView = new TextView(this);
                tipTextView.setText("请输入挑战码:" + challenge);
                tableLayout.addView(tipTextView);
                TextView newTextView = new TextView(this);
                newTextView.setText("请输入您的动态密码:");
                tableLayout.addView(newTextView);
                EditText et = new EditText(this);
                et.setKeyListener(new DigitsKeyListener());
                et.setId(10);
                tableLayout.addView(et);
            }

            if (!isFinishing()) {
                AlertDialog.Builder mobileDialogBuilder = new AlertDialog.Builder(
                        this);
                mobileDialogBuilder.setTitle("动态密宝");
                mobileDialogBuilder.setView(tableLayout);
                mobileDialogBuilder.setPositiveButton("确定",
                        new SecurityConfirmListener(this, challenge, tableLayout, securityTip));
                mobileDialogBuilder.setNegativeButton("取消",
                        new CaptchaCancelListener(this));
                mobileDialogBuilder.setCancelable(false);
                mobileDialogBuilder.show();
            }
        }
    }

    /**
     * Security card prompt, skipped when digitPosition is null. Row 0 labels each position, and
     * row 1 has a field for it with id 10+j, capped at two digits. A field is prefilled when
     * digitArray has a non-empty entry at the same index. With positions {"A1","C3"} and
     * digitArray {"5"}, field 10 starts as "5" and field 11 starts empty.
     */
    public final void showDigitDialog(final String[] digitPosition,
            String[] digitArray) {
        if (digitPosition != null) {
            String positionString = "";
            for (int i = 0; i < digitPosition.length; i++) {
                positionString += "," + digitPosition[i];
            }
            TableLayout tableLayout = new TableLayout(this);
            tableLayout.setStretchAllColumns(true);
            tableLayout.setPadding(10, 0, 10, 0);
            for (int i = 0; i < 2; i++) {
                TableRow nRow = new TableRow(this);
                nRow.setGravity(Gravity.CENTER_HORIZONTAL);
                for (int j = 0; j < digitPosition.length; j++) {
                    if (i == 0) {
                        TextView textView = new TextView(this);
                        textView.setText(digitPosition[j]);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        nRow.addView(textView);
                    } else {
                        final EditText editText = new EditText(this);
                        editText.setId(j + 10);
                        // The length check allows digitArray to be null or shorter than
                        // digitPosition; cells with no entry start empty.
                        if (digitArray != null && digitArray.length > j) {
                            if (!TextUtils.isEmpty(digitArray[j])) {
                                editText.getText().append(digitArray[j]);
                            }
                        }
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                        editText.setKeyListener(new DigitsKeyListener());
                        editText.setGravity(Gravity.CENTER_HORIZONTAL);
                        nRow.addView(editText);
                    }
                }
                TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                tableLayout.addView(nRow, rowLayoutParams);
            }

            if (!isFinishing()) {
                AlertDialog.Builder mobileDialogBuilder = new AlertDialog.Builder(
                        this);
                mobileDialogBuilder.setTitle("请输入安全卡以下位置数字");
                mobileDialogBuilder.setView(tableLayout);
                mobileDialogBuilder.setPositiveButton("确定",
                        new SecurityCardConfirmListener(this, tableLayout, digitPosition));
                mobileDialogBuilder.setNegativeButton("取消",
                        new CaptchaCancelListener(this));
                mobileDialogBuilder.setCancelable(false);
                mobileDialogBuilder.show();
            }
        }
    }

    /**
     * Request code 102 carries the registration result. RESULT_CANCELED (0) shows a failure toast,
     * and RESULT_OK logs in at once with the "pt" and "pwd" extras. Other request codes are only
     * passed to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (resultCode == 0) {
                Toast.makeText(LoginPopupwindowActivity.this, "注册失败", Toast.LENGTH_LONG).show();
            }
            if (resultCode == RESULT_OK) {
                String pt = data.getStringExtra("pt");
                String pwd = data.getStringExtra("pwd");
                loginWithAccount(pt, pwd);
            }
        }
    }

    /**
     * Static bridge that lets helper classes start the private account login.
     */
    static void loginWithCredentials(LoginPopupwindowActivity activity, String name, String password) {
        activity.loginWithAccount(name, password);
    }

    /**
     * Runs the last login again once a captcha, SMS code or security answer was entered; the login
     * SDK takes the answer with the session it keeps.
     */
    static void retryLogin(LoginPopupwindowActivity activity) {
        // The path is chosen by the flag the last login method set. The account path re-reads both
        // fields, trimmed, so "  user " is sent as "user".
        if (activity.isPersonalLogin) {
            activity.loginWithAccount(activity.nicknameEdittext.getText().toString().trim(), activity.passwordEdittext.getText().toString().trim());
        } else {
            loginWithMobile(activity);
        }
    }

    /**
     * Static accessor for helper classes; it returns null if no captcha dialog has been built yet.
     */
    static EditText getVerifyCodeEdit(LoginPopupwindowActivity activity) {
        return activity.verifyCodeEdit;
    }

    /**
     * Static bridge to the private showErrorDialog, so it also does nothing while the activity is
     * finishing.
     */
    static void showErrorMessage(LoginPopupwindowActivity activity, String message) {
        activity.showErrorDialog(message);
    }

    /**
     * Starts BackgroundTaskRunnable with the area code on a new thread and keeps it in the thread
     * field, replacing any earlier one.
     */
    static void startBackgroundTask(LoginPopupwindowActivity activity, String mobileAreaCode) {
        activity.thread = new Thread(new BackgroundTaskRunnable(activity, mobileAreaCode));
        activity.thread.start();
    }

    /**
     * Used by loginWithMobile; it is built during construction and bound to this activity.
     */
    LoginListener loginCallback = new LoginCallbackListener(LoginPopupwindowActivity.this);

    /**
     * Used by loginWithAccount through BindListenerWrapper.
     */
    BindListener bindCallback = new BindCallbackListener(this);

    TokenListener tokenCallback = new TokenCallbackListener(this);

    MobileListener mobileCallback = new MobileCallbackListener(this);

    AccountListener accountListener = new AccountCallbackListener(this);

    /**
     * Activity.onTouchEvent receives only touches that no view consumed, so such a touch closes
     * the popup; returning true marks the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        finish();
        return true;
    }

}

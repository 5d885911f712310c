/*
 * Builds the monthly-ticket voting panel by inflating its layout, prefilling the comment box with
 * the user's name, and wiring a spinner, links, a vote button and two share icons. Each icon is
 * set bright or dark by whether a stored token is non-empty and unexpired, and sinaBound and
 * qqBound mirror that as 1 or 0 for the listener classes. loadVoteInfo then reads the module
 * config and, depending on voteMode, shows a no-ticket layout, a spinner of counts from 1 to
 * ticketAvailable, or a disabled button. onSinaBound and onQqBindChanged brighten an icon after a
 * bind.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ThirdPartyBindInfo;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_yp extends Interaction_base {
	
    /**
     * Spinner entries held as the strings "1" up to the available count, rebuilt on each mode-1
     * loadVoteInfo call; the raw List leaves the elements untyped.
     */
    List ticketOptions;
    LinearLayout rootView;
    /**
     * Copied from YuePiao.ticketAvailable; sets how many spinner options exist and whether voting
     * stays enabled.
     */
    int ticketAvailable;
    EditText commentEdit;
    TextView countText;
    Spinner spinner;
    TextView link1View;
    Button voteButton;
    
    TextView linkText;
    TextView titleView;
    private int qqBound;
    private int sinaBound;
    private TextView sinaView;
    private TextView qqView;
    int pendingTicketCount;
    private LinearLayout mainLayout;
    private LinearLayout noTicketLayout;
    private TextView upgradeText;
    private LinearLayout hasTicketLayout;
    /**
     * loadVoteInfo treats 1 as the monthly-ticket display and 0 as the alternate ticket display;
     * any other value makes it do nothing.
     */
    int voteMode;
    JSONObject yuePiaoJson;

    // Accessors used by the listener classes.
    static void resetSinaBound(Interaction_yp yp) {
        // Only the flag is cleared; the icon's tag and background are left for the caller to
        // change.
        yp.sinaBound = 0;
    }

    static TextView getSinaView(Interaction_yp yp) {
        return yp.sinaView;
    }

    static TextView getQqView(Interaction_yp yp) {
        return yp.qqView;
    }

    static int getQqBound(Interaction_yp yp) {
        return yp.qqBound;
    }

    static int getSinaBound(Interaction_yp yp) {
        return yp.sinaBound;
    }

    static void resetQqBound(Interaction_yp yp) {
        yp.qqBound = 0;
    }

	public Interaction_yp(Context context, BookSubmitter submitter) {
		super(context, submitter);
		// Set first so loadVoteInfo uses mode 1 unless setVoteMode is called before it.
		this.voteMode = 1;
		this.ticketOptions = new ArrayList();

		rootView = (LinearLayout) inflater.inflate(R.layout.interaction_yp,
				null);
		addView(rootView, layoutParams);
		spinner = ((Spinner) rootView.findViewById(R.id.interaction_yp_spinner));
		countText = ((TextView) rootView.findViewById(R.id.interaction_yp_count1));
		linkText = ((TextView) rootView.findViewById(R.id.interaction_yp_link));

		commentEdit = ((EditText) rootView
				.findViewById(R.id.interaction_yp_edittext));

		// Put the user's name in front of the default greeting
		if (host.app.user != null) {
			// Every occurrence of 同学 in the layout's default text gets userName put in front of
			// it, so a userName of abc turns "同学好" into "abc同学好"; with no user the text stays as
			// inflated.
			String localObject = 
					commentEdit.getText().toString();

			this.commentEdit.setText(localObject.replace("同学",
					host.app.user.userName + "同学"));
		}
		voteButton = ((Button) rootView.findViewById(R.id.interaction_yp_btn));
		titleView = ((TextView) rootView.findViewById(R.id.interaction_yp_title));
		
		this.mainLayout = ((LinearLayout) this.rootView.findViewById(R.id.main_layout));
		this.noTicketLayout = ((LinearLayout) this.rootView.findViewById(R.id.no_ticket_layout));
		this.upgradeText = ((TextView) this.rootView.findViewById(R.id.upgrade));
		this.link1View = ((TextView) this.rootView.findViewById(R.id.interaction_yp_link1));
		this.hasTicketLayout = ((LinearLayout) this.rootView.findViewById(R.id.has_ticket_layout));
		// Spinner selections go to their own listener, while the two links, the vote button and
		// the upgrade text share one click listener.
		this.spinner.setOnItemSelectedListener(new YpSpinnerSelectedListener(this));
		YpClickListener localYpClickListener = new YpClickListener(this);
		this.linkText.setOnClickListener(localYpClickListener);
		this.voteButton.setOnClickListener(localYpClickListener);
		this.upgradeText.setOnClickListener(localYpClickListener);
		this.link1View.setOnClickListener(localYpClickListener);
		this.sinaView = ((TextView) findViewById(R.id.sina));
		// The tokens stay null and the expiry times 0 unless a user id above 0 is present, so a
		// missing login always falls into the dark-icon branches.
		String str1 = null;
		long l = 0L;
		String str2 = null;
		long l1 = 0L;
		if ((this.sinaAuth.userInfo != null) && (this.sinaAuth.userInfo.userId > 0L)) {
			ThirdPartyBindInfo localThirdPartyBindInfo2 = this.host.getDataAccess()
					.getBindInfo(this.sinaAuth.userInfo.userId);
			str2 = localThirdPartyBindInfo2.sinaToken;
			l1 = localThirdPartyBindInfo2.sinaExpireTime;
		}
		if ((this.qqBind.userInfo != null)
				&& (this.qqBind.userInfo.userId > 0L)) {
			ThirdPartyBindInfo localThirdPartyBindInfo1 = this.host
					.getDataAccess().getBindInfo(this.qqBind.userInfo.userId);
			str1 = localThirdPartyBindInfo1.qqToken;
			l = localThirdPartyBindInfo1.qqExpireTime;
		}
		// The icon is dark when the token is null or empty or its expiry, in milliseconds, is at
		// or before now. The tag mirrors the background drawable id so it can be read back from
		// the view.
		if ((str2 == null) || ("".equals(str2))
				|| (l1 <= System.currentTimeMillis())) {
			this.sinaView
					.setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
			this.sinaView.setBackgroundResource(R.drawable.sina_small_icon_dark);
			this.sinaBound = 0;
		} else {
			this.sinaView
					.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
			this.sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
			this.sinaBound = 1;
		}
		this.qqView = ((TextView) findViewById(R.id.qq));
		if ((str1 == null) || ("".equals(str1))
				|| (l <= System.currentTimeMillis())) {
			this.qqView
					.setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
			this.qqView.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			this.qqBound = 0;
		} else {
			this.qqView.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
			this.qqView
					.setBackgroundResource(R.drawable.tencent_small_icon_bright);
			this.qqBound = 1;
		}
		this.sinaView.setOnClickListener(new YpSinaClickListener(this));
		this.qqView.setOnClickListener(new YpQqClickListener(this));
	}

    public final void loadVoteInfo() {
        // Starts at 1 so the spinner offers counts from 1 upward and never 0.
        int i = 1;
        if (this.voteMode == 1) {
            try {
                // A missing UserType key throws JSONException, which is caught below and only
                // printed, leaving both layouts as they were.
                int userType = this.jsonSource.getModuleConfig().getInt("UserType");
                new StringBuilder("互动信息用户类型userType===").append(userType).toString();
                // For user types 0 and 3 the voting layout is hidden and the no-ticket layout
                // shown, and YuePiao is never read.
                if (userType == 0 || userType == 3) {
                	this.mainLayout.setVisibility(View.GONE);
                	this.noTicketLayout.setVisibility(View.VISIBLE);
                	this.link1View.setText("如何获得月票");
                	this.titleView.setText("这书写的实在是太好了\n可惜我没有月票投给作者");
                    return;
                }
                this.noTicketLayout.setVisibility(View.GONE);
                this.mainLayout.setVisibility(View.VISIBLE);
                this.yuePiaoJson = this.jsonSource.getModuleConfig().getJSONObject(
                        "YuePiao");
                new StringBuilder("互动信息月票json===").append(this.yuePiaoJson).toString();
                this.ticketAvailable = this.yuePiaoJson.getInt("ticketAvailable");
                // Clearing first stops repeated calls from appending a second run of counts. For
                // example, ticketAvailable 3 yields "1","2","3", while 0 or less yields an empty
                // list.
                this.ticketOptions.clear();
                while (i <= this.ticketAvailable) {
                    this.ticketOptions.add(String.valueOf(i));
                    i++;
                }
                // The adapter is backed by ticketOptions with host as its context. Selecting
                // position 0 picks the count 1 whenever the list is non-empty.
                ArrayAdapter arrayAdapter = new ArrayAdapter(this.host, 17367048, this.ticketOptions);
                this.spinner.setAdapter(arrayAdapter);
                arrayAdapter.setDropDownViewResource(17367049);
                this.spinner.setSelection(0);
                int hadVoteCount = this.yuePiaoJson.getInt("hadVoteCount");
                this.linkText.setText("如何获得更多月票");
                this.countText.setText(Html.fromHtml("您当前的剩余月票数: <font color='red'>" + this.yuePiaoJson.getInt("ticketAvailable") + "</font> 张"));
                // A hadVoteCount of exactly 5 disables the button whatever tickets remain; any
                // other count goes on to the ticketAvailable check.
                if (hadVoteCount != 5) {
                    // With tickets left the voting controls become visible. With none, the spinner
                    // is hidden and the button is given a new background and made unclickable,
                    // with its tag holding the reason text.
                    if (this.ticketAvailable > 0) {
                    	this.hasTicketLayout.setVisibility(View.VISIBLE);
                        this.titleView.setText(Html.fromHtml("这书写的实在是太好了"));
                        return;
                    }
                    this.spinner.setVisibility(View.GONE);
                    this.titleView.setText("这书写的实在是太好了\n可惜我没有月票投给作者");
                    this.voteButton.setBackgroundResource(R.drawable.v3_bookstore_showbook_read);
                    this.voteButton.setTag("月票没了,不能投了");
                    this.voteButton.setClickable(false);
                    return;
                }
                // Here the button's text, not its tag, carries the message, and the spinner stays
                // visible.
                this.titleView.setText("这书写的实在是太好了，我本月已经投满5张了,下个月再来投吧");
                this.voteButton.setBackgroundResource(R.drawable.v3_bookstore_showbook_read);
                this.voteButton.setText("本月已投5张,下个月再来投吧");
                this.voteButton.setClickable(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (this.voteMode == 0) {
            // The title and link text change before YuePiao is parsed, so they update even if that
            // parse fails; layout visibility and the spinner are not touched in this mode.
            this.titleView.setText("这书写的实在是太好了，我决定投粉红票");
            this.linkText.setText("如何获得更多粉红票");
            try {
                this.yuePiaoJson = this.jsonSource.getModuleConfig().getJSONObject("YuePiao");
                this.countText.setText(Html.fromHtml("您当前的剩余粉红票数 :<font color='red'>" + this.yuePiaoJson.getInt("ticketAvailable") + "</font> 张"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final void onSinaBound() {
        refreshSina();
    }

    /**
     * No token is checked, so every onSinaBound call turns the icon bright and sets the flag to 1.
     */
    public final void refreshSina() {
        this.sinaView.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
        this.sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
        this.sinaBound = 1;
    }

    @Override
    public final void onQqBindChanged(boolean bindSuccess) {
        // A failed bind leaves the qq icon and qqBound unchanged; nothing here turns the icon dark
        // again.
        if (bindSuccess) {
            refreshQq();
        }
    }

    public final void refreshQq() {
        this.qqView.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
        this.qqView.setBackgroundResource(R.drawable.tencent_small_icon_bright);
        this.qqBound = 1;
    }

	/**
	 * Takes effect only on the next loadVoteInfo call, and values other than 0 and 1 make that
	 * call do nothing.
	 */
	public final void setVoteMode(int mode) {
		this.voteMode = mode;
	}
}

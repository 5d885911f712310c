/*
 * Builds the recommendation-ticket panel from an inflated layout, wires its link, button and two
 * share-icon views to listeners, and shows each icon bright or dark by whether a stored token for
 * that account is non-empty and unexpired. The sinaBound and qqBound flags mirror the icon state,
 * 1 when bright and 0 when dark, and the static accessors let the listener classes read and clear
 * them. loadTicketInfo later fills the counts from the TuiJian object of the module config.
 * onSinaBound and onQqBindChanged turn an icon bright after a bind completes.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ThirdPartyBindInfo;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_tj extends Interaction_base {

	LinearLayout rootView;
	TextView value2View;
	TextView linkText;
	Spinner spinner;
	Button button;
	JSONObject tuiJianObject;
	private TextView ticketAvailableMainText;
	private TextView ticketAvailableMMText;
	private TextView ticketAvailableWXText;
	/**
	 * Holds 1 while the qq icon shows bright and 0 while it shows dark; the listener classes read
	 * and clear it through the static accessors.
	 */
	private int qqBound;
	private int sinaBound;
	private TextView sinaView;
	private TextView qqView;

	// Accessors used by the listener classes.
	static void resetSinaBound(Interaction_tj tj) {
		// Only the flag is cleared; the icon's tag and background stay as they are until the
		// caller changes them.
		tj.sinaBound = 0;
	}

	static TextView getSinaView(Interaction_tj tj) {
		return tj.sinaView;
	}

	static TextView getQqView(Interaction_tj tj) {
		return tj.qqView;
	}

	static int getQqBound(Interaction_tj tj) {
		return tj.qqBound;
	}

	static int getSinaBound(Interaction_tj tj) {
		return tj.sinaBound;
	}

	static void resetQqBound(Interaction_tj tj) {
		tj.qqBound = 0;
	}

	public Interaction_tj(Context paramContext, BookSubmitter paramBookSubmitter) {
		super(paramContext, paramBookSubmitter);
		// Inflated with a null parent, so the layout is attached explicitly through addView with
		// the base class's layoutParams.
		this.rootView = ((LinearLayout) this.inflater.inflate(R.layout.interaction_tj, null));
		addView(this.rootView, this.layoutParams);
		// The link text and the button share this one listener instance.
		TjClickListener localTjClickListener = new TjClickListener(this);
		this.spinner = ((Spinner) this.rootView
				.findViewById(R.id.interaction_tj_spinner));
		this.spinner.setAdapter(createAdapter(R.array.interaction_tj));
		this.value2View = ((TextView) this.rootView
				.findViewById(R.id.interaction_tj_value2));
		this.linkText = ((TextView) this.rootView
				.findViewById(R.id.interaction_tj_link));
		this.button = ((Button) this.rootView
				.findViewById(R.id.interaction_tj_btn));
		this.ticketAvailableMainText = ((TextView) this.rootView
				.findViewById(R.id.ticketAvailableMain));
		this.ticketAvailableMMText = ((TextView) this.rootView
				.findViewById(R.id.ticketAvallableMM));
		this.ticketAvailableWXText = ((TextView) this.rootView
				.findViewById(R.id.ticketAvallableWX));
		this.linkText.setOnClickListener(localTjClickListener);
		this.button.setOnClickListener(localTjClickListener);
		this.sinaView = ((TextView) findViewById(R.id.sina));
		// The tokens stay null and the expiry times 0 unless a user id above 0 is present, so a
		// missing login always lands in the dark-icon branches below.
		String str1 = null;
		long l = 0L;
		String str2 = null;
		long l1 = 0L;
		if ((this.sinaAuth.userInfo != null)
				&& (this.sinaAuth.userInfo.userId > 0L)) {
			ThirdPartyBindInfo localThirdPartyBindInfo2 = this.host
					.getDataAccess().getBindInfo(
							this.sinaAuth.userInfo.userId);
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
		// or before now; an expiry equal to the current time counts as expired. The tag stores the
		// same drawable id as the background so it can be read back from the view.
		if ((str2 == null) || ("".equals(str2))
				|| (l1 <= System.currentTimeMillis())) {
			this.sinaView
					.setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
			this.sinaView
					.setBackgroundResource(R.drawable.sina_small_icon_dark);
			this.sinaBound = 0;
		} else {
			this.sinaView
					.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
			this.sinaView
					.setBackgroundResource(R.drawable.sina_small_icon_bright);
			this.sinaBound = 1;
		}
		this.qqView = ((TextView) findViewById(R.id.qq));
		if ((str1 == null) || ("".equals(str1))
				|| (l <= System.currentTimeMillis())) {
			this.qqView
					.setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
			this.qqView
					.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			this.qqBound = 0;
		} else {
			this.qqView.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
			this.qqView
					.setBackgroundResource(R.drawable.tencent_small_icon_bright);
			this.qqBound = 1;
		}
		this.sinaView.setOnClickListener(new TjSinaClickListener(this));
		this.qqView.setOnClickListener(new TjQqClickListener(this));
	}

	public final void loadTicketInfo() {
		try {
			// A missing key or non-integer value throws JSONException, which is only printed. The
			// counts are parsed with getInt before any text is set, so a failure there leaves
			// every view unchanged.
			this.tuiJianObject = this.jsonSource.getModuleConfig().getJSONObject(
					"TuiJian");
			Html.fromHtml("您当前的剩余起点推荐票 <font color='red'>"
					+ this.tuiJianObject.getInt("ticketAvailableMain")
					+ "</font> 张，女生推荐票 <font color='red'>"
					+ this.tuiJianObject.getInt("ticketAvallableMM")
					+ "</font> 张，文学推荐票 <font color='red'>"
					+ this.tuiJianObject.getInt("ticketAvallableWX")
					+ "</font> 张");
			Spanned localSpanned = Html.fromHtml("您已投当前作品 <font color='red'>"
					+ this.tuiJianObject.getInt("CommendedCount") + "</font> 张推荐票");
			this.value2View.setText(localSpanned);
			// getString returns the stored value as text, so the three labels show the raw values
			// of the same keys parsed above.
			this.ticketAvailableMainText.setText(this.tuiJianObject
					.getString("ticketAvailableMain"));
			this.ticketAvailableMMText.setText(this.tuiJianObject
					.getString("ticketAvallableMM"));
			this.ticketAvailableWXText.setText(this.tuiJianObject
					.getString("ticketAvallableWX"));
			return;
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	@Override
	public final void onSinaBound() {
		refreshSina();
	}

	/**
	 * No token is checked here, so every onSinaBound call turns the icon bright and sets the flag
	 * to 1.
	 */
	public final void refreshSina() {
		this.sinaView.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
		this.sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
		this.sinaBound = 1;
	}

	@Override
	public final void onQqBindChanged(boolean bindSuccess) {
		// A failed bind leaves the qq icon and qqBound as they were; nothing here switches the
		// icon back to dark.
		if (bindSuccess) {
			refreshQq();
		}
	}

	public final void refreshQq() {
		this.qqView.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
		this.qqView
				.setBackgroundResource(R.drawable.tencent_small_icon_bright);
		this.qqBound = 1;
	}
}

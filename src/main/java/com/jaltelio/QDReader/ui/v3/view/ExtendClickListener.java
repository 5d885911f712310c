/*
 * Each click toggles the author's resume between full and shortened text and keeps the current
 * state in extended.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.text.Html;
import android.view.View;

/**
 * Shows the author's whole resume, or its first 30 characters again.
 */
final class ExtendClickListener implements View.OnClickListener {
	final BigSearchHeaderView headerView;
	private boolean extended;

	ExtendClickListener(BigSearchHeaderView headerView) {
		this.headerView = headerView;
	}

	public final void onClick(View view) {
		if (headerView.authorData == null) {
			return;
		}
		extended = !extended;
		// Turning <br> into line breaks lets trimSummary work on plain text, and the full form
		// turns them back for Html.fromHtml.
		String resume = headerView.authorData.optString("AuthorResume").replaceAll("<br>", "\r\n");
		headerView.descriptionText.setText(Html.fromHtml("个人简介:" + "<font color='#666666'>"
				+ (extended ? resume.replaceAll("\r\n", "<br>") : BigSearchHeaderView.trimSummary(resume)) + "</font>"));
		headerView.extendButton.setText(extended ? "收起" : "展开");
	}
}

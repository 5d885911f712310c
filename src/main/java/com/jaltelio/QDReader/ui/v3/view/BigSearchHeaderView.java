/*
 * Shows an author card at the top of search results, built from a JSON object. The constructors
 * keep the host search activity and an image loader, then inflate a header layout into this view
 * and look up its child views once. bindAuthorInfo then writes each optional JSON field into its
 * own view, so a key that is absent leaves that view's earlier text in place. The cover image is
 * the exception: it falls back to a default drawable. The click listener is built before initViews
 * runs, so it is ready when the expand button is wired.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigSearchHeaderView extends LinearLayout {
	LinearLayout headerLayout;
	SearchMainActivity searchActivity;
	LinearLayout aladdinLayout;
	LinearLayout othercontentLayout;
	ImageView coverImage;
	TextView authorNameText;
	TextView locationText;
	TextView followersText;
	TextView descriptionText;
	Button extendButton;
	TextView latestReviewText;
	TextView worksListText;
	JSONObject authorData = null;
	JSONArray bookList = null;
	
	private ImageLoader imageLoader;

	/**
	 * Keeps the first 30 characters and appends "..." when the text is longer than that. For
	 * example, a 45-character text becomes 33 characters, while a 30-character text is returned
	 * unchanged. A null text throws NullPointerException.
	 */
	private static String truncateText(String text) {
		String result = text;
		if (text.length() > 30)
			result = text.substring(0, 30) + "...";
		return result;
	}

	/**
	 * Package-visible wrapper around truncateText; bindAuthorInfo calls it to shorten the resume.
	 */
	static String trimSummary(String text) {
		return truncateText(text);
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initViews attaches it to the expand button.
	 */
	private View.OnClickListener extendClickListener = new ExtendClickListener(this);

	private void initViews() {
		// Inflated with a null root and then added as a child with default layout params; the
		// root's XML layout attributes are not applied.
		headerLayout = (LinearLayout) LayoutInflater.from(searchActivity).inflate(R.layout.big_search_headerview, null);
		this.addView(headerLayout);

		aladdinLayout = (LinearLayout)headerLayout.findViewById(R.id.search_aladdin_layout);
		
		othercontentLayout = (LinearLayout) headerLayout.findViewById(R.id.bigSearch_header_othercontent_layout);
		coverImage = (ImageView) headerLayout.findViewById(R.id.big_search_cover_img);
		authorNameText = (TextView) headerLayout.findViewById(R.id.author_name);
		locationText = (TextView) headerLayout.findViewById(R.id.location_txt);
		followersText = (TextView) headerLayout.findViewById(R.id.followersCount_txt);
		descriptionText = (TextView) headerLayout.findViewById(R.id.bigSearch_description_text);
		extendButton = (Button) headerLayout.findViewById(R.id.bigSearch_description_extend);
		latestReviewText = (TextView) headerLayout.findViewById(R.id.lastest_book_review);
		worksListText = (TextView) headerLayout.findViewById(R.id.works_list_txt);

		
		extendButton.setOnClickListener(extendClickListener);
	}

	public BigSearchHeaderView(Context context) {
		super(context);
		// The cast throws ClassCastException unless the context is a SearchMainActivity. It must
		// be set before initViews, because inflation uses it.
		searchActivity = (SearchMainActivity) context;
		imageLoader = new ImageLoader(searchActivity);
		initViews();
	}

	public BigSearchHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		searchActivity = (SearchMainActivity) context;
		imageLoader = new ImageLoader(searchActivity);
		initViews();
	}

	/**
	 * Stores the data, makes the author block visible, then fills each view whose key is present.
	 * With a null argument, only the cover changes, to the default image.
	 */
	public final void bindAuthorInfo(JSONObject itemdata) {
		
		this.authorData=itemdata;
		
		try
		{
			aladdinLayout.setVisibility(View.VISIBLE);
			
			// 是否有图像
			String authorImageUrl = "";
			if (authorData != null && authorData.has("AuthorImageUrl")) {
				
				authorImageUrl = authorData.getString("AuthorImageUrl");
			    imageLoader.display(authorImageUrl, coverImage); 
			} else {
				coverImage.setImageResource(R.drawable.defaultcover);
			}
			
			// 作者名
			if (authorData != null && authorData.has("AuthorName")) {
				
				authorNameText.setText(authorData.getString("AuthorName"));
			} 
			
			// 所在地
			if (authorData != null && authorData.has("AuthorFrom")) {
				
				String authorFrom = authorData.getString("AuthorFrom");
				locationText.setText(Html.fromHtml("所在地:" + "<font color='#666666'>" + authorFrom + "</font>"));
			} 
			
			// 粉丝数
			if (authorData != null && authorData.has("AuthorFansCount")) {
				
				String followersCount = authorData.getString("AuthorFansCount");
				followersText.setText(Html.fromHtml("粉丝数:" + "<font color='#666666'>" + followersCount + "</font>"));
			}

			// 个人简介
			if (authorData != null && authorData.has("AuthorResume")) {
				
				String description = authorData.getString("AuthorResume");
				// HTML breaks become CRLF before trimSummary, so each break counts as two
				// characters toward the 30-character limit.
				description = description.replaceAll("<br>", "\r\n");
				descriptionText.setText(Html.fromHtml("个人简介:" + "<font color='#666666'>" + trimSummary(description) + "</font>"));			
			}
			// 最新书评
			if (authorData != null && authorData.has("BookReview")) {
				String bookReview = authorData.getString("BookReview");
				// CRLF becomes an HTML break here so the review's line breaks survive
				// Html.fromHtml.
				bookReview = bookReview.replaceAll("\r\n", "<br>");
				latestReviewText.setText(Html.fromHtml("最新书评:" + "<font color='#666666'>" + bookReview + "</font>"));
			}
			
			// 作品列表
			if (authorData != null && authorData.has("ListBookInfo")) {
				
				// Builds the titles in book-title brackets, separated by a space and an
				// enumeration comma, with none after the last. For example, books A and B give
				// "《A》 、《B》". An entry without BookName throws JSONException, so the works list is
				// not set.
				bookList = authorData.getJSONArray("ListBookInfo");
				StringBuffer bookListInfo = new StringBuffer();
				for (int j = 0;j<bookList.length();j++){
					
					if (bookList != null && bookList.length() > 0) {
						
						JSONObject itemObject = (JSONObject) bookList.get(j);
						String bookName =itemObject.getString("BookName");
						bookListInfo.append("《");
						bookListInfo.append(bookName);
						bookListInfo.append("》");
						if (j != bookList.length() - 1) {
							bookListInfo.append(" ");
							bookListInfo.append("、");
						}
					}
				}
				worksListText.setText(Html.fromHtml("作品列表:" + "<font color='#666666'>" + bookListInfo.toString() + "</font>"));
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

/*
 * ListView of a subject's books that fills itself from the page JSON in onDataLoaded. It is its
 * own item click listener and starts ShowBookActivity with the tapped book's BookId.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The books of a subject page, one row each; a row opens the book's page.
 */
public class SubjectView extends ListView implements AdapterView.OnItemClickListener {
	private JSONArray books = new JSONArray();

	public SubjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	final void onDataLoaded(JSONObject data) {
		ArrayList<String> rows = new ArrayList<String>();
		// When data is null or has no Data array, the previous books are kept, starting as an
		// empty array, and the list is rebuilt from them.
		if (data != null && data.optJSONArray("Data") != null) {
			books = data.optJSONArray("Data");
		}
		for (int i = 0; i < books.length(); i++) {
			JSONObject book = books.optJSONObject(i);
			rows.add(book.optString("BookName") + "  " + book.optString("AuthorName") + " 著");
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getContext(), ShowBookActivity.class);
		// The position maps straight into books because the rows were built in the same order.
		intent.putExtra("QDBookId", books.optJSONObject(position).optInt("BookId"));
		getContext().startActivity(intent);
	}
}

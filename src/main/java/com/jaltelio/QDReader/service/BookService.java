package com.jaltelio.QDReader.service;

import android.app.Activity;

import com.jaltelio.QDReader.util.NetworkUtil;

import org.json.JSONObject;

/**
 * The book store's pick of books for a shake: {Result, Data:[{BookId, BookName, AuthorName}]}, or
 * null when the network fails.
 */
public class BookService {
	private final Activity activity;

	public BookService(Activity activity) {
		this.activity = activity;
	}

	public JSONObject shake() {
		return NetworkUtil.getJson(activity, "http://api.bookstore.example/BookStoreAPI/GetShakeBooks.ashx");
	}
}

package com.jaltelio.QDReader.ui.view;

/**
 * Address prefixes of the book store's pictures.
 */
final class FormatUrl {

	// A book's middle-size cover is this prefix + its id + ".jpg".
	final String bookCoverMiddle() {
		return "http://images.bookstore.example/books/middle/";
	}
}

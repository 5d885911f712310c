package com.jaltelio.QDReader.ui;

/**
 * Marker for the listeners handed to the book-open and chapter-buy tasks; they declare no methods.
 */
public interface DirectoryCallback {
}

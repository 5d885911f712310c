package com.jaltelio.QDReader.model;

/**
 * A book store channel or category.
 */
public class CategoryItem {
	public String	id;
	public String	name;
}

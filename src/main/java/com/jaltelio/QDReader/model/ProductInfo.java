/*
 * Mutable product record of eight public fields, with no behavior.
 */
package com.jaltelio.QDReader.model;

/**
 *
 *产品信息
 */
public final class ProductInfo {
	public int		type;
	public String	name;
	public String	author;
	public String	summary;
	public int		count;
	public String	code;
	public String	cover;
	public int		sort;
}

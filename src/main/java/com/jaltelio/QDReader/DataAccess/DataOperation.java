package com.jaltelio.QDReader.DataAccess;

import android.content.ContentValues;
import android.net.Uri;

/**
 * One insert, update or delete on a content provider path, applied by
 * BookCacheHelper.applyOperations.
 */
public class DataOperation {
	public final Uri			uri;
	public final OperationType	type;
	public final ContentValues	values;
	public final String			where;

	public DataOperation(Uri uri, OperationType type, ContentValues values, String where) {
		this.uri = uri;
		this.type = type;
		this.values = values;
		this.where = where;
	}
}

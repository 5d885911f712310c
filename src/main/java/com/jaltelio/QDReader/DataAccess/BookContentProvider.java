/*
 * Serves the same database that BookCacheHelper manages. Each call takes the table name from the
 * URI's last path segment and passes the values, selection and sort order straight to the writable
 * database of the app's helper. This is the path that BookCacheHelper.applyOperations' inserts,
 * updates and deletes take.
 */
package com.jaltelio.QDReader.DataAccess;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * The app's local database under content://<package>/<table> ("book" …); deleting "closedb"
 * closes the database.
 */
public class BookContentProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	private BookCacheHelper dataAccess() {
		return ((BaseApplication) getContext().getApplicationContext()).getDataAccess();
	}

	private SQLiteDatabase db() {
		return dataAccess().getWritableDatabase();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db().insert(uri.getLastPathSegment(), null, values);
		// Returns the given URI with the new row id appended as a last segment.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db().update(uri.getLastPathSegment(), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if ("closedb".equals(uri.getLastPathSegment())) {
			dataAccess().close();
			return 0;
		}
		return db().delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

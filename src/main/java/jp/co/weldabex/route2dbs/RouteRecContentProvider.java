/*
 * Serves RouteRec queries from a DatabaseHelper created in onCreate. query passes the projection,
 * selection, arguments and sort order straight to SQLiteDatabase.query and ignores the uri.
 * Subclasses reuse mDbHelper and the other overrides and replace only query.
 */
package jp.co.weldabex.route2dbs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Answers CONTENT_URI with the RouteRec rows, all columns in table order, in the sort order given.
 */
public class RouteRecContentProvider extends ContentProvider {

    public static final String AUTHORITY = "jp.co.weldabex.route2dbs.RouteRecContentProvider";
    public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/" + DatabaseHelper.TABLE_ROUTE);

    /**
     * Set in onCreate, which the platform calls before any query. It is protected so that
     * LatLonRecContentProvider queries the same database.
     */
    protected DatabaseHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // No group-by or having clause is used, and a null projection returns every column.
        return mDbHelper.getReadableDatabase().query(DatabaseHelper.TABLE_ROUTE, projection,
                selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

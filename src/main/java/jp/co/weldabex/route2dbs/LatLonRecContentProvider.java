package jp.co.weldabex.route2dbs;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

/**
 * Answers CONTENT_URI + "/" + route id with that route's LatLonRec rows, all columns in table
 * order, in the sort order given. Everything but query is as in RouteRecContentProvider.
 */
public class LatLonRecContentProvider extends RouteRecContentProvider {

    public static final String AUTHORITY = "jp.co.weldabex.route2dbs.LatLonRecContentProvider";
    public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/" + DatabaseHelper.TABLE_LATLON);

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return mDbHelper.getReadableDatabase().query(DatabaseHelper.TABLE_LATLON, projection,
                DatabaseHelper.COLUMN_ROUTEREC_ID + " = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, sortOrder);
    }
}

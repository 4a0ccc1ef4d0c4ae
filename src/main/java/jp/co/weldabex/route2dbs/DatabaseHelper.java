/*
 * Opens the app's SQLite file route.db at version 1 and, on first creation, makes two tables:
 * RouteRec for one row per route with start and optional end times, and LatLonRec for the recorded
 * points. Each LatLonRec row points at its route through routerec_id holding a RouteRec _id, with
 * no foreign key declared.
 */
package jp.co.weldabex.route2dbs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /* TABLE */
    public static final String TABLE_ROUTE = "RouteRec";
    /**
     * CreateJson's query writes this table name as a literal, so the two must match.
     */
    public static final String TABLE_LATLON = "LatLonRec";

    /* CREATE SQL */
    private static final String CREATE_TABLE_ROUTE_SQL = "create table " +
            TABLE_ROUTE + " (" +
            "_id integer primary key autoincrement," +
            "route_name text not null," +
            "start_datetime_millis integer not null," +
            "end_datetime_millis integer null" + ")";

    /**
     * CreateJson reads these columns by position, so this column order is relied on.
     */
    private static final String CREATE_TABLE_LATLON_SQL = "create table " +
            TABLE_LATLON + " (" +
            "_id integer primary key autoincrement," +
            "latitude real null," +
            "longitude real null," +
            "point_name text null," +
            "datetime_millis integer not null," +
            "routerec_id integer not null" + ")";

    /* COLUMN */
    /* TABLE_ROUTE */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ROUTE_NAME = "route_name";
    public static final String COLUMN_START = "start_datetime_millis";
    public static final String COLUMN_END = "end_datetime_millis";

    /* TABLE_LATLON */
    public static final String COLUMN_LAT = "latitude";
    public static final String COLUMN_LON = "longitude";
    public static final String COLUMN_POINT_NAME = "point_name";
    public static final String COLUMN_DATETIME = "datetime_millis";
    public static final String COLUMN_ROUTEREC_ID = "routerec_id";

    /* DB */
    private static final String DBNAME = "route.db";
    private static final int DBVERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    /**
     * Runs only when route.db does not exist yet, creating RouteRec then LatLonRec.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /* RouteRec */
        db.execSQL(CREATE_TABLE_ROUTE_SQL);
        /* LatLonRec */
        db.execSQL(CREATE_TABLE_LATLON_SQL);
    }

    /**
     * Called by the framework when DBVERSION is above the version stored in an existing file;
     * onCreate is not rerun then, so schema changes to existing files would have to go here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

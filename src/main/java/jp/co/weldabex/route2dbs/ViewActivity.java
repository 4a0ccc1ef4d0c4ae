/*
 * Shows every LatLonRec point of one route as plain text. onCreate reads the route id from the
 * "RouteRec_id" extra, wires the return button, and starts a CursorLoader on
 * LatLonRecContentProvider with that id appended to the URI. onLoadFinished turns the rows into
 * one text line each under a header and puts the text in txt01. The id must be read before
 * initLoader, because onCreateLoader uses it.
 */
package jp.co.weldabex.route2dbs;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class ViewActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>  {

    private static final int CURSORLOADER_ID = 0;

    /**
     * Route id from the starting intent; 0 when the extra is absent.
     */
    private long mRouteRec_id;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("ViewActivity",":onDestroy() called");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.v("ViewActivity",":onCreate() called");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        // 戻るボタンの処理
        Button btnRet=(Button)findViewById(R.id.RetButton);
        btnRet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            finish();
            }
        });

        Intent intent = this.getIntent();
        if (intent != null) {
            // 0 is used when the extra is missing, which then becomes the id appended to the URI.
            mRouteRec_id = intent.getLongExtra("RouteRec_id",0);
        }

        //Cursor Loaderの定義
        getLoaderManager().initLoader(CURSORLOADER_ID, null, this);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {


        // For example, id 5 gives CONTENT_URI followed by "/5". The selection is null, so any
        // filtering by this id is done by the provider.
        Uri RouteRec = ContentUris.withAppendedId(LatLonRecContentProvider.CONTENT_URI, mRouteRec_id);
        return new CursorLoader(ViewActivity.this,
                RouteRec,    // Provider content uri
                null,                  // Columns to return
                null,                   // Return all rows
                null,                   // Selection arguments (none)
                "_id ASC" // Sort order
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            StringBuilder strBuild = new StringBuilder();
            boolean isFirst = true;

            // For an empty cursor neither the header nor any rows are written, and txt01 is set to
            // an empty string.
            if (cursor.moveToFirst()){
                Log.v("レコード件数", ":" + cursor.getCount());
                Log.v("カラム数", ":" + cursor.getColumnCount());

               do{
                   // The header is written once, just before the first row.
                   if (isFirst){
                       strBuild.append("ID 緯度 経度 ポイント名 日時 ルートID");
                       strBuild.append("\n");
                       isFirst = false;
                   }

                   // Columns by position: 0 id, 1 latitude, 2 longitude, 3 point name, 4 time in
                   // millis, 5 route id.
                   strBuild.append(cursor.getLong(0));
                   strBuild.append(" ");
                   strBuild.append(cursor.getDouble(1));
                   strBuild.append(" ");
                   strBuild.append(cursor.getDouble(2));
                   strBuild.append(" ");

                   // A null point name becomes a single space, so the longitude and the date are
                   // then separated by three spaces.
                   if (cursor.getString(3) == null){
                       strBuild.append(" ");
                   }else {
                       strBuild.append(cursor.getString(3));
                   }
                   strBuild.append(" ");
                   SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                   strBuild.append(sdf.format(cursor.getLong(4)));
                   strBuild.append(" ");
                   strBuild.append(cursor.getLong(5));
                   strBuild.append("\n");

               }while (cursor.moveToNext());
            }

            // Set on every load, which replaces the text from any earlier load.
            TextView txt01 = (TextView)findViewById(R.id.txt01);
            txt01.setText(strBuild.toString());
        }
    }

    /**
     * The cursor is not kept after onLoadFinished, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}

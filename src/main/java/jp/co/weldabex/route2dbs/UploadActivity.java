/*
 * Lists recorded routes as cards. onCreate starts a CursorLoader over RouteRecContentProvider and
 * prepares a vertical RecyclerView. When the load finishes, each row becomes a RouteRecData, and a
 * new RouteRecAdapter is set on the view. The return menu item finishes the activity.
 */
package jp.co.weldabex.route2dbs;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id; it only has to be unique within this activity's LoaderManager.
     */
    private static final int CURSORLOADER_ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        //Cursor Loaderの定義
        getLoaderManager().initLoader(CURSORLOADER_ID, null, this);

        //レイアウトファイルのRecyclerViewを取得
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cardList);
        // Declares that adapter content changes do not alter the RecyclerView's own size, so it
        // can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        //LayoutManagerを設定
        LinearLayoutManager llManager = new LinearLayoutManager(UploadActivity.this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llManager);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Requests all columns, newest first by _id. onLoadFinished reads the columns by index, so
        // it relies on the provider returning id, name and start time as the first three.
        return new CursorLoader(UploadActivity.this,
                RouteRecContentProvider.CONTENT_URI,    // Provider content uri
                null,                  // Columns to return
                null,                   // Return all rows
                null,                   // Selection arguments (none)
                "_id DESC" // Sort order
        );
    }

    //見つけたデータの数だけCardViewに貼り付ける
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // With a null cursor no adapter is set and the list stays as it was.
        if (cursor != null) {
            List<RouteRecData> routeRecData  = new ArrayList<RouteRecData>();

            // An empty result skips the loop, but an adapter with an empty list is still set,
            // which shows no cards.
            if (cursor.moveToFirst()){
                Log.v("レコード件数", ":" + cursor.getCount());

                do{
                    // Column 0 is the id, column 1 the route name, and column 2 the start time in
                    // millis.
                    routeRecData.add(new RouteRecData(cursor.getLong(0),cursor.getString(1),cursor.getLong(2)));

                    Log.v("ID", ":" + cursor.getLong(0));
                    Log.v("ルート名", ":" + cursor.getString(1));
                    // This formatter is only used for the log line.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Log.v("開始時間", ":" + sdf.format(cursor.getLong(2)));

                }while (cursor.moveToNext());
            }

             /*
            RecycleViewを配置する
             */
            AppGlobal appglobal = (AppGlobal) getApplication();

            // A new adapter replaces the previous one each time the loader delivers a cursor. The
            // cast holds because the list was created as an ArrayList.
            RouteRecAdapter routeRecAdapter = new RouteRecAdapter(
                    (ArrayList<RouteRecData>) routeRecData, UploadActivity.this,appglobal);

            //レイアウトファイルのRecyclerViewを取得
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cardList);

            //Adapterを設定
            recyclerView.setAdapter(routeRecAdapter);
        }

    }

    /**
     * The adapter holds copied data rather than the cursor, so nothing needs releasing here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_upload, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;

        switch ( id ) {
            // The return item closes this screen; any other item is passed to the superclass.
            case R.id.menu_return:
                //元の画面に戻る
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}

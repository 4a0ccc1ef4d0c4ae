package jp.co.weldabex.route2dbs;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one route's points as a blue line with markers. Rows come through a CursorLoader on
 * LatLonRecContentProvider.
 */
public class MapsActivity extends FragmentActivity  implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private static final int CURSORLOADER_ID = 0; // 任意の数字
    private GoogleMap mMap; // Might be null if Google Play services APK is not available.
    private List<LatLng> mRunList = new ArrayList<LatLng>();
    private List<MakerClass> mMarkerList = new ArrayList<MakerClass>();
    private long mRouteRec_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        setUpMapIfNeeded();

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when no id extra is present.
            mRouteRec_id = intent.getLongExtra("RouteRec_id", 0);
        }

        Button btnRet = (Button) findViewById(R.id.Ret2Button);
        btnRet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        // Without a map (e.g. Google Play services unavailable) there is nothing to draw on.
        if (mMap == null) {
            return;
        }
        //LoaderManagerを使用して経路データを読み込み、GoogleMapへ描画する
        mMap.clear();
        mRunList.clear();
        mMarkerList.clear();
        getLoaderManager().initLoader(CURSORLOADER_ID, null, this);
    }

    /**
     * Obtains the map from the {@link SupportMapFragment} if {@link #mMap} has not already been
     * instantiated.
     * <p>
     * Since the FragmentActivity may not have been completely destroyed when the user returns to
     * it, {@link #onCreate(Bundle)} may not be called again, so this method is also called in
     * {@link #onResume()}.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
            }
        }
    }

    /**
     * This is where we can add markers or lines, add listeners or move the camera. In this case, we
     * just add a marker near Africa.
     * <p>
     * This should only be called once and when we are sure that {@link #mMap} is not null.
     */
    private void setUpMap() {
        mMap.addMarker(new MarkerOptions().position(new LatLng(0, 0)).title("Marker"));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The route id is appended to the content URI. The provider turns it into a row filter.
        Uri RouteRec = ContentUris.withAppendedId(LatLonRecContentProvider.CONTENT_URI, mRouteRec_id);
        return new CursorLoader(this, RouteRec, null, null, null, "_id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LatLng latlon = null;
        LatLng lastLatlon = null;
        int i = 0;
        int dataSize = data.getCount();

        if (data != null) {
            if (data.moveToFirst()) {
                Log.v("レコード件数", ":" + data.getCount());
                Log.v("カラム数", ":" + data.getColumnCount());
                do {
                    // Columns 1 and 2 are read as latitude and longitude by position.
                    latlon = new LatLng(data.getDouble(1), data.getDouble(2));
                    mRunList.add(latlon);
                    // The first row gets a start marker. The last row gets an end marker only when
                    // there are at least two rows. A named point adds its own marker as well, so
                    // one position can carry two markers.
                    if (i == 0) {
                        mMarkerList.add(new MakerClass(latlon, "スタート"));
                    }
                    if ((i == dataSize - 1) && (dataSize > 1)) {
                        mMarkerList.add(new MakerClass(latlon, "エンド"));
                    }
                    if (data.getString(3) != null) {
                        mMarkerList.add(new MakerClass(latlon, data.getString(3)));
                    }
                    lastLatlon = latlon;
                    i++;
                } while (data.moveToNext());
            }
            if (lastLatlon != null) {
                // The camera moves to the latest point at zoom 19 whenever there is at least one
                // row.
                CameraPosition cameraPos = new CameraPosition.Builder().target(lastLatlon).zoom(19).bearing(0).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPos));

            }
            //データが三つ以上あるようなら線とマーカーを描く。
            if (mRunList.size() > 2) {
                drawLine();
                drawMaker();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void drawLine() {
        //ルートログ(リスト)が2件以下なら線は描かない
        if (mRunList.size() > 2) {
            PolylineOptions polyOptions = new PolylineOptions();
            for (LatLng polyLatLng : mRunList) {
                polyOptions.add(polyLatLng);
            }
            polyOptions.color(Color.BLUE);
            polyOptions.width(3);
            polyOptions.geodesic(false);
            mMap.addPolyline(polyOptions);
        }
    }

    private void drawMaker() {
        for(MakerClass maker: mMarkerList){
            mMap.addMarker(new MarkerOptions().position(maker.getLatlng()).title(maker.getPointName()));
        }
    }

    /**
     * Position and title of one marker, collected during loading and drawn in drawMaker.
     */
    class MakerClass {
        private LatLng latlng;
        private String pointName;

        MakerClass(LatLng latlng, String pointName) {
            this.latlng = latlng;
            this.pointName = pointName;
        }

        public LatLng getLatlng() {
            return latlng;
        }

        public String getPointName() {
            return pointName;
        }
    }

}

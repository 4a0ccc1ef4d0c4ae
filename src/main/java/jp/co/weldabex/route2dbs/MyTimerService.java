/*
 * Periodically records the device position into the LatLonRec table for one route. onCreate builds
 * a GoogleApiClient for LocationServices and connects. When the connection is up, onConnected
 * subscribes to high-accuracy fused location updates and broadcasts a start message. Each
 * onLocationChanged broadcasts the coordinates under ACTION and stores them in the shared
 * AppGlobal Lat and Lon fields. onStartCommand schedules a Timer whose task, saveLatLon, reads
 * those fields and inserts a row tagged with the route id from the start intent. onDestroy cancels
 * the timer and disconnects.
 */
package jp.co.weldabex.route2dbs;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimerService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Action of both broadcasts sent here; receivers filter on it and read the text from the
     * "message" extra.
     */
    public static final String ACTION = "MESSAGE_UPDATE";

    /**
     * Requested location update interval in milliseconds. It is independent of the save period,
     * which comes from the start intent.
     */
    private static final int INTERVAL = 500;
    /**
     * Fastest rate in milliseconds at which this request accepts fixes when other clients cause
     * the provider to produce them sooner.
     */
    private static final int FASTESTINTERVAL = 16;
    private static final LocationRequest REQUEST = LocationRequest
            .create()
            .setInterval(INTERVAL)
            .setFastestInterval(FASTESTINTERVAL)    // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    /**
     * Route id written into each saved row; it is replaced on every start command and is 0 when
     * the intent has no ROUTEREC_ID extra.
     */
    private long routeRec_id = 0L;
    private Timer mTimer = null;

    private GoogleApiClient mGoogleApiClient;

    private DatabaseHelper mDbHelper;

    private FusedLocationProviderApi fusedLocationProviderApi =
            LocationServices.FusedLocationApi;

    private AppGlobal appglobal;

    public MyTimerService() {
    }

    @Override
    public void onCreate() {
        Log.v("MyTimerService", ":onCreate() called");
        super.onCreate();

        // The application object is shared within the process, so Lat and Lon written here can be
        // read by other components.
        appglobal = (AppGlobal) getApplication();
        mDbHelper = new DatabaseHelper(MyTimerService.this);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // connect is asynchronous: onConnected or onConnectionFailed follows later, and location
        // updates begin only in onConnected.
        if(!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops further saveLatLon runs, though a run already in progress can still
        // finish.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Disconnect only when connected, because the connection may still be pending or may have
        // failed.
        if(mGoogleApiClient.isConnected()){
            mGoogleApiClient.disconnect();
        }
        Log.v("MyTimerService",":onDestroy() called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The period in milliseconds is used both as the first delay and as the repeat; with no
        // INTERVAL extra it is 30000, so the first row is written 30 s after start and then every
        // 30 s.
        int interval = intent.getIntExtra("INTERVAL",30000);
        routeRec_id = intent.getLongExtra("ROUTEREC_ID",0);

        // A daemon timer, so saveLatLon runs on the timer's own thread, while Lat and Lon are
        // written from the location callback. A timer from an earlier start is cancelled first.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                saveLatLon();
            }
        }, interval, interval);

        // START_REDELIVER_INTENT lets the system restart the service after killing it with this
        // intent again, so the interval and route id are kept.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Runs on the timer thread and inserts one LatLonRec row built from the latest stored
     * coordinates. It writes nothing while either coordinate is 0.
     */
    public void saveLatLon() {
        Log.v("saveLatLon"," called1");
        //緯度経度の両方を取得成功した場合のみ処理する。
        if(appglobal.Lat == 0 || appglobal.Lon == 0){
            return;
        }

        Log.v("saveLatLon"," called2");

        // A writable database is opened on each call and closed after the insert, so no handle is
        // kept between timer ticks.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("latitude", appglobal.Lat);
        values.put("longitude", appglobal.Lon);
        // The timestamp is the time of saving, not the time of the fix from Location.
        values.put("datetime_millis", System.currentTimeMillis());
        values.put("routerec_id", routeRec_id);

        Log.v("saveLatLon"," called3");
        // insert returns the new row id, or -1 on failure; the value is only logged.
        long rec_id =  db.insert("LatLonRec", null, values);
        Log.v("Rec_id :", " " + rec_id);

        db.close();

    }

    @Override
    public void onConnected(Bundle bundle) {

        // Fixes for REQUEST are delivered to onLocationChanged. A broadcast then tells receivers
        // that tracking has started, with the two string resources joined by a space.
        fusedLocationProviderApi.requestLocationUpdates(
                mGoogleApiClient, REQUEST, this);

        // Broadcastと送信側・受信側の紐付け
        Intent intent = new Intent(ACTION);

        // 送信したいデータ．今回の例だとブロードキャスト送信を判定するためのaction値とメッセージ本文を送信してみる
        intent.putExtra(
                "message",
                getString(R.string.gps_progress_dialog_title) +
                        " " +
                        getString(R.string.gps_progress_dialog_message));

        // Broadcastの送信
        sendBroadcast(intent);

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Each fix is broadcast as text and then overwrites Lat and Lon, so only the latest fix before
     * a tick is saved; with 500 ms updates and a 30000 ms save period, about 60 fixes arrive per
     * stored row.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Broadcastと送信側・受信側の紐付け
        Intent intent = new Intent(ACTION);

        // 送信したいデータ．今回の例だとブロードキャスト送信を判定するためのaction値とメッセージ本文を送信してみる
        intent.putExtra(
                "message",
                "緯度:" + location.getLatitude() +
                        " 経度:" + location.getLongitude());
        // Broadcastの送信
        sendBroadcast(intent);

        appglobal.Lat = location.getLatitude();
        appglobal.Lon = location.getLongitude();

    }

    /**
     * Nothing is done here, so after a failed connection onConnected never runs and no location
     * updates are requested.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}

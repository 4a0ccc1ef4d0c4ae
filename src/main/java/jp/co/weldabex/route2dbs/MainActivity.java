/*
 * Records a route by inserting a named RouteRec row and starting MyTimerService with the chosen
 * interval (in milliseconds) and that row id. The buttons pause, resume and stop the service, save
 * named checkpoints into LatLonRec, open the data and map screens, and upload. Upload builds one
 * JSON object whose "ROUTE" key accumulates three parts: account, route header and the LatLonRec
 * rows. It posts that object with Volley to the URL that setPreferenceValues copies into
 * AppGlobal. The flags mStart, mSaved and mAsked, together with the route id, decide which buttons
 * act and are carried across recreation by the instance-state methods. A receiver registered in
 * onCreate and unregistered in onDestroy shows MESSAGE_UPDATE text from the service.
 */
package jp.co.weldabex.route2dbs;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code given to startActivityForResult for the settings screen; onActivityResult
     * matches it to reload the preferences.
     */
    private static final int SETTINGS_REQUEST = 1;

    /**
     * url, account and password are filled only by setPreferenceValues and mirrored into
     * appglobal, which is what the upload check reads; their default "" keeps upload refused until
     * settings are entered.
     */
    private String url = "";
    private String account = "";
    private String password = "";

    private InputMethodManager inputMethodManager;
    private WifiManager mWifi;
    /**
     * Set only by wifiOff, so onDestroy re-enables Wi-Fi only when this activity turned it off.
     */
    private boolean mWifiOff = false;


    /**
     * One Toast per duration is created in onCreate and reused by showToastShort and
     * showToastLong, each call replacing its text before showing it.
     */
    private Toast mLongToast;
    private Toast mShortToast;

    /**
     * Row id of the current RouteRec: 0 before any route is saved, and -1 if SQLiteDatabase.insert
     * failed. It is passed to the service, the data, map and settings screens, and stored as
     * routerec_id on every checkpoint.
     */
    private long mRouteRec_id = 0;
    private String mRouteName = null;
    /**
     * Recording interval in seconds as chosen on the NumberPicker (5 to 300); it is multiplied by
     * 1000 only when put into the service intent.
     */
    private int mInterval = 0;
    /**
     * True while the service should be running: start and restart act only when it is false, while
     * pause, end and checkpoint act only when it is true.
     */
    private boolean mStart = false;
    private boolean mStop = false;
    private boolean mPause = false;
    /**
     * Makes the Wi-Fi prompt appear at most once, because the start handler flips it after the
     * first ask and it survives rotation.
     */
    private boolean mAsked = false;
    /**
     * Becomes true only after a RouteRec insert succeeds; the upload handler does nothing while it
     * is false.
     */
    private boolean mSaved = false;
    private long mStartTimeMillis; // 経路記録開始時刻( ミリ秒 )

    // DataBase関連を管理するクラス
    private DatabaseHelper mDbHelper;
    private LatLon2Json mLatLon2Json;

    // Broadcast関連を管理
    private MyBroadcastReceiver mReceiver;
    private AppGlobal appglobal = null;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys written here must match those read in onRestoreInstanceState, so that a
        // rotation during recording keeps the same route id, interval and start time.
        super.onSaveInstanceState(outState);

        //回転時に値を保持する
        outState.putBoolean("ASKED", mAsked);
        outState.putBoolean("START", mStart);
        outState.putBoolean("SAVED", mSaved);
        outState.putLong("ROUTEREC_ID", mRouteRec_id);
        outState.putInt("INTERVAL", mInterval);
        outState.putLong("STARTTIME", mStartTimeMillis);
        outState.putString("ROUTENAME", mRouteName);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Android calls this before onResume, so onResume already sees the restored mStart and
        // mInterval when it sets up the picker.
        mAsked = savedInstanceState.getBoolean("ASKED");
        mStart = savedInstanceState.getBoolean("START");
        mSaved = savedInstanceState.getBoolean("SAVED");
        mRouteRec_id = savedInstanceState.getLong("ROUTEREC_ID");
        mInterval = savedInstanceState.getInt("INTERVAL");
        mStartTimeMillis = savedInstanceState.getLong("STARTTIME");
        mRouteName = savedInstanceState.getString("ROUTENAME");

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.v("mInterval=", "" + mInterval);
        NumberPicker numPicker = (NumberPicker) findViewById(R.id.numberPicker);
        // When idle, the picker is reset to 30 seconds and the route-name prompt is shown. While
        // recording, it shows mInterval instead, so recreating the activity does not lose the
        // interval in use.
        if (!mStart) {
            numPicker.setMinValue(5);
            numPicker.setMaxValue(300);
            numPicker.setValue(30);
            TextView tv = (TextView) findViewById(R.id.Message);
            tv.setText(getString(R.string.message_input_route_name));
        } else {
            numPicker.setMinValue(5);
            numPicker.setMaxValue(300);
            numPicker.setValue(mInterval);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.v("MainActivity", ":onCreate() called");

        // appglobal must be assigned before setPreferenceValues writes into it further down.
        appglobal = ((AppGlobal) getApplication());

        mLongToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        mShortToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        //MESSAGE_UPDATEメッセージを待ち受ける
        mReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MESSAGE_UPDATE");
        // Pairs with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(mReceiver, filter);

        //アプリのバージョンを表示
        TextView tv = (TextView) findViewById(R.id.version);
        tv.setText("ver." + Utility.getVersionName(this));
        // Loads the stored URL and credentials into appglobal so the upload button's check sees
        // them from the first click.
        setPreferenceValues();

        mDbHelper = new DatabaseHelper(this);

        // キーボードを隠す為のおまじない
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 開始ボタン
        Button btnStart = (Button) findViewById(R.id.StartButton);
        btnStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // キーボードを隠す
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                if (!mStart) {
                    // The start time is captured before saveRoute because saveRoute writes
                    // mStartTimeMillis into the new RouteRec row.
                    mStartTimeMillis = System.currentTimeMillis();
                    Log.v("mStartTimeMillis :", " " + mStartTimeMillis);

                    EditText editText = (EditText) findViewById(R.id.etRouteName);
                    // An empty route name only shows a toast; no row is inserted and no service is
                    // started.
                    if (editText.getText().toString().length() == 0) {
                        showToastShort(getString(R.string.route_name_not_entered));
                    } else {
                        saveRoute(editText.getText().toString());
                        // If saveRoute's insert returned -1, stop here so the service is never
                        // started with an invalid route id.
                        if (mRouteRec_id < 0) {
                            return;
                        }
                        // The prompt is offered only on the first successful start, and only if
                        // Wi-Fi is on; mAsked is flipped even when no dialog is shown.
                        if (!mAsked) {
                            wifiConfirm();
                            mAsked = !mAsked;
                        }

                        Intent intent = new Intent(MainActivity.this, MyTimerService.class);
                        //NumberPickerの値(秒)を記録間隔とし、ミリ秒にしてサービスへ渡す。
                        NumberPicker numPicker = (NumberPicker) findViewById(R.id.numberPicker);
                        mInterval = numPicker.getValue();
                        // For example, a picker value of 30 sends INTERVAL = 30000 milliseconds.
                        intent.putExtra("INTERVAL", mInterval * 1000);
                        intent.putExtra("ROUTEREC_ID", mRouteRec_id);

                        startService(intent);
                        mStart = true;
                    }
                }
            }
        });
        // 中断ボタン
        Button btnPause = (Button) findViewById(R.id.PauseButton);
        btnPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing stops the service but keeps mRouteRec_id, so a later restart continues
                // the same route instead of creating a new one.
                if (mStart) {
                    Intent intent = new Intent(MainActivity.this, MyTimerService.class);
                    stopService(intent);
                    mStart = false;
                    mPause = true;
                    showToastShort(getString(R.string.paused));
                    TextView tv = (TextView) findViewById(R.id.Message);
                    tv.setText(getString(R.string.message_paused));
                }
            }
        });
        // 再開ボタン
        Button btnRestart = (Button) findViewById(R.id.RestartButton);
        btnRestart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!mStart) {
                    Intent intent = new Intent(MainActivity.this, MyTimerService.class);
                    //NumberPickerの値(秒)を記録間隔とし、ミリ秒にしてサービスへ渡す。
                    NumberPicker numPicker = (NumberPicker) findViewById(R.id.numberPicker);

                    // No new RouteRec is inserted here; the existing id is reused, and the picker
                    // value read now may differ from the one used at start.
                    mInterval = numPicker.getValue();
                    intent.putExtra("INTERVAL", mInterval * 1000);
                    intent.putExtra("ROUTEREC_ID", mRouteRec_id);

                    startService(intent);
                    mStart = true;
                    mPause = false;
                    showToastShort(getString(R.string.restarted));
                    TextView tv = (TextView) findViewById(R.id.Message);
                    tv.setText(getString(R.string.message_restarted));
                }
            }
        });
        // 終了ボタン
        Button btnEnd = (Button) findViewById(R.id.EndButton);
        btnEnd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showToastShort(getString(R.string.stopped));
                // Ending stops the service but leaves mRouteRec_id and mSaved untouched, so the
                // data, map and upload buttons still target the finished route.
                if (mStart) {
                    Intent intent = new Intent(MainActivity.this, MyTimerService.class);
                    stopService(intent);

                    mStart = false;

                    showToastShort(getString(R.string.stopped));
                    TextView tv = (TextView) findViewById(R.id.Message);
                    tv.setText(getString(R.string.message_stoped));
                }
            }
        });

        // チェックポイント保存ボタン
        Button btnPoint = (Button) findViewById(R.id.PointSave);
        btnPoint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checkpoints are saved only while recording; the name may be empty because it is
                // passed as typed.
                if (mStart) {
                    EditText editText = (EditText) findViewById(R.id.etPointName);
                    savePoint(editText.getText().toString());
                }
            }
        });

        // データ画面表示ボタン
        Button btnData = (Button) findViewById(R.id.DataButton);
        btnData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ViewActivity.class);
                // Passes the current route id, which is 0 if no route has been saved yet.
                intent.putExtra("RouteRec_id", mRouteRec_id);
                startActivity(intent);
            }
        });

        // 地図画面表示ボタン
        Button btnView = (Button) findViewById(R.id.ViewButton);
        btnView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MapsActivity.class);
                intent.putExtra("RouteRec_id", mRouteRec_id);
                startActivity(intent);
            }
        });

        // アップロードボタン
        Button btnUpload = (Button) findViewById(R.id.UploadButton);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // All three settings must be non-empty, otherwise only a toast asking for settings
                // is shown.
                if ((appglobal.account.length() != 0) && (appglobal.password.length() != 0) && (appglobal.url.length() != 0)) {
                    JSONObject json = new JSONObject();
                    if (mSaved) {
                        try {
                            // アカウント、経路、緯度経度をJSONで送信する
                            JSONObject accJSON = Account2JSON();
                            // JSONObject.accumulate stores the first value as-is and turns the key
                            // into an array on the second call, so the final shape is "ROUTE":
                            // [account object, route object, point object].
                            json.accumulate("ROUTE", accJSON);
                            JSONObject recJSON = Route2JSON();
                            json.accumulate("ROUTE", recJSON);
                            // A fresh LatLon2Json is built per upload, so it reads the points
                            // stored up to this click.
                            mLatLon2Json = new LatLon2Json(mRouteRec_id);
                            JSONObject latlonJSON = mLatLon2Json.getJson();
                            json.accumulate("ROUTE", latlonJSON);

                        } catch (Exception ex) {
                            // A failure while building any part is only printed, and sendList
                            // still posts whatever was accumulated before it.
                            ex.printStackTrace();

                        }
                        sendList(json);


                    }
                } else {
                    showToastShort(getString(R.string.message_settings));
                }
            }
        });

    }


    // アカウント情報をJSON作成
    private JSONObject Account2JSON() {
        // Produces {"ACCOUNT":[{"Account":..,"Password":..}]}, a one-element array wrapped in an
        // object.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {

            JSONObject jsonOneData = new JSONObject();
            jsonOneData.put("Account", appglobal.account);
            jsonOneData.put("Password", appglobal.password);
            jsonArray.put(jsonOneData);
            jsonObject.put("ACCOUNT", jsonArray);

        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }


    // 経路情報(ID、名前、開始時刻)をJSON作成
    private JSONObject Route2JSON() {
        // Produces {"ROUTEREC":[{"RouteId","RouteName","StartDateTimeMillis"}]}; if mRouteName is
        // null, org.json's put drops the RouteName key rather than storing a value.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {

            JSONObject jsonOneData = new JSONObject();
            jsonOneData.put("RouteId", mRouteRec_id);
            jsonOneData.put("RouteName", mRouteName);
            jsonOneData.put("StartDateTimeMillis", mStartTimeMillis);
            jsonArray.put(jsonOneData);
            jsonObject.put("ROUTEREC", jsonArray);

        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;

    }

    //LatLonList部分のJSONを作成
    public class LatLon2Json {
        /**
         * Uses its own DatabaseHelper and opens and closes the database inside each getJson call.
         */
        private DatabaseHelper mDbHelper;
        private long mRouteRecID;

        public LatLon2Json(long routeRecID) {
            mRouteRecID = routeRecID;
            mDbHelper = new DatabaseHelper(MainActivity.this);
        }

        // DBカーソル → JSON
        public JSONObject getJson() {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            // Ordering by _id keeps points in insertion order. The positional reads below rely on
            // select * returning the columns in the order Id, latitude, longitude, point name,
            // time, route id.
            Cursor cursor = db.rawQuery(
                    "select * from LatLonRec where routerec_id = ? order by _id ASC",
                    new String[]{String.valueOf(mRouteRecID)});
            // With no rows for the route, this returns an empty object without a LATLONREC key; if
            // a JSON step throws, it returns null.
            if (cursor.moveToFirst()) {
                Log.v("レコード件数", ":" + cursor.getCount());
                try {
                    do {
                        JSONObject jsonOneData = new JSONObject();
                        jsonOneData.put("Id", cursor.getLong(0));
                        jsonOneData.put("Latitude", cursor.getDouble(1));
                        jsonOneData.put("Longitude", cursor.getDouble(2));
                        jsonOneData.put("PointName", cursor.getString(3));
                        jsonOneData.put("DatetimeMillis", cursor.getLong(4));
                        jsonOneData.put("RouteId", cursor.getLong(5));
                        jsonArray.put(jsonOneData);
                    } while (cursor.moveToNext());
                    jsonObject.put("LATLONREC", jsonArray);
                } catch (JSONException ex) {
                    jsonObject = null;
                    ex.printStackTrace();
                } catch (Exception ex) {
                    jsonObject = null;
                    ex.printStackTrace();
                }
            }
            // Both closes run on every path, because the catches sit inside the if block.
            cursor.close();
            db.close();
            return jsonObject;

        }
    }


    // MyTimerServiceからのMESSAGE_UPDATEのメッセージを画面に表示する
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Declared as an inner class so it can reach the activity's Message view; it shows the
            // intent's "message" extra.
            TextView tv = (TextView) findViewById(R.id.Message);
            tv.setText(intent.getStringExtra("message"));
        }
    }


    /**
     * Posts json asynchronously via the shared queue from AppGlobal; both listeners run later,
     * when the request completes.
     */
    public void sendList(JSONObject json) {
        // Volley使用部分
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The success toast appears only if the response has a "result" key; a missing key
                // throws JSONException, which is only logged.
                try {
                    if (response == null) {
                        Log.v("response:", "null");
                    } else {
                        Log.v("response", response.getString("result"));
                        showToastShort(getString(R.string.message_uploaded));
                    }
                } catch (Exception e) {
                    Log.v("response", e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged; the user sees no toast.
                Log.e("SendList ", "onResponse error=" + error);
            }
        };


        try {
            RequestQueue requestQueue = this.appglobal.getRequestQueue();
            // URL設定部分
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(this.appglobal.url, json, listener, errorListener);
            requestQueue.add(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate. Wi-Fi is turned back on only if wifiOff disabled
        // it, in which case mWifi is already set.
        unregisterReceiver(mReceiver);
        if (mWifiOff) {
            mWifi.setWifiEnabled(true);
        }
        super.onDestroy();
        Log.v("MainActivity", ":onDestroy() called");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean ret;
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_settings: {
                Intent intent = new Intent(this, SettingsActivity.class);
                intent.putExtra("RouteRec_id", mRouteRec_id);

                // Whatever the settings screen returns, onActivityResult reloads the preferences
                // for this request code.
                startActivityForResult(intent, SETTINGS_REQUEST);
                ret = true;
                break;
            }
            case R.id.menu_view: {
                Intent intent = new Intent(this, UploadActivity.class);
                startActivity(intent);
                ret = true;
                break;
            }
            case R.id.menu_quit: {
                finish();
                ret = true;
                break;
            }
            default: {
                ret = super.onOptionsItemSelected(item);
                break;
            }
        }
        return ret;
    }

    public void showToastShort(String textToShow) {
        mShortToast.setText(textToShow);
        mShortToast.show();
    }

    public void showToastLong(String textToShow) {
        mLongToast.setText(textToShow);
        mLongToast.show();
    }

    // 経路記録にルート名(ユーザーインプット値)を保存する
    public void saveRoute(String routeName) {
        // Inserts a RouteRec row and leaves the result in mRouteRec_id for the caller to check: -1
        // on failure; on success, the row id plus the saved mRouteName and mSaved.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("route_name", routeName);
        values.put("start_datetime_millis", mStartTimeMillis);
        mRouteRec_id = db.insert("RouteRec", null, values);
        if (mRouteRec_id < 0) {
            showToastShort(getString(R.string.route_name_save_failed));
        } else {
            showToastShort(getString(R.string.route_name_save_succeeded));
            mRouteName = routeName;
            mSaved = true;
        }
        Log.v("mRouteRec_id :", " " + mRouteRec_id);

        db.close();
    }

    private void wifiConfirm() {
        // mWifi is assigned here, and wifiOff depends on it, so this must run before wifiOff is
        // called.
        mWifi = (WifiManager) getSystemService(WIFI_SERVICE);
        if (mWifi.isWifiEnabled()) {
            wifiConfirmDialog();
        }
    }

    private void wifiConfirmDialog() {
        DialogFragment newFragment =
                MyConfirmDialogFragment.newInstance(R.string.wifi_confirm_dialog_title,
                        R.string.wifi_confirm_dialog_message);
        newFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * Disables Wi-Fi and sets mWifiOff so onDestroy can restore it; mWifi must already have been
     * set by wifiConfirm.
     */
    public void wifiOff() {
        mWifi.setWifiEnabled(false);
        mWifiOff = true;
    }

    public void dialogHide() {
    }

    // チェックポイント名、緯度経度を保存する
    public void savePoint(String pointName) {
        // Stores the latest coordinates held in appglobal.Lat and Lon with the current time and
        // route id; insert returns -1 on failure, which selects the failure toast.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("latitude", appglobal.Lat);
        values.put("longitude", appglobal.Lon);
        values.put("point_name", pointName);
        values.put("datetime_millis", System.currentTimeMillis());
        values.put("routerec_id", mRouteRec_id);
        if (db.insert("LatLonRec", null, values) < 0) {
            showToastShort(getString(R.string.point_name_save_failed));
        } else {
            showToastShort(getString(R.string.point_name_save_succeeded));
        }
        db.close();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode and data are ignored, so the preferences are reloaded even if the settings
        // screen was cancelled.
        switch (requestCode) {
            case SETTINGS_REQUEST:
                setPreferenceValues();
                break;
            default:
                break;
        }
    }

    private void setPreferenceValues() {
        // Reads the three preference keys, defaulting to empty strings, and copies them into
        // appglobal, where the upload check and sendList read them.
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(this);
        url = spf.getString("edittext_preference", "");
        account = spf.getString("edittext_account", "");
        password = spf.getString("edittext_password", "");

        appglobal.account = account;
        appglobal.password = password;
        appglobal.url = url;

        Log.v("setPreferenceValues ", url);
        Log.v("setPreferenceValues ", account);
    }

    // BACKキーを無効化する
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A BACK key-down is consumed without calling super, so the activity never starts tracking
        // the key and the up event does not close it; the menu's quit item is the way out.
        boolean ret = true;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    // Only BACK is swallowed; every other key and every non-down action goes to
                    // the default dispatch.
                    case KeyEvent.KEYCODE_BACK:
                        break;
                    default:
                        ret = super.dispatchKeyEvent(event);
                }
                break;
            default:
                ret = super.dispatchKeyEvent(event);
        }
        return ret;

    }


}

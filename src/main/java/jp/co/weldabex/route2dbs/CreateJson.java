/*
 * Builds one JSON upload body for a recorded route from three sources: the account and password
 * held in AppGlobal, the route id, name and start time passed to the constructor, and every
 * LatLonRec row of that route read from SQLite. CreateOneJson calls the three private builders in
 * that order and accumulates each result under the single key "ROUTE", giving
 * {"ROUTE":[{"ACCOUNT":[…]},{"ROUTEREC":[…]},{"LATLONREC":[…]}]}.
 */
package jp.co.weldabex.route2dbs;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateJson {
    private AppGlobal appglobal;
    private long routeRec_id;
    private String routeName;
    private long dateTime;

    /**
     * Used only as the Context for opening DatabaseHelper.
     */
    private UploadActivity uploadAct;

    public CreateJson(AppGlobal appglobal,
                      UploadActivity uploadAct,
                      long routeRec_id,
                      String routeName,
                      long dateTime) {
        this.appglobal = appglobal;
        this.routeRec_id = routeRec_id;
        this.routeName = routeName;
        this.dateTime = dateTime;
        this.uploadAct = uploadAct;
    }

    /*JSONの作成(クライアント)*/
    //JSONのACCOUNT部分作成
    private JSONObject Account2JSON() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonOneData = new JSONObject();
            jsonOneData.put("Account", appglobal.account);
            jsonOneData.put("Password", appglobal.password);
            jsonArray.put(jsonOneData);
            jsonObject.put("ACCOUNT",jsonArray);
        } catch (JSONException ex){
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    //JSONのROUTEREC部分作成
    private JSONObject Route2JSON() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonOneData = new JSONObject();
            jsonOneData.put("RouteId", routeRec_id);
            jsonOneData.put("RouteName", routeName);
            jsonOneData.put("StartDateTimeMillis", dateTime);
            jsonArray.put(jsonOneData);
            jsonObject.put("ROUTEREC",jsonArray);
        } catch (JSONException ex){
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    //JSONのLATLONREC部分作成
    private JSONObject LatLon2Json(){
        DatabaseHelper mDbHelper = new DatabaseHelper(uploadAct);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Points come back in _id order, which under autoincrement is insertion order; routeRec_id
        // is bound as a string parameter.
        Cursor cursor = db.rawQuery("select * from LatLonRec where routerec_id = ? order by _id ASC",
                new String[]{String.valueOf(routeRec_id)});

        // With no rows for the route, the result is an empty object with no LATLONREC key, not
        // null.
        if (cursor.moveToFirst()){
            Log.v("レコード件数", ":" + cursor.getCount());
            try {
                do {
                    JSONObject jsonOneData = new JSONObject();
                    // Indexes 0 to 5 follow the column order of the LatLonRec create statement
                    // (_id, latitude, longitude, point_name, datetime_millis, routerec_id), so
                    // reordering that schema shifts these values.
                    jsonOneData.put("Id",cursor.getLong(0));
                    jsonOneData.put("Latitude",cursor.getDouble(1));
                    jsonOneData.put("Longitude",cursor.getDouble(2));
                    jsonOneData.put("PointName",cursor.getString(3));
                    jsonOneData.put("DatetimeMillis",cursor.getLong(4));
                    jsonOneData.put("RouteId",cursor.getLong(5));
                    jsonArray.put(jsonOneData);
                } while (cursor.moveToNext());
                jsonObject.put("LATLONREC", jsonArray);
            } catch (JSONException ex) {
                ex.printStackTrace();
                // A failure mid-loop yields null rather than a partial list; the catch swallows
                // it, so the cursor and database below are still closed.
                jsonObject = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                jsonObject = null;
            }
        }
        cursor.close();
        db.close();
        return jsonObject;
    }

    // JSONオブジェクト１個分の作成
    public JSONObject CreateOneJson()  {
        JSONObject json = new JSONObject();
        JSONObject account2JSON;
        JSONObject route2JSON;
        JSONObject LatLonJSON;

        try{
            // ACCOUNT
            account2JSON = Account2JSON();
            // The first accumulate stores the object directly; the second turns "ROUTE" into an
            // array of both; the third appends, so order here is the order in the array.
            json.accumulate("ROUTE",account2JSON);
            // ROUTE
            route2JSON = Route2JSON();
            json.accumulate("ROUTE",route2JSON);
            // LATLON
            LatLonJSON = LatLon2Json();
            json.accumulate("ROUTE",LatLonJSON);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Exceptions are printed and swallowed, so the caller gets whatever parts were accumulated
        // before the failure.
        return json;
    }

}

package jp.co.weldabex.route2dbs;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Shared app-wide state; CreateJson reads account and password from here.
 */
public class AppGlobal extends Application {

    public double Lat = 0.0;
    public double Lon = 0.0;
    //ユーザーアカウント
    public String account = "";
    //ユーザーパスワード
    public String password = "";
    //サーバーのURL
    public String url = "";

    private RequestQueue requestQueue = null;

    // One Volley queue for every upload in the app, so its threads are started only once.
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}

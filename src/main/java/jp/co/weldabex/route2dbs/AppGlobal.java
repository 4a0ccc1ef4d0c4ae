package jp.co.weldabex.route2dbs;

import android.app.Application;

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
}

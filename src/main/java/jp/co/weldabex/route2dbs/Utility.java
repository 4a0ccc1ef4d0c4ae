/*
 * Reads the versionName of the context's own package from PackageManager.
 */
package jp.co.weldabex.route2dbs;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small helpers shared by the screens.
 */
public class Utility {

    // マニフェストのversionNameを返す
    public static String getVersionName(Context context) {
        // If the package lookup fails, the stack trace is printed and an empty string is returned
        // instead of throwing, so callers always get a non-null value.
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return "";
        }
    }
}

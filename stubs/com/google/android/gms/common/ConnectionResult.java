// Stand-in for Google Play services' ConnectionResult (the Play services app can't be had here):
// only the type that MyTimerService names. The stand-in client never fails to connect.
package com.google.android.gms.common;

public class ConnectionResult {
}

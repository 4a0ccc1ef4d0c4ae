// Stand-in for Google Play services' LocationServices (the Play services app can't be had here):
// the API token and the fused location API that MyTimerService uses.
package com.google.android.gms.location;

public class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}

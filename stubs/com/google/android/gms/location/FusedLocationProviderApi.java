// Stand-in for Google Play services' FusedLocationProviderApi (the Play services app can't be had
// here): fixes come from the platform LocationManager's GPS provider, at the request's interval,
// on the main thread, until the client disconnects.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        final LocationManager manager = (LocationManager) client.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        final android.location.LocationListener platformListener = listener::onLocationChanged;
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
                platformListener, Looper.getMainLooper());
        client.whenDisconnected(() -> manager.removeUpdates(platformListener));
    }
}

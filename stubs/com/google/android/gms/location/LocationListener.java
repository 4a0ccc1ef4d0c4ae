// Stand-in for Google Play services' fused LocationListener (the Play services app can't be had
// here): the one callback that MyTimerService implements.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

/*
 * Runs MyTimerService under Robolectric with a 200 ms interval and route id 7. GPS fixes are fed
 * through Robolectric's LocationManager, and the test checks the AppGlobal position, the
 * broadcasts the service sends, and the LatLonRec rows its timer writes. The timer runs in real
 * time, so row checks poll through waitUntil instead of only idling the looper.
 */
package jp.co.weldabex.route2dbs;

import static jp.co.weldabex.route2dbs.MainActivityTest.query;
import static jp.co.weldabex.route2dbs.MainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTimerServiceTest {

    /**
     * Time and elapsed-realtime stamps are set on the fix before it is simulated. Idling the main
     * looper for one second then delivers the update, because location listeners are called on the
     * main looper.
     */
    private static void feed(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits (real time, as the service's timer runs) until the route has the given row count. */
    private static Cursor rowsOnceThereAre(int count) throws InterruptedException {
        // Polls until at least count rows exist. With count 0 it returns at once, which gives a
        // snapshot of the current rows.
        waitUntil(() -> rows().getCount() >= count);
        return rows();
    }

    private static Cursor rows() {
        // Route 7 is the ROUTEREC_ID sent in the start intent, and ordering by _id puts the newest
        // row last.
        return query("select latitude, longitude from LatLonRec where routerec_id = 7 order by _id");
    }

    @Test
    public void storesTheLatestFixEveryIntervalWhileRunning() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyTimerService.class)
                .putExtra("INTERVAL", 200).putExtra("ROUTEREC_ID", 7L);
        ServiceController<MyTimerService> service =
                Robolectric.buildService(MyTimerService.class, start).create().startCommand(0, 1);
        // A second start replaces the timer; a restart after a kill gets the same intent again.
        assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(start, 0, 2));
        // Half a second covers more than two 200 ms ticks. With no fix yet, the following check
        // expects zero rows.
        Thread.sleep(500);
        assertEquals(0, rowsOnceThereAre(0).getCount());

        feed(35.5, 139.25);
        AppGlobal global = (AppGlobal) RuntimeEnvironment.getApplication();
        assertEquals(35.5, global.Lat, 0);
        assertEquals(139.25, global.Lon, 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The first broadcast is the waiting message. The second carries the fix formatted as
        // 緯度:lat 経度:lon.
        assertEquals("位置情報取得中 しばらくお待ちください", broadcasts.get(0).getStringExtra("message"));
        assertEquals(MyTimerService.ACTION, broadcasts.get(1).getAction());
        assertEquals("緯度:35.5 経度:139.25", broadcasts.get(1).getStringExtra("message"));
        Cursor rows = rowsOnceThereAre(1);
        rows.moveToLast();
        assertEquals(35.5, rows.getDouble(0), 0);

        feed(35.75, 139.5);
        // The timer may already have stored 35.5 several times. Waiting for one row more than the
        // current count guarantees the last row was written after the new fix.
        int before = rowsOnceThereAre(1).getCount();
        rows = rowsOnceThereAre(before + 1);
        rows.moveToLast();
        assertEquals(35.75, rows.getDouble(0), 0);
        assertEquals(139.5, rows.getDouble(1), 0);

        // After destroy, a new fix changes neither the row count over 500 ms nor AppGlobal. This
        // shows that both the location updates and the timer have stopped. At least two rows
        // remain, one for each earlier fix.
        service.destroy();
        feed(36, 140);
        int stopped = rowsOnceThereAre(0).getCount();
        Thread.sleep(500);
        assertEquals(stopped, rowsOnceThereAre(0).getCount());
        assertEquals(35.75, global.Lat, 0);
        assertTrue(stopped >= 2);
    }
}

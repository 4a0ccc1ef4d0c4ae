/*
 * Robolectric tests of MainActivity. setUp builds the activity through create, start and resume,
 * and each test then drives it with buttons, menu items and keys. The tests check toasts, the
 * message text, the services started or stopped, and rows in RouteRec and LatLonRec read back with
 * raw SQL. The static helpers start, checkpoint, waitUntil and query are also used by
 * MyTimerServiceTest, ScreensTest and UploadTest, so changing them changes those tests as well.
 */
package jp.co.weldabex.route2dbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can recreate the activity or run it down to destroy. After recreate, the
     * activity field must be refreshed.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Records services started or stopped by any component. getNextStartedService and
     * getNextStoppedService each consume the oldest entry.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent start(String name, int seconds) {
        return start(activity, name, seconds);
    }

    /** Types the route name and interval and presses Start; returns the service intent it sent. */
    static Intent start(MainActivity activity, String name, int seconds) {
        ((EditText) activity.findViewById(R.id.etRouteName)).setText(name);
        ((NumberPicker) activity.findViewById(R.id.numberPicker)).setValue(seconds);
        // Idling the main looper runs whatever the click posted, such as the confirm dialog,
        // before the started service is read. The result is null when the click started no
        // service, which tests use to detect a refused start.
        activity.findViewById(R.id.StartButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Puts the app's current position at lat/lon and saves a checkpoint with the given name. */
    static void checkpoint(MainActivity activity, String name, double lat, double lon) {
        // Writes the position fields on the AppGlobal application, which the checkpoint save
        // reads, so no location update is needed.
        AppGlobal global = (AppGlobal) activity.getApplication();
        global.Lat = lat;
        global.Lon = lon;
        ((EditText) activity.findViewById(R.id.etPointName)).setText(name);
        activity.findViewById(R.id.PointSave).performClick();
    }

    /** Runs the main looper until the condition holds, for loaders and replies from other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, giving up after roughly five seconds of
        // sleep. The final assert then fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A new DatabaseHelper on the application opens the same database the app writes to. The
     * caller owns the returned cursor.
     */
    static Cursor query(String sql) {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery(sql, null);
    }

    @Test
    public void startsFromTheManifestWithVersionAndPrompt() {
        assertEquals(AppGlobal.class, activity.getApplication().getClass());
        // Checks the version label, the start prompt and the picker's default of 30 seconds as
        // shown right after launch.
        assertEquals("ver.1.0", text(R.id.version));
        assertEquals("ルート名を入力して開始を押してください", text(R.id.Message));
        assertEquals(30, ((NumberPicker) activity.findViewById(R.id.numberPicker)).getValue());
    }

    @Test
    public void eachStartSavesARouteAndStartsTheServiceForIt() {
        // The interval is entered in seconds and reaches the service intent in milliseconds: 10
        // becomes 10000 and 60 becomes 60000. End is pressed between the two starts because a
        // start while recording is refused (see the rotation test).
        Intent first = start("朝の散歩", 10);
        assertEquals("ルートを保存しました", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.EndButton).performClick();
        assertEquals(MyTimerService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals("記録を終了しました", text(R.id.Message));
        Intent second = start("夕方", 60);

        // Ordering by _id puts the first saved route first. Each intent's ROUTEREC_ID must equal
        // its own row's _id.
        Cursor routes = query("select _id, route_name from RouteRec order by _id");
        assertEquals(2, routes.getCount());
        routes.moveToFirst();
        assertEquals("朝の散歩", routes.getString(1));
        assertEquals(routes.getLong(0), first.getLongExtra("ROUTEREC_ID", -1));
        assertEquals(10000, first.getIntExtra("INTERVAL", -1));
        routes.moveToNext();
        assertEquals("夕方", routes.getString(1));
        assertEquals(routes.getLong(0), second.getLongExtra("ROUTEREC_ID", -1));
        assertEquals(60000, second.getIntExtra("INTERVAL", -1));
    }

    @Test
    public void anEmptyNameOnlyShowsAToast() {
        // Null means no service was started, and the count check shows no route row was written
        // either.
        assertNull(start("", 30));
        assertEquals("ルート名が入力されていません", ShadowToast.getTextOfLatestToast());
        assertEquals(0, query("select * from RouteRec").getCount());
    }

    @Test
    public void wifiIsTurnedOffOnYesAndBackOnWhenTheScreenCloses() {
        // Robolectric's WifiManager keeps the enabled flag, so the test can read back what the
        // activity set.
        WifiManager wifi = (WifiManager) activity.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        start("散歩", 30);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wi-Fiをオフにしますか？", shadowOf(dialog).getMessage().toString());
        // Yes goes through MyConfirmDialogFragment to MainActivity.wifiOff(). Running the activity
        // down to destroy must enable Wi-Fi again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wifi.isWifiEnabled());
        controller.pause().stop().destroy();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void pauseRestartAndCheckpointsKeepToTheSameRoute() {
        // The checkpoint made while running is stored. The one made while paused is refused with a
        // toast and writes no row, so LatLonRec ends up holding only "駅".
        long id = start("散歩", 30).getLongExtra("ROUTEREC_ID", -1);
        checkpoint(activity, "駅", 35.5, 139.25);

        activity.findViewById(R.id.PauseButton).performClick();
        assertEquals("記録を中断しています", text(R.id.Message));
        assertEquals(MyTimerService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        checkpoint(activity, "中断中", 35.5, 139.25);
        assertEquals("中断しました", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.RestartButton).performClick();
        assertEquals("記録を再開しました", text(R.id.Message));
        // Restart sends the route id from the first start instead of creating a new route.
        assertEquals(id, app.getNextStartedService().getLongExtra("ROUTEREC_ID", -1));

        Cursor points = query("select latitude, longitude, point_name, routerec_id from LatLonRec");
        assertEquals(1, points.getCount());
        points.moveToFirst();
        assertEquals(35.5, points.getDouble(0), 0);
        assertEquals(139.25, points.getDouble(1), 0);
        assertEquals("駅", points.getString(2));
        assertEquals(id, points.getLong(3));
    }

    @Test
    public void aMessageUpdateBroadcastIsShown() {
        // The intent carries MyTimerService.ACTION and a "message" extra. Idling delivers it to
        // the receiver the activity registered.
        activity.sendBroadcast(new Intent(MyTimerService.ACTION).putExtra("message", "緯度:35.5 経度:139.25"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("緯度:35.5 経度:139.25", text(R.id.Message));
    }

    @Test
    public void menuOpensSettingsAndTheRouteListAndQuits() {
        // Settings is opened for a result and the route list with plain startActivity, so each is
        // read from a different shadow queue.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_view));
        assertEquals(UploadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_quit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsSwallowed() {
        // Down and up are both sent, as a real key press would, and the activity must still not
        // finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rotationKeepsTheRouteBeingRecorded() {
        long id = start("散歩", 45).getLongExtra("ROUTEREC_ID", -1);
        // recreate destroys and rebuilds the activity, as a rotation does. The picker value and
        // the recording state carry over: a fresh start is refused (null), pause and restart still
        // send the first route's id, and RouteRec keeps exactly one row.
        activity = controller.recreate().get();
        assertEquals(45, ((NumberPicker) activity.findViewById(R.id.numberPicker)).getValue());
        assertNull(start("散歩2", 30));
        activity.findViewById(R.id.PauseButton).performClick();
        activity.findViewById(R.id.RestartButton).performClick();
        assertEquals(id, app.getNextStartedService().getLongExtra("ROUTEREC_ID", -1));
        assertEquals(1, query("select * from RouteRec").getCount());
    }
}

/*
 * Records two routes through MainActivity before each test, then opens the data screen, the map
 * and the route list and checks what they render. Unnamed points are inserted directly with fix,
 * while the single checkpoint goes through the screen. As a result, the current route holds four
 * points and only the second one is named. The screens load their data asynchronously, so each
 * check waits for text or cards to appear.
 */
package jp.co.weldabex.route2dbs;

import static jp.co.weldabex.route2dbs.MainActivityTest.checkpoint;
import static jp.co.weldabex.route2dbs.MainActivityTest.start;
import static jp.co.weldabex.route2dbs.MainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private MainActivity main;
    private long older;
    /**
     * older gets two unnamed points. current gets 35.1, then 駅 at 35.2, then 35.3 and 35.4, in
     * that insert order.
     */
    private long current;

    /** Stores an unnamed point as MyTimerService does. */
    private static void fix(long route, double lat, double lon) {
        ContentValues values = new ContentValues();
        values.put("latitude", lat);
        values.put("longitude", lon);
        // Uses the same column names the app reads. The time is now, so every displayed date is
        // the current date.
        values.put("datetime_millis", System.currentTimeMillis());
        values.put("routerec_id", route);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("LatLonRec", null, values);
    }

    @Before
    public void recordTwoRoutes() {
        main = Robolectric.setupActivity(MainActivity.class);
        older = start(main, "朝", 30).getLongExtra("ROUTEREC_ID", -1);
        fix(older, 35.0, 139.0);
        fix(older, 35.01, 139.01);
        // End is pressed first because a start while recording is refused and would return no
        // intent.
        main.findViewById(R.id.EndButton).performClick();
        current = start(main, "夕方", 30).getLongExtra("ROUTEREC_ID", -1);
        fix(current, 35.1, 139.1);
        checkpoint(main, "駅", 35.2, 139.2);
        fix(current, 35.3, 139.3);
        fix(current, 35.4, 139.4);
    }

    /** Clicks the view and starts, as Android would, the activity that the click asked for. */
    private static Activity open(Activity from, View button) {
        // Robolectric only records started activities. This builds the recorded intent's class
        // with that same intent, so its extras reach the new activity.
        button.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException ex) {
            // A missing class means the click named an unknown activity, so this turns it into a
            // test failure.
            throw new AssertionError(ex);
        }
    }

    @Test
    public void dataScreenShowsThePointsOfTheCurrentRoute() throws Exception {
        Activity data = open(main, main.findViewById(R.id.DataButton));
        TextView text = data.findViewById(R.id.txt01);
        waitUntil(() -> text.getText().length() > 0);
        String[] lines = text.getText().toString().split("\n");
        // One header line plus the four points of the current route; none of the older route's
        // points appear.
        assertEquals(5, lines.length);
        assertEquals("ID 緯度 経度 ポイント名 日時 ルートID", lines[0]);
        String date = "\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d";
        // An unnamed point leaves the name empty, which leaves three spaces between longitude and
        // date. Dates use the yyyy/MM/dd HH:mm:ss layout.
        assertTrue(lines[1], lines[1].matches("\\d+ 35.1 139.1   " + date + " " + current));
        assertTrue(lines[2], lines[2].matches("\\d+ 35.2 139.2 駅 " + date + " " + current));
        data.findViewById(R.id.RetButton).performClick();
        assertTrue(data.isFinishing());
    }

    @Test
    public void mapShowsLineMarkersAndCameraFromThreePointsOn() throws Exception {
        Activity map = open(main, main.findViewById(R.id.ViewButton));
        TextView text = map.findViewById(R.id.map);
        waitUntil(() -> text.getText().toString().contains("camera"));
        // The map renders as text: one blue line through all four points, a start marker at the
        // first point, a marker for each named point, an end marker at the last point, and the
        // camera on the last point at zoom 19.
        assertEquals("line #0000FF [(35.1,139.1), (35.2,139.2), (35.3,139.3), (35.4,139.4)]\n"
                + "marker スタート (35.1,139.1)\n"
                + "marker 駅 (35.2,139.2)\n"
                + "marker エンド (35.4,139.4)\n"
                + "camera (35.4,139.4) zoom 19.0", text.getText().toString());
        map.findViewById(R.id.Ret2Button).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void routeListShowsACardPerRouteNewestFirst() throws Exception {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_view));
        UploadActivity list = Robolectric.buildActivity(UploadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView cards = list.findViewById(R.id.cardList);
        // Cards are newest first, so index 0 is the current route and index 1 is the older one.
        waitUntil(() -> cards.getAdapter() != null && cards.getChildCount() == 2);
        View newest = cards.getChildAt(0);
        assertEquals("" + current, ((TextView) newest.findViewById(R.id.upload_id)).getText().toString());
        assertEquals("夕方", ((TextView) newest.findViewById(R.id.upload_route_name)).getText().toString());
        String today = new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis());
        assertTrue(((TextView) newest.findViewById(R.id.upload_startdatetime)).getText().toString().startsWith(today));
        View oldest = cards.getChildAt(1);
        assertEquals("朝", ((TextView) oldest.findViewById(R.id.upload_route_name)).getText().toString());

        Activity map = open(list, oldest.findViewById(R.id.view));
        TextView text = map.findViewById(R.id.map);
        waitUntil(() -> text.getText().toString().contains("camera"));
        // The older route has only two points, so there is no line and no markers. The text is a
        // blank line followed by the camera on its last point, (35.01,139.01).
        assertEquals("\ncamera (35.01,139.01) zoom 19.0", text.getText().toString());

        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_return));
        assertTrue(list.isFinishing());
    }
}

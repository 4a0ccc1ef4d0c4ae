/*
 * Checks uploads from both the main screen's Upload button and a route card, against an
 * UploadServer started on a free port before each test and stopped after it. Settings are entered
 * through SettingsActivity's preferences. The server's ROUTES map, keyed by account, "/" and route
 * id, then shows what arrived as JSON.
 */
package jp.co.weldabex.route2dbs;

import static jp.co.weldabex.route2dbs.MainActivityTest.checkpoint;
import static jp.co.weldabex.route2dbs.MainActivityTest.start;
import static jp.co.weldabex.route2dbs.MainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import uploadserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private HttpServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // ROUTES is static, so it is cleared here to keep entries from an earlier test from
        // counting.
        UploadServer.ROUTES.clear();
        // Port 0 lets the system choose a free port, which tests read back with
        // getAddress().getPort().
        server = UploadServer.start(0);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Enters the settings in SettingsActivity, opened from the menu, and returns to the main screen. */
    private void settings(String url, String account, String password) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        // Built from the intent MainActivity started for a result. setText writes each value to
        // the default SharedPreferences under the key shown.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ((EditTextPreference) settings.findPreference("edittext_preference")).setText(url);
        ((EditTextPreference) settings.findPreference("edittext_account")).setText(account);
        ((EditTextPreference) settings.findPreference("edittext_password")).setText(password);
        settings.finish();
        // Delivers the result so MainActivity reacts as it does when the settings screen closes.
        // The result is RESULT_CANCELED because SettingsActivity never sets one.
        shadowOf(main).receiveResult(settings.getIntent(), Activity.RESULT_CANCELED, null);
    }

    private RecyclerView routeList() throws Exception {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_view));
        RecyclerView cards = Robolectric.buildActivity(UploadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.cardList);
        // Waits for exactly two cards, one per recorded route.
        waitUntil(() -> cards.getChildCount() == 2);
        return cards;
    }

    @Test
    public void bothUploadButtonsSendTheirRouteToTheServer() throws Exception {
        settings("http://127.0.0.1:" + server.getAddress().getPort() + "/", "taro", "secret");
        long older = start(main, "朝", 30).getLongExtra("ROUTEREC_ID", -1);
        // Checkpoints with an empty name still store points: one for the older route and three for
        // the current one.
        checkpoint(main, "", 35.0, 139.0);
        main.findViewById(R.id.EndButton).performClick();
        long current = start(main, "夕方", 30).getLongExtra("ROUTEREC_ID", -1);
        checkpoint(main, "", 35.1, 139.1);
        checkpoint(main, "", 35.2, 139.2);
        checkpoint(main, "", 35.3, 139.3);

        // The main screen's button uploads the current route. Card index 1 is the older route
        // because the list is newest first.
        main.findViewById(R.id.UploadButton).performClick();
        waitUntil(() -> "アップロードしました".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toasts keeps the second wait from passing on the first upload's toast.
        ShadowToast.reset();
        routeList().getChildAt(1).findViewById(R.id.upload).performClick();
        waitUntil(() -> "アップロードしました".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject route = UploadServer.ROUTES.get("taro/" + current);
        assertEquals("夕方", route.getString("RouteName"));
        assertEquals(3, route.getJSONArray("Points").length());
        assertEquals(35.3, route.getJSONArray("Points").getJSONObject(2).getDouble("Latitude"), 0);
        route = UploadServer.ROUTES.get("taro/" + older);
        assertEquals("朝", route.getString("RouteName"));
        assertEquals(1, route.getJSONArray("Points").length());
        // Each uploaded point carries the RouteId of its own route.
        assertEquals(older, route.getJSONArray("Points").getJSONObject(0).getLong("RouteId"));
    }

    @Test
    public void missingSettingsSendNothing() throws Exception {
        // An empty password counts as missing settings, so both buttons show only the settings
        // toast.
        settings("http://127.0.0.1:" + server.getAddress().getPort() + "/", "taro", "");
        start(main, "朝", 30);
        main.findViewById(R.id.EndButton).performClick();
        start(main, "夕方", 30);
        main.findViewById(R.id.UploadButton).performClick();
        assertEquals("設定でURL、アカウント、パスワードを入力してください", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        routeList().getChildAt(1).findViewById(R.id.upload).performClick();
        assertEquals("設定でURL、アカウント、パスワードを入力してください", ShadowToast.getTextOfLatestToast());
        // Gives any upload on another thread 300 ms to arrive before checking that the server
        // received nothing.
        Thread.sleep(300);
        assertTrue(UploadServer.ROUTES.isEmpty());
    }
}

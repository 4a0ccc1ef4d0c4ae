package jp.co.weldabex.route2dbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromTheManifestWithVersionAndPrompt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertSame(RuntimeEnvironment.getApplication(), activity.getApplication());
        assertEquals(AppGlobal.class, activity.getApplication().getClass());
        assertEquals("ver.1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals("ルート名を入力して開始を押してください",
                ((TextView) activity.findViewById(R.id.Message)).getText().toString());
    }
}

package jp.co.weldabex.route2dbs;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the server URL, the account and the password in the default SharedPreferences, under the
 * keys that MainActivity.setPreferenceValues reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}

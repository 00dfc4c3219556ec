// Stand-in for pyxis.uzuki.live.richutilskt.utils.RPreference (written from the app's calls): reads
// and writes the app's default SharedPreferences.
package pyxis.uzuki.live.richutilskt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RPreference {
    private final SharedPreferences preferences;

    private RPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static RPreference getInstance(Context context) {
        return new RPreference(context);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}

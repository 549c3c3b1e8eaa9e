package izit.mira_android;

import android.content.SharedPreferences;

import be.dorvalix.mira.android.Settings;

public class MiraSettings extends Settings {

    /**
     * Creates a setting model using the given preferences.
     *
     * @param preferences The preferences.
     */
    public MiraSettings(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public int getTimeout() {
        // Falls back to 100000 when "timeout" is unset. getInt throws ClassCastException if the
        // key was stored with another type.
        return settings.getInt("timeout", 100000);
    }
}

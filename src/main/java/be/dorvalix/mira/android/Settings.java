/*
 * Implements the settings store over Android SharedPreferences, mapping each typed accessor onto a
 * fixed preference key through getString/setString. Keys never written read as null, except the
 * base URL and timeout, which fall back to defaults.
 */
package be.dorvalix.mira.android;

import android.content.SharedPreferences;
import android.os.Build;

public class Settings implements ISettings {

    protected SharedPreferences settings;

    public Settings(SharedPreferences settings) {
        this.settings = settings;
    }

    @Override
    public String getString(String key) {
        // Absent keys yield null, which HttpTask treats as "no token" and then sends no
        // Authorization header.
        return settings.getString(key, null);
    }

    @Override
    public void setString(String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value; per Android, a null value removes the key.
        editor.apply();
    }

    @Override
    public String getBaseUrl() {
        return settings.getString("server", "") + "/api/";
    }

    @Override
    public void setBaseUrl(String url) {
        this.setString("server", url);
    }

    @Override
    public int getTimeout() {
        // Milliseconds, default 20000, used for both connect and read timeouts; only an int stored
        // under "timeout" changes it.
        return settings.getInt("timeout", 20000);
    }

    @Override
    public String getDatabase() {
        return this.getString("database");
    }

    @Override
    public void setDatabase(String db) {
        this.setString("database", db);
    }

    @Override
    public String getOrganization() {
        return this.getString("organisation");
    }

    @Override
    public void setOrganization(String organization) {
        this.setString("organisation", organization);
    }

    @Override
    public String getClientName() {
        // Device model, sent as "clientname" in every token request.
        return Build.MODEL;
    }

    @Override
    public String getUser() {
        return this.getString("user");
    }

    @Override
    public void setUser(String user) {
        this.setString("user", user);
    }

    @Override
    public String getToken() {
        return this.getString("token");
    }

    @Override
    public String getRefreshToken() {
        return this.getString("refreshtoken");
    }

    @Override
    public void setTokens(String refreshToken, String token) {
        // Both tokens go through one editor, so they are applied as a single change rather than
        // one at a time.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("refreshtoken", refreshToken);
        editor.putString("token", token);
        editor.apply();
    }
}

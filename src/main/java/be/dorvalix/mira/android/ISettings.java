/*
 * Declares the settings store the HTTP layer depends on: a raw string get/set pair plus typed
 * accessors for server address, timeout, database, organization, client name, user, and the
 * refresh/access token pair that authentication writes and requests read.
 */
package be.dorvalix.mira.android;

public interface ISettings {

    public String getString(String key);
    public void setString(String key, String value);

    public String getBaseUrl();
    public void setBaseUrl(String url);

    public int getTimeout();

    public String getDatabase();
    public void setDatabase(String db);
    public String getOrganization();
    public void setOrganization(String organization);
    public String getClientName();

    public String getUser();
    public void setUser(String user);

    public String getToken();
    public String getRefreshToken();
    public void setTokens(String refreshToken, String token);
}

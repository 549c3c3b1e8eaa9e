/*
 * Adapts the library HTTP task to this app: settings are always read from the context's default
 * shared preferences, and the secure flag is always passed as true.
 */
package izit.mira_android.connection;

import android.content.Context;
import android.preference.PreferenceManager;

import be.dorvalix.mira.android.connection.AsyncResponse;

import izit.mira_android.MiraSettings;

public class HttpTask extends be.dorvalix.mira.android.connection.HttpTask<MiraSettings> {
    private final static boolean IS_SECURE = true;

    public HttpTask(Context context, AsyncResponse response) throws Exception {
        super(new MiraSettings(PreferenceManager.getDefaultSharedPreferences(context)), response, IS_SECURE);
    }
}

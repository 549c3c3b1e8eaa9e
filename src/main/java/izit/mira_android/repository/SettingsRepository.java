/*
 * Fetches the global settings with one GET on the fixed path "settings", passed as a plain string
 * rather than built with UrlBuilder.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.GlobalSettings;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonGet;

public class SettingsRepository {
    public static void getSettings(Context context, AsyncResponse<GlobalSettings> delegate){
        jsonGet(new HttpTaskFactory(context), delegate, "settings");
    }
}

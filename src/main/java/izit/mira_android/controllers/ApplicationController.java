/*
 * Logs the user out by removing the stored access and refresh tokens from the default preferences,
 * then opening the Login screen with FLAG_ACTIVITY_CLEAR_TOP.
 */
package izit.mira_android.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import izit.mira_android.activities.Login;
import izit.mira_android.activities.MiraActivity;

public class ApplicationController extends MiraActivity {
    public static void LogOut(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.remove("token");
        editor.remove("refreshtoken");
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        Intent intent = new Intent(context, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}

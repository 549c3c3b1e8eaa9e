/*
 * Settings screen for the server address and organisation stored in the default shared
 * preferences. onCreate fills the fields from the stored values and adds a hidden action bar area
 * that shows the build hash. Saving normalizes the server to an https address, stores both values,
 * drops the stored token and opens the login screen.
 */
package izit.mira_android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import izit.mira_android.BuildConfig;
import izit.mira_android.R;
import izit.mira_android.Utils;

public class Settings extends AppCompatActivity
{
    private Button mSaveButton;
    private TextView mServerView;
    private TextView mOrganisationView;
    /**
     * Default shared preferences, read in onCreate and written by saveSettings.
     */
    SharedPreferences settings;
    /**
     * Tap count on the hidden action bar view; only multiples of seven open the dialog.
     */
    private int buildVersionClicks;

    public static Intent getIntent(Context context)
    {
        return new Intent(context, Settings.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // A missing key gives null. A null or empty value leaves the field with its layout text.
        String server = settings.getString("server", null);
        String organisation = settings.getString("organisation", null);

        mSaveButton = (Button) findViewById(R.id.btn_save_settings);
        mSaveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveSettings();
            }
        });

        mServerView = (TextView) findViewById(R.id.etServerAddress);
        if (server != null && !server.isEmpty())
        {
            mServerView.setText(server);
        }

        // Returning true consumes every editor action on the server field, so the keyboard action
        // key has no further effect there.
        mServerView.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
            {
                return true;
            }
        });

        mOrganisationView = (TextView) findViewById(R.id.etOrganisation);
        if (organisation != null && !organisation.isEmpty())
        {
            mOrganisationView.setText(organisation);
        }

        // Hidden action bar area: every seventh tap shows the build version
        View secretButton = new View(this);
        secretButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The count is pre-incremented, so the 7th, 14th, 21st tap and so on open the
                // dialog.
                if (++buildVersionClicks % 7 == 0)
                {
                    new AlertDialog.Builder(Settings.this)
                        .setTitle("Build version")
                        .setMessage(BuildConfig.GIT_HASH)
                        .setNeutralButton(getString(R.string.OK), null)
                        .show();
                }
            }
        });
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // The custom view is 100 dip wide, converted to pixels by Utils.dip, and fills the bar's
        // height.
        actionBar.setCustomView(secretButton, new ActionBar.LayoutParams(Utils.dip(100, getResources().getDisplayMetrics()), ActionBar.LayoutParams.MATCH_PARENT));
    }

    private void saveSettings()
    {
        SharedPreferences.Editor editor = settings.edit();

        String server = mServerView.getText().toString();
        // An empty server is saved as empty. Otherwise an http scheme is swapped for https, and
        // replace removes every occurrence of the http prefix text. A value without a scheme gets
        // https prefixed, so every non-empty stored server begins with https.
        if (!server.isEmpty())
        {
            if (server.startsWith("http://"))
            {
                server = "https://" + server.replace("http://", "");
            }
            if (!server.startsWith("https://"))
            {
                server = "https://" + server;
            }
        }
        String organisation = mOrganisationView.getText().toString();

        editor.putString("server", server);
        editor.putString("organisation", organisation);
        // Both values are written and the token is removed in the same apply. The login screen
        // then opens on top of this activity.
        editor.remove("token");
        editor.apply();

        goToLogin();
    }

    private void goToLogin()
    {
        startActivity(Login.getIntent(getApplicationContext()));
    }
}

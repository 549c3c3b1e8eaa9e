/*
 * Prefills the user and database fields from the stored preferences and wires the sign-in and
 * settings buttons. signIn refuses empty credentials, saves user and database, and sends a "USER"
 * request carrying user and password through HttpTask behind a progress indicator. The reply
 * string is read as a boolean: a true reply opens CheckoutActivity, any other reply shows a
 * login-failed message. Errors hide the progress and show the error, whether the task reports them
 * to its callback or they are thrown while the task is being created or started.
 */
package izit.mira_android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import be.dorvalix.mira.android.connection.AsyncResponse;

import izit.mira_android.MiraSettings;
import izit.mira_android.R;
import izit.mira_android.connection.HttpTask;

/**
 * The launcher: signs the user in with user name, password and database, then opens the check-out
 * screen. The server and organisation come from the Settings screen.
 */
public class Login extends MiraActivity
{
    private EditText mUserView;
    private EditText mPasswordView;
    private EditText mDatabaseView;
    /**
     * Wraps the default shared preferences; it is created in onCreate and read and written only
     * from the UI.
     */
    private MiraSettings settings;

    /**
     * Settings starts this with the application context, so the intent opens a new task.
     */
    public static Intent getIntent(Context context)
    {
        Intent intent = new Intent(context, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // MiraActivity only reads layout and view ids from a non-null bundle.
        if (savedInstanceState == null)
        {
            savedInstanceState = new Bundle();
        }
        // The four ids must be in the bundle before super.onCreate, since that call is where they
        // are read.
        savedInstanceState.putInt(CONTENT_VIEW_KEY, R.layout.activity_login);
        savedInstanceState.putInt(MAIN_VIEW_KEY, R.id.llLogin);
        savedInstanceState.putInt(PROGRESS_VIEW_KEY, R.id.progressBar);
        savedInstanceState.putInt(PROGRESS_TEXT_VIEW_KEY, R.id.lblProgress);
        super.onCreate(savedInstanceState);

        settings = new MiraSettings(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        mUserView = (EditText) findViewById(R.id.etUser);
        mPasswordView = (EditText) findViewById(R.id.etPassword);
        mDatabaseView = (EditText) findViewById(R.id.etDatabase);
        // Only user and database are restored; the password field starts empty each time the
        // screen is created.
        mUserView.setText(settings.getUser());
        mDatabaseView.setText(settings.getDatabase());

        findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signIn();
            }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(Settings.getIntent(Login.this));
            }
        });
    }

    private void signIn()
    {
        final String user = mUserView.getText().toString();
        String password = mPasswordView.getText().toString();
        // Both are needed before anything is sent.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password))
        {
            showMessage(getString(R.string.Error), getString(R.string.CredentialsRequired));
            return;
        }
        // Saved before the request is sent, so they are remembered even when the sign-in then
        // fails.
        settings.setUser(user);
        settings.setDatabase(mDatabaseView.getText().toString());

        showProgress(true, getString(R.string.SigningIn));
        try
        {
            new HttpTask(this, new AsyncResponse<String>()
            {
                @Override
                public void success(String authenticated)
                {
                    showProgress(false);
                    // parseBoolean is true only for "true", in any case; a reply of "false", any
                    // other text or null counts as a failed login.
                    if (Boolean.parseBoolean(authenticated))
                    {
                        startActivity(new Intent(Login.this, CheckoutActivity.class));
                    }
                    else
                    {
                        showMessage(getString(R.string.Error), getString(R.string.LoginFailed));
                    }
                }

                @Override
                public void exception(Exception ex)
                {
                    showProgress(false);
                    showError(ex);
                }
            }).execute("USER", user, password);
        }
        catch (Exception e)
        {
            // Covers failures thrown while the task is created or started, which never reach the
            // callback above.
            showProgress(false);
            showError(e);
        }
    }
}

/*
 * Tests for signing in on the Login screen and for saving server settings. login fills in the
 * credentials and presses sign-in without waiting, so each test waits for its own outcome: a
 * started screen or an error message. The settings test reads the saved preferences and the
 * started Login intent straight after the save click.
 */
package izit.mira_android;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import izit.mira_android.activities.CheckoutActivity;
import izit.mira_android.activities.Login;
import izit.mira_android.activities.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 2: signing in at the launcher, and configuring the server.
 */
public class SignInTest extends ScreenTest {

    /**
     * Returns right after the click. Callers wait for the started activity or the message
     * themselves.
     */
    private Login login(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etUser)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
        return login;
    }

    @Test
    public void goodCredentialsOpenTheCheckoutScreen() throws Exception {
        // The password holds the form body's own characters.
        final ShadowActivity login = shadowOf(login("piet", "p&ss=1+2%"));
        // Sign-in runs through the stub, so the test waits for the next screen to be started.
        await(() -> login.peekNextStartedActivity() != null);
        assertEquals(CheckoutActivity.class.getName(), login.getNextStartedActivity().getComponent().getClassName());
        // The database set up by ServerTest must still read as mira after signing in.
        assertEquals("mira", new MiraSettings(preferences).getDatabase());
    }

    @Test
    public void wrongOrMissingPasswordShowsAnError() throws Exception {
        Login login = login("jan", "");
        assertEquals(context.getString(R.string.CredentialsRequired), awaitMessage(login, R.string.Error));
        assertNull(new MiraSettings(preferences).getToken());
        // Dismissing the first message matters because awaitMessage looks only at the latest
        // dialog. Were it still showing, the wait for the second attempt's message would end on
        // the old dialog.
        dialog().dismiss();

        login = login("jan", "wrong");
        assertEquals(context.getString(R.string.LoginFailed), awaitMessage(login, R.string.Error));
        // A refused password must not open any screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedServerIsForcedToHttpsAndLoginOpens() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((EditText) settings.findViewById(R.id.etServerAddress)).setText("http://mira.example");
        ((EditText) settings.findViewById(R.id.etOrganisation)).setText("other");
        // The save is checked right after the click, with no wait.
        settings.findViewById(R.id.btn_save_settings).performClick();

        // A server address saved with http is stored with https instead.
        assertEquals("https://mira.example", preferences.getString("server", null));
        assertEquals("other", preferences.getString("organisation", null));
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(Login.class.getName(), started.getComponent().getClassName());
        // Login must be started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

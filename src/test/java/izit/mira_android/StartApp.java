package izit.mira_android;

import org.junit.Test;
import org.robolectric.Robolectric;

import izit.mira_android.activities.Login;

/**
 * Starts the app as a device would, against the backend stub: opens the launcher, Login, and
 * prints what its screen shows. Not part of the test run; README says how to start it.
 */
public class StartApp extends ScreenTest {

    @Test
    public void start() {
        System.out.println("Backend stub at " + server.url());
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        System.out.println("Screen " + login.getClass().getSimpleName() + ":");
        for (String text : texts(login.getWindow().getDecorView()))
            System.out.println("  " + text);
    }
}

/*
 * Drawer and log-out tests on the check-out screen. choose fires a drawer entry by position.
 * Positions 0 to 3 start the check-out, stock consultation, maintenance out and settings screens,
 * and position 4 logs out. Log-out is checked against both the stub's token state and the stored
 * preferences, once with the server up and once with it stopped.
 */
package izit.mira_android;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import izit.mira_android.activities.CheckoutActivity;
import izit.mira_android.activities.Login;
import izit.mira_android.activities.MaintenanceOutActivity;
import izit.mira_android.activities.Settings;
import izit.mira_android.activities.StockConsultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: the drawer of the main screens, and logging out.
 */
public class NavigationTest extends ScreenTest {

    /**
     * The row view is built from the adapter and passed to performItemClick with the position as
     * both position and id. The item listener therefore runs without the drawer having laid out
     * its rows.
     */
    private static void choose(CheckoutActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.lvDrawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        CheckoutActivity activity = checkoutScreen();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        DrawerLayout layout = activity.findViewById(R.id.drawerLayout);
        // Twenty frames of 50 ms each give one second of looper time. computeScroll advances the
        // slide on each frame, and without it the drawer would not report itself open.
        for (int frame = 0; frame < 20; frame++) { // the drawer slides in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layout.computeScroll();
        }
        assertTrue(layout.isDrawerOpen(GravityCompat.START));

        Class<?>[] screens = {CheckoutActivity.class, StockConsultation.class, MaintenanceOutActivity.class, Settings.class};
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < screens.length; i++) {
            choose(activity, i);
            // getNextStartedActivity removes each intent as it is read, so every loop pass sees
            // the activity that its own entry started.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backLeavesTheScreen() throws Exception {
        CheckoutActivity activity = checkoutScreen();
        // Both key down and key up are sent, as a real back press sends them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutRevokesTheTokenAndShowsLogin() throws Exception {
        CheckoutActivity activity = checkoutScreen();
        // The refresh token is read before logging out, because a successful log-out clears it
        // from the preferences.
        String refreshToken = new MiraSettings(preferences).getRefreshToken();
        choose(activity, 4);
        final ShadowActivity shadow = shadowOf(activity);
        // Log-out goes through the server, so the test waits until Login has been started.
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(!server.isRefreshTokenValid(refreshToken));
        assertNull(new MiraSettings(preferences).getToken());
        assertNull(new MiraSettings(preferences).getRefreshToken());
    }

    @Test
    public void failedLogOutKeepsTheUserSignedIn() throws Exception {
        CheckoutActivity activity = checkoutScreen();
        // With the stub stopped, the revoke request fails. The user must then stay signed in, with
        // the token kept and no Login screen started.
        server.stop();
        choose(activity, 4);
        awaitMessage(activity, R.string.Error);
        assertNotNull(new MiraSettings(preferences).getRefreshToken());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

package izit.mira_android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import izit.mira_android.activities.CheckoutActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as a user would: signs in, scans, answers dialogs.
 */
public abstract class ScreenTest extends ServerTest {

    /** The last screen opened by checkoutScreen, to drive its lifecycle. */
    protected ActivityController<CheckoutActivity> controller;

    /** Signs in and opens the check-out screen once its settings have arrived. */
    protected CheckoutActivity checkoutScreen() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(CheckoutActivity.class).setup();
        final CheckoutActivity activity = controller.get();
        // Employee is always required, so its box is locked once the settings are loaded.
        await(() -> !activity.findViewById(R.id.chkEmployee).isEnabled());
        return activity;
    }

    /** The check-out screen with the employee scanned in, as check-out and check-in need. */
    protected CheckoutActivity withEmployee() throws Exception {
        final CheckoutActivity activity = checkoutScreen();
        scan(activity, "EMP001");
        final TextView employee = activity.findViewById(R.id.etEmployee);
        await(() -> employee.getText().toString().equals("Jan Peeters"));
        return activity;
    }

    /** A code typed by a keyboard-wedge scanner. */
    protected static void scan(Activity activity, String code) {
        activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), code, 0, 0));
    }

    /** A code entered in the manual prompt. */
    protected static void enterCode(Activity activity, String code) throws Exception {
        activity.findViewById(R.id.btnManual).performClick();
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.txtBarcode)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a new dialog that is showing, and returns it. */
    protected static AlertDialog awaitDialog(final Dialog previous) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return dialog();
    }

    /** Waits for a shown message dialog with that title and returns its text. */
    protected static String awaitMessage(Activity activity, int titleId) throws Exception {
        final String title = activity.getString(titleId);
        await(() -> dialog() != null && dialog().isShowing() && texts(dialog().getWindow().getDecorView()).contains(title));
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Picks the list entry of the shown dialog whose text holds the given text. */
    protected static void pick(Dialog dialog, String text) {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no entry " + text);
    }

    /** Opens a popup field (combo box or date) as a tap does. */
    protected static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * A tap x pixels from the view's left edge, sent through its window as the screen sends it,
     * the window standing 100 pixels from the screen's left edge (split screen, a dialog).
     */
    protected static void tapAt(View view, int x) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, 100 + at[0] + x, at[1] + 1, 0);
            event.offsetLocation(-100, 0);
            view.getRootView().dispatchTouchEvent(event);
        }
    }

    /** Waits until the activity starts another one for a result, and returns that intent. */
    protected static Intent awaitStartedForResult(Activity activity) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult().intent;
    }

    /** Runs the screen the intent starts, lets the test use it, and hands its result back. */
    protected static <A extends Activity> void answer(Activity caller, Intent intent, Class<A> type, Screen<A> screen)
            throws Exception {
        A started = Robolectric.buildActivity(type, intent).setup().get();
        screen.use(started);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(started);
        assertEquals(true, started.isFinishing());
        shadowOf(caller).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Hands a cancelled result back for the activity started for a result. */
    protected static void cancel(Activity caller, Intent intent) {
        shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
    }

    public interface Screen<A> {
        void use(A activity) throws Exception;
    }

    /** The texts of the visible text views under the view, in order; an empty field by its hint. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        else if (view instanceof TextView && ((TextView) view).getHint() != null)
            texts.add("[" + ((TextView) view).getHint() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view))
            return (V) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}

/*
 * Robolectric tests that drive the maintenance screens against the backend stub and then check the
 * records the stub holds. The screen helper signs in, builds the activity and waits for it to be
 * ready. Each test then enters a stock code through the manual prompt and answers the popups in
 * the order the screen opens them. It waits for the success or error message before reading the
 * stub with server.find or server.last. The click helper and awaitDialog both key on
 * ShadowDialog's latest dialog, so each popup must be answered before the next one is awaited.
 * Screens started for a result, such as the answer form, the filter and the check screen, are run
 * through answer, which hands their result back to the caller.
 */
package izit.mira_android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import izit.mira_android.activities.AnswerSetActivity;
import izit.mira_android.activities.InspectionActivity;
import izit.mira_android.activities.MaintenanceFilterActivity;
import izit.mira_android.activities.MaintenanceFilterCheckActivity;
import izit.mira_android.activities.MaintenanceInActivity;
import izit.mira_android.activities.MaintenanceOutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 11 to 15: maintenance out and in, inspection, several stocks through the filter, photos.
 */
public class MaintenanceTest extends ScreenTest {

    /**
     * Sign-in comes before the build so that the screen's own requests find a token in the
     * preferences. setup() runs the activity through create, start and resume before the wait.
     */
    private <A extends Activity> A screen(Class<A> type) throws Exception {
        signIn();
        final A activity = Robolectric.buildActivity(type).setup().get();
        // The fields show once the settings and lists are in and the flow has the screen.
        final View images = activity.findViewById(R.id.ivImages);
        // await keeps running the main looper until the condition holds, and fails the test if the
        // images field is still not visible after ten seconds.
        await(() -> images.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Answers the maintenance type popup. */
    private static void type(int button) throws Exception {
        // The button id chooses the kind of job: btn_maintenance or btn_repair.
        click(button);
    }

    /** Clicks the button of the popup that shows it, once it shows. */
    private static AlertDialog click(int button) throws Exception {
        // The check for the button in the latest dialog keeps an earlier dialog that is still the
        // latest one from being taken for this popup.
        await(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(button) != null);
        AlertDialog popup = dialog();
        // The popup is returned after the click so that callers can still inspect its views, as
        // the supplier row check does.
        popup.findViewById(button).performClick();
        return popup;
    }

    private Map<String, Object> lastMaintenance() {
        return server.last("Maintenance");
    }

    /** Answers the required question of the maintenance form that the screen opens. */
    private static void answerForm(Activity caller) throws Exception {
        // Waits until the caller starts a screen for a result, runs AnswerSetActivity with that
        // intent and types into the first answer row. It then presses OK, and answer hands the
        // form's result back to the caller. The next activity that the caller starts for a result
        // must therefore be the form.
        answer(caller, awaitStartedForResult(caller), AnswerSetActivity.class, form -> {
            RecyclerView answers = form.findViewById(R.id.answersRecyclerView);
            ((EditText) answers.getChildAt(0).findViewById(R.id.answerStringValue)).setText("Blade worn");
            form.findViewById(R.id.okButton).performClick();
        });
    }

    @Test
    public void stockGoesOutWithItsConditionAndThePresetSupplier() throws Exception {
        MaintenanceOutActivity activity = screen(MaintenanceOutActivity.class);
        tap(activity.findViewById(R.id.etSupplier));
        // With null as the previous dialog, any dialog that is showing counts, so this returns the
        // supplier preset popup that the tap opened.
        AlertDialog preset = awaitDialog(null);
        ((Spinner) preset.findViewById(R.id.spSupplier)).setSelection(1);
        preset.findViewById(R.id.maintenanceinfo_ok).performClick();
        assertEquals("ToolSupply", ((TextView) activity.findViewById(R.id.etSupplier)).getText().toString());

        enterCode(activity, "G-001");
        type(R.id.btn_maintenance);
        AlertDialog popup = click(R.id.maintenanceinfo_ok);
        // Because a supplier was preset, the info popup hides its supplier row.
        assertEquals(View.GONE, popup.findViewById(R.id.llSupplier).getVisibility());
        awaitMessage(activity, R.string.MaintenanceSuccessful);

        Map<String, Object> maintenance = lastMaintenance();
        // assertSame needs the stored maintenance to hold the very map that the stub returns for
        // Stock 3, the stock with code G-001, not an equal copy.
        assertSame(server.find("Stock", 3), maintenance.get("stock"));
        assertSame(server.find("Supplier", 1), maintenance.get("supplier"));
        List<?> details = (List<?>) maintenance.get("maintenanceDetails");
        assertEquals(1, details.size());
        // No condition was picked in this test, yet the single detail must carry
        // MaintenanceCondition 1.
        assertSame(server.find("MaintenanceCondition", 1), ((Map<?, ?>) details.get(0)).get("maintenanceCondition"));
        assertEquals("InMaintenance", server.find("Stock", 3).get("status"));
    }

    @Test
    public void repairSkipsTheConditions() throws Exception {
        MaintenanceOutActivity activity = screen(MaintenanceOutActivity.class);
        enterCode(activity, "G-001");
        type(R.id.btn_repair);
        click(R.id.maintenanceinfo_ok);
        awaitMessage(activity, R.string.MaintenanceSuccessful);
        // Repair is chosen with btn_repair, so the record is flagged as a repair and gets no
        // condition details.
        assertEquals(true, lastMaintenance().get("isRepair"));
        assertTrue(((List<?>) lastMaintenance().get("maintenanceDetails")).isEmpty());
    }

    @Test
    public void stockReturnsWithCostAndInvoice() throws Exception {
        MaintenanceInActivity activity = screen(MaintenanceInActivity.class);
        enterCode(activity, "G-002");
        // Passing the manual prompt as the previous dialog makes the wait end only at a newer
        // dialog, the cost and invoice popup that entering a code on this screen opens.
        AlertDialog popup = awaitDialog(dialog());
        ((EditText) popup.findViewById(R.id.etCost)).setText("75.5");
        ((EditText) popup.findViewById(R.id.etInvoice)).setText("INV-7");
        popup.findViewById(R.id.btn_maintenanceinvoice_ok).performClick();
        awaitMessage(activity, R.string.MaintenanceSuccessful);

        // Maintenance 2 is the open record in the stub data for G-002. Stock 16 is the stock it
        // belongs to.
        Map<String, Object> maintenance = server.find("Maintenance", 2);
        assertNotNull(maintenance.get("dateBackFromMaintenance"));
        // The typed text 75.5 must be stored as the Double 75.5, because assertEquals compares the
        // boxed values.
        assertEquals(75.5, maintenance.get("cost"));
        assertEquals("INV-7", maintenance.get("invoiceNbr"));
        assertEquals("Unknown", server.find("Stock", 16).get("status"));
        assertEquals(130.0, server.find("CurrentStockParameterValue", 4).get("lastMaintenanceValue"));
    }

    @Test
    public void stockWithoutOpenMaintenanceCannotReturn() throws Exception {
        MaintenanceInActivity activity = screen(MaintenanceInActivity.class);
        enterCode(activity, "D-001");
        // D-001 has no open maintenance, so the error message must contain the NoOpenMaintenance
        // text.
        assertTrue(awaitMessage(activity, R.string.Error).contains(activity.getString(R.string.NoOpenMaintenance)));
    }

    @Test
    public void inspectionAsksOutThenInAndRegistersOnce() throws Exception {
        InspectionActivity activity = screen(InspectionActivity.class);
        enterCode(activity, "G-001");
        type(R.id.btn_maintenance);
        AlertDialog out = click(R.id.maintenanceinfo_ok);
        // The in popup is awaited as a dialog newer than the out popup. The out and in steps of
        // one inspection end in a single record, which the test expects as id 3.
        AlertDialog in = awaitDialog(out);
        ((EditText) in.findViewById(R.id.etCost)).setText("20");
        in.findViewById(R.id.btn_maintenanceinvoice_ok).performClick();
        awaitMessage(activity, R.string.MaintenanceSuccessful);

        Map<String, Object> maintenance = lastMaintenance();
        assertEquals(3, maintenance.get("id"));
        assertNotNull(maintenance.get("dateBackFromMaintenance"));
        // The typed 20 must arrive as the Double 20.0.
        assertEquals(20.0, maintenance.get("cost"));
        assertEquals("Unknown", server.find("Stock", 3).get("status"));
        assertEquals(120.0, server.find("CurrentStockParameterValue", 1).get("lastMaintenanceValue"));
    }

    @Test
    public void secondInspectionOnTheScreenAsksItsOwnForms() throws Exception {
        InspectionActivity activity = screen(InspectionActivity.class);
        // Each lot goes through a repair inspection, whose out and in steps each open their own
        // answer form.
        for (String lot : new String[] {"D-001", "D-002"}) {
            enterCode(activity, lot);
            type(R.id.btn_repair);
            AlertDialog out = click(R.id.maintenanceinfo_ok);
            awaitDialog(out).findViewById(R.id.btn_maintenanceinvoice_ok).performClick();
            answerForm(activity); // out
            answerForm(activity); // in
            assertTrue(awaitMessage(activity, R.string.MaintenanceSuccessful).contains(lot));
            // The success message is closed before the next lot, as a user would close it.
            dialog().dismiss();
        }
        // Two forms for each of the two lots gives four answer sets. Because each test starts a
        // fresh stub, they are expected to have ids 1 to 4.
        for (int id = 1; id <= 4; id++)
            assertEquals("Complete", server.find("AnswerSet", id).get("answerSetStatus"));
    }

    @Test
    public void severalStocksGoOutThroughTheFilterConfirmedByScanning() throws Exception {
        MaintenanceOutActivity activity = screen(MaintenanceOutActivity.class);
        activity.findViewById(R.id.btnSearch).performClick();
        Intent search = awaitStartedForResult(activity);
        answer(activity, search, MaintenanceFilterActivity.MaintenanceOutFilterActivity.class, filter -> {
            // The filter screen first opens its conditions popup. Checking row 0 narrows the stock
            // list to the three rows that are awaited below.
            AlertDialog conditions = awaitDialog(null);
            ((ListView) conditions.findViewById(R.id.lvConditions)).setItemChecked(0, true);
            conditions.findViewById(R.id.maintenanceconditons_ok).performClick();
            final RecyclerView stocks = filter.findViewById(R.id.stockRecyclerView);
            // The adapter count and the laid-out child count are both awaited, because getChildAt
            // returns only rows that are attached to the RecyclerView.
            await(() -> stocks.getAdapter().getItemCount() == 3 && stocks.getChildCount() == 3);
            stocks.getChildAt(0).performClick(); // G-001
            stocks.getChildAt(1).performClick(); // D-002
            filter.findViewById(R.id.btnRegister).performClick();

            Intent check = awaitStartedForResult(filter);
            answer(filter, check, MaintenanceFilterCheckActivity.class, scanning -> {
                // The codes are scanned in the opposite order from the one they were picked in.
                scan(scanning, "D-002");
                scan(scanning, "G-001");
                // checked counts the rows shown in green, so the register button is pressed only
                // after both picked stocks show as confirmed.
                await(() -> MaintenanceFilterCheckActivity.getData(new Intent()) == null
                        && checked(scanning) == 2);
                scanning.findViewById(R.id.btnRegister).performClick();
            });
            // Only D-002 asks for a form here, so a single answerForm call follows the check
            // screen.
            answerForm(filter); // D-002's
            awaitMessage(filter, R.string.MaintenanceSuccessful);
            // The neutral button closes the success message. answer then expects the filter screen
            // to be finishing.
            dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        });
        assertSame(server.find("Stock", 3), server.find("Maintenance", 3).get("stock"));
        assertSame(server.find("Stock", 15), server.find("Maintenance", 4).get("stock"));
        // The two picked stocks become maintenances 3 and 4. Nothing is stored as 5, so the third
        // listed stock was not sent.
        assertEquals(null, server.find("Maintenance", 5));
        assertEquals("Complete", server.find("AnswerSet", 1).get("answerSetStatus"));
    }

    /** The rows of the check screen confirmed so far (green). */
    private static int checked(Activity scanning) {
        // Only children that are currently attached are counted. A row counts only when its
        // background is a ColorDrawable of exactly the green resource colour.
        RecyclerView rows = scanning.findViewById(R.id.stockRecyclerView);
        int green = scanning.getResources().getColor(R.color.green);
        int count = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.graphics.drawable.Drawable background = rows.getChildAt(i).getBackground();
            if (background instanceof android.graphics.drawable.ColorDrawable
                    && ((android.graphics.drawable.ColorDrawable) background).getColor() == green)
                count++;
        }
        return count;
    }

    @Test
    public void pickedPhotoIsUploadedWithTheMaintenance() throws Exception {
        MaintenanceOutActivity activity = screen(MaintenanceOutActivity.class);
        // The storage permission is granted first, so clicking the image field goes straight to
        // the picker.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ivImages).performClick();
        Intent picker = awaitStartedForResult(activity);
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The stub's own image is decoded with flag 0, Base64.DEFAULT, so the picked file
            // holds real image bytes.
            out.write(android.util.Base64.decode((String) server.find("ImageClass", 1).get("_image"), 0));
        }
        // The picker's result carries the file path in the extra.file_path extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra.file_path", photo.getPath()));
        cancel(activity, awaitStartedForResult(activity)); // the camera opens again
        // The images field shows how many photos are attached, here one.
        assertEquals("1", ((TextView) activity.findViewById(R.id.etImages)).getText().toString());

        enterCode(activity, "G-001");
        type(R.id.btn_repair);
        click(R.id.maintenanceinfo_ok);
        awaitMessage(activity, R.string.MaintenanceSuccessful);
        Map<String, Object> image = server.last("ImageClass");
        // The uploaded image must point at the same map as the maintenance just stored, and must
        // keep the file's name.
        assertSame(lastMaintenance(), image.get("maintenance"));
        assertEquals("photo.jpg", image.get("name"));
        assertNotNull(image.get("_image"));
    }

    @Test
    public void wrongConditionChoiceIsRefused() throws Exception {
        MaintenanceOutActivity activity = screen(MaintenanceOutActivity.class);
        tap(activity.findViewById(R.id.etMaintenanceConditions));
        AlertDialog conditions = awaitDialog(null);
        ListView rows = conditions.findViewById(R.id.lvConditions);
        // Checking and then unchecking row 0 leaves no condition chosen when OK is pressed, which
        // is what gets refused.
        rows.setItemChecked(0, true);
        rows.setItemChecked(0, false);
        conditions.findViewById(R.id.maintenanceconditons_ok).performClick();
        assertEquals(activity.getString(R.string.SelectMaintenanceConditionsErrorMessage),
                awaitMessage(activity, R.string.SelectMaintenanceConditionsError));
        dialog().dismiss();
        // After the error message is dismissed, the conditions popup is still showing, so the
        // choice can be corrected in place.
        assertTrue(conditions.isShowing());
        rows.setItemChecked(1, true); // Calibration
        conditions.findViewById(R.id.maintenanceconditons_ok).performClick();
        enterCode(activity, "G-001");
        type(R.id.btn_maintenance);
        assertEquals(activity.getString(R.string.WrongMaintenanceConditionErrorMessage),
                awaitMessage(activity, R.string.WrongMaintenanceConditionError));
        // A fresh stub starts with maintenance 2 as its last record, so id 2 here means the
        // refused attempt stored nothing.
        assertEquals(2, lastMaintenance().get("id"));
    }
}

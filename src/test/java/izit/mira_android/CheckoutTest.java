/*
 * Exercises the checkout screen end to end: a code is entered, the screen's dialogs and follow-up
 * screens are answered in the order they appear, and the server fixture's records are read back to
 * check what was stored. After a non-bulk checkout, two screens are started for a result in turn,
 * first the form and then the custom fields. Tests either cancel these screens or answer them
 * inside the started activity. Bulk and packaging codes lead through location, choice and quantity
 * dialogs instead. Other tests cover refusals, warnings, which fields the screen keeps in
 * preferences, and the three ways a code can arrive.
 */
package izit.mira_android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import be.dorvalix.mira.android.model.CustomField;
import be.dorvalix.mira.android.model.CustomFieldValue;
import be.dorvalix.mira.android.model.PropertyType;
import be.dorvalix.mira.android.model.Stock;
import izit.mira_android.activities.AnswerSetActivity;
import izit.mira_android.activities.CheckoutActivity;
import izit.mira_android.activities.CustomFieldsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3 (check out, with its warnings and packaging choices) and the forms (6) and custom fields
 * (7) that follow it, against the stub's data.
 */
public class CheckoutTest extends ScreenTest {

    /**
     * Widens whatever Number the record holds to a double, for the comparisons with a delta of 0.
     */
    private double quantity(int sli) {
        return ((Number) server.find("StockLocationInfo", sli).get("quantity")).doubleValue();
    }

    /** A packaging in stock may be checked out or filled: this checks it out. */
    private AlertDialog checkOutPackaging() throws Exception {
        // Returns the choice dialog so callers can await the dialog that follows it.
        AlertDialog choice = awaitDialog(dialog());
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return choice;
    }

    @Test
    public void nonBulkStockIsCheckedOut() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "D-001");
        // Cancelling both result screens still completes the checkout.
        cancel(activity, awaitStartedForResult(activity)); // the form
        cancel(activity, awaitStartedForResult(activity)); // the custom fields
        assertTrue(awaitMessage(activity, R.string.CheckoutSuccessful).contains("D-001"));
        // Stock 1 leaves its only location: its status becomes CheckedOut and StockLocationInfo 1
        // falls from 1 to 0.
        assertEquals("CheckedOut", server.find("Stock", 1).get("status"));
        assertEquals(0.0, quantity(1), 0);
        Map<String, Object> checkout = server.last("Checkout");
        // The new checkout is the last one created and carries the employee set by withEmployee.
        assertEquals(server.find("Employee", 1), checkout.get("employee"));
    }

    @Test
    public void formIsAnsweredAndSaved() throws Exception {
        final CheckoutActivity activity = withEmployee();
        enterCode(activity, "D-001");
        Intent form = awaitStartedForResult(activity);
        answer(activity, form, AnswerSetActivity.class, screen -> {
            // The required questions are checked before the screen closes.
            screen.findViewById(R.id.okButton).performClick();
            assertTrue(awaitMessage(screen, R.string.Warning).contains("Hours used"));
            dialog().dismiss();

            RecyclerView answers = screen.findViewById(R.id.answersRecyclerView);
            // Rows are addressed by child index: 1 is decimal, 2 date, 3 boolean and 4 a custom
            // list.
            EditText date = answers.getChildAt(2).findViewById(R.id.answerDateText);
            tap(date);
            AlertDialog picker = dialog();
            // Confirming the picker sets a date.
            picker.findViewById(R.id.dateOkButton).performClick();
            // A tap just left of the date's clear icon opens the picker again and keeps the date.
            tapAt(date, date.getWidth() - date.getCompoundDrawables()[2].getBounds().width() - 4);
            awaitDialog(picker).dismiss();
            ((EditText) answers.getChildAt(1).findViewById(R.id.answerDecimalValue)).setText("2.5");
            answers.getChildAt(3).findViewById(R.id.answerBooleanValue).performClick();
            tap(answers.getChildAt(4).findViewById(R.id.answerCustomList));
            // Picking Worn stores that list entry's object id, which Answer 5 must then hold as 2.
            pick(dialog(), "Worn");
            screen.findViewById(R.id.okButton).performClick();
        });
        cancel(activity, awaitStartedForResult(activity)); // the custom fields
        awaitMessage(activity, R.string.CheckoutSuccessful);

        Map<String, Object> hours = server.find("Answer", 2);
        // Answers 2 to 5 line up with rows 1 to 4, and the answer set is saved as Complete.
        assertEquals(2.5, hours.get("decimalAnswer"));
        assertNotNull(server.find("Answer", 3).get("dateTimeAnswer"));
        assertEquals(true, server.find("Answer", 4).get("booleanAnswer"));
        assertEquals(2, server.find("Answer", 5).get("objectAnswerId"));
        assertEquals("Complete", server.find("AnswerSet", 1).get("answerSetStatus"));
    }

    @Test
    public void customFieldsAreEditedAndSaved() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "D-001");
        cancel(activity, awaitStartedForResult(activity)); // the form
        Intent fields = awaitStartedForResult(activity);
        answer(activity, fields, CustomFieldsActivity.class, screen -> {
            // The fields screen shows the lot number of the stock being checked out.
            assertEquals("D-001", ((TextView) screen.findViewById(R.id.lotNumberText)).getText().toString());
            RecyclerView values = screen.findViewById(R.id.rvCustomFields);
            ((EditText) values.getChildAt(0).findViewById(R.id.customFieldNumericValue)).setText("42");
            ((EditText) values.getChildAt(1).findViewById(R.id.customFieldStringValue)).setText("calibrated");
            ((CheckBox) values.getChildAt(2).findViewById(R.id.customFieldBoolValue)).performClick();
            // OK returns the edited values; the three rows map, in order, to CustomFieldValue 1 to
            // 3.
            screen.findViewById(R.id.okButton).performClick();
        });
        awaitMessage(activity, R.string.CheckoutSuccessful);

        assertEquals(42.0, server.find("CustomFieldValue", 1).get("numericValue"));
        assertEquals("calibrated", server.find("CustomFieldValue", 2).get("stringValue"));
        assertEquals(true, server.find("CustomFieldValue", 3).get("boolValue"));
    }

    @Test
    public void scrolledCustomFieldsKeepTheirOwnInputsAndValues() throws Exception {
        // Builds 39 values in which every third field (positions 0, 3, ... 36) is a string field
        // and the rest are boolean, so recycled rows must switch inputs.
        List<CustomFieldValue> values = new ArrayList<>();
        for (int i = 0; i < 39; i++) {
            CustomField field = new CustomField();
            field.setName("Field " + i);
            field.setFieldType(i % 3 == 0 ? PropertyType.String : PropertyType.Boolean);
            CustomFieldValue value = new CustomFieldValue();
            value.setCustomField(field);
            value.setStringValue("value " + i);
            value.setStock(new Stock());
            value.getStock().setId(i + 1);
            values.add(value);
        }
        // The screen is built directly from its intent factory, without a checkout, with a zeroed
        // int array of the same length.
        CustomFieldsActivity screen = Robolectric.buildActivity(CustomFieldsActivity.class,
                CustomFieldsActivity.intent(context, values, new int[39])).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rvCustomFields);
        // Scrolling to the end and then back to the start rebinds recycled rows to different
        // positions.
        for (int position : new int[]{38, 0}) {
            rows.scrollToPosition(position);
            // Idling the main looper lets the RecyclerView lay out and bind the newly visible rows
            // before they are checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                // Only rows at adapter positions divisible by 3 must show the text input, and only
                // the other rows the check box.
                boolean text = rows.getChildAdapterPosition(row) % 3 == 0;
                assertEquals(text, row.findViewById(R.id.customFieldStringValue).getVisibility() == View.VISIBLE);
                assertEquals(!text, row.findViewById(R.id.customFieldBoolValue).getVisibility() == View.VISIBLE);
            }
        }
        screen.findViewById(R.id.okButton).performClick();
        // Each returned value must keep its own string, so scrolling and rebinding did not write
        // one row's input into another row's value.
        Object[] result = (Object[]) shadowOf(screen).getResultIntent().getSerializableExtra(CustomFieldsActivity.REQUIRED_FIELDS_KEY);
        for (int i = 0; i < 39; i++)
            assertEquals("value " + i, ((CustomFieldValue) result[i]).getStringValue());
    }

    @Test
    public void bulkStockAsksLocationAndQuantity() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "C-001");
        AlertDialog locations = awaitDialog(dialog());
        // Shelf B is chosen from the bulk stock's locations, and then 20 is entered as the
        // quantity.
        pick(locations, "Shelf B");
        AlertDialog quantity = awaitDialog(locations);
        ((EditText) quantity.findViewById(R.id.txtQuantity)).setText("20");
        quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMessage(activity, R.string.CheckoutSuccessful);
        // Only StockLocationInfo 3 is reduced by the 20 taken, down to 30; StockLocationInfo 2
        // stays at 100.
        assertEquals(30.0, quantity(3), 0);
        assertEquals(100.0, quantity(2), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void packagingAlwaysTakesItsContent() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "PK-A");
        // PK-A goes out with its content without further prompts.
        checkOutPackaging();
        awaitMessage(activity, R.string.CheckoutSuccessful);
        // Both the packaging's record (6) and its content's record (5) fall to 0.
        assertEquals(0.0, quantity(6), 0);
        assertEquals(0.0, quantity(5), 0);
        // The last checkout is read as a raw map, hence the unchecked cast; its children list
        // holds one entry.
        Map<String, Object> checkout = (Map<String, Object>) server.find("Stock", 5).get("lastCheckout");
        assertEquals(1, ((List<?>) checkout.get("children")).size());
    }

    @Test
    public void packagingOnPromptCanStayBehind() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "PK-P");
        // After choosing to check PK-P out, a second dialog asks about the packaging; its negative
        // button is labelled CheckOutExcludingPackaging.
        AlertDialog choice = awaitDialog(checkOutPackaging());
        assertEquals(activity.getString(R.string.CheckOutExcludingPackaging),
                choice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog quantity = awaitDialog(choice);
        ((EditText) quantity.findViewById(R.id.txtQuantity)).setText("4");
        quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMessage(activity, R.string.CheckoutSuccessful);
        // Taking 4 of the content leaves StockLocationInfo 9 at 6, and StockLocationInfo 10 stays
        // at 1.
        assertEquals(6.0, quantity(9), 0);
        assertEquals(1.0, quantity(10), 0);
    }

    @Test
    public void missingEmployeeIsRefusedBeforeAnythingIsSent() throws Exception {
        // checkoutScreen opens the screen without an employee, unlike withEmployee.
        CheckoutActivity activity = checkoutScreen();
        enterCode(activity, "D-001");
        assertEquals(activity.getString(R.string.EmployeeRequired), awaitMessage(activity, R.string.Error));
        // Nothing was stored: the stock's quantity is still 1 and the last checkout is still id 7.
        assertEquals(1.0, quantity(1), 0);
        assertEquals(7, server.last("Checkout").get("id"));
    }

    @Test
    public void stockInTransitIsRefusedWithItsMessage() throws Exception {
        CheckoutActivity activity = withEmployee();
        // Setting the stock's location record to InTransit before the code is entered makes the
        // screen refuse it, and the stock's status stays Unknown.
        server.find("StockLocationInfo", 4).put("status", "InTransit");
        enterCode(activity, "G-001");
        assertEquals(activity.getString(R.string.CannotCheckoutStockInTransit), awaitMessage(activity, R.string.Error));
        assertEquals("Unknown", server.find("Stock", 3).get("status"));
    }

    @Test
    public void warningsAreShownBeforeCheckingOut() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "G-001");
        // Two warnings come in order, maintenance due and then the reservation, and each must be
        // confirmed before the checkout goes through.
        assertEquals(activity.getString(R.string.MaintenanceDue), awaitMessage(activity, R.string.Warning));
        AlertDialog maintenance = dialog();
        maintenance.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog reservation = awaitDialog(maintenance);
        assertTrue(((TextView) reservation.findViewById(android.R.id.message)).getText().toString().contains("Reserved by Acme"));
        reservation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMessage(activity, R.string.CheckoutSuccessful);
        assertEquals("CheckedOut", server.find("Stock", 3).get("status"));
    }

    @Test
    public void chosenFieldsAreKeptAndOthersNotShown() throws Exception {
        CheckoutActivity activity = checkoutScreen();
        // The checkout date field is shown by default.
        View date = activity.findViewById(R.id.etCheckoutDate);
        assertEquals(View.VISIBLE, date.getVisibility());
        // The first click on menu item 1 shows a check box beside each field; the second click
        // applies the unticked box by hiding the date.
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(1);
        CheckBox box = activity.findViewById(R.id.chkCheckoutDate);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(false);
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(1);
        assertEquals(View.GONE, date.getVisibility());
        // The screen is destroyed, so the second instance must restore the choice from
        // preferences, where checkout_ lists the kept fields without CheckoutDate.
        controller.pause().stop().destroy();

        CheckoutActivity again = checkoutScreen();
        assertEquals(View.GONE, again.findViewById(R.id.etCheckoutDate).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.etCustomer).getVisibility());
        assertTrue(!preferences.getStringSet("checkout_", null).contains("CheckoutDate"));
    }

    @Test
    public void codesComeFromScannerCameraAndPrompt() throws Exception {
        CheckoutActivity activity = checkoutScreen();
        // An employee code from the scanner fills the employee field.
        scan(activity, "EMP002");
        final TextView employee = activity.findViewById(R.id.etEmployee);
        await(() -> employee.getText().toString().equals("An Claes"));

        // The scan button starts the camera activity for a result; returning SCAN_RESULT with a
        // code that matches nothing shows NoStockObject.
        activity.findViewById(R.id.btnScan).performClick();
        Intent camera = awaitStartedForResult(activity);
        org.robolectric.Shadows.shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "UNKNOWN-CODE"));
        awaitMessage(activity, R.string.NoStockObject);
        dialog().dismiss();

        // A typed employee code also replaces the employee, and the field stays visible.
        enterCode(activity, "EMP001");
        await(() -> employee.getText().toString().equals("Jan Peeters"));
        assertEquals(View.VISIBLE, employee.getVisibility());
    }
}

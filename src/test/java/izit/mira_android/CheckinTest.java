/*
 * Drives the check-in screen with scanned codes and its dialogs, then reads the server fixture's
 * records to check what each check-in changed. Each test starts from withEmployee, enters a code,
 * answers the dialogs in the order the screen raises them, and waits for the success or warning
 * message before asserting. Each new dialog is awaited from the one just acted on, so the steps
 * stay in the screen's order. The active helper reads a checkout's activeCheckout flag, and record
 * ids such as StockLocationInfo 11 or Stock 8 refer to the fixture's data.
 */
package izit.mira_android;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.util.Map;

import izit.mira_android.activities.CheckoutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 4 (check in what is out) and job 5 (fill a packaging from open checkouts), against the
 * stub's checked-out stock.
 */
public class CheckinTest extends ScreenTest {

    /**
     * A checkout counts as still out only when its flag is exactly Boolean.TRUE; a missing (null)
     * or false flag counts as checked in, because equals is called on the non-null constant.
     */
    private boolean active(int checkout) {
        return Boolean.TRUE.equals(server.find("Checkout", checkout).get("activeCheckout"));
    }

    @Test
    public void nonBulkStockGoesBackToTheLocationChosenForIt() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "D-101");
        // Its place was never recorded, so the check-in asks for one.
        AlertDialog location = awaitDialog(dialog());
        // Choosing Shelf A sets the location that StockLocationInfo 11 is later expected to hold,
        // Location 2.
        pick(location, "Shelf A");
        // The check-in form is cancelled without answers, yet the check-in still completes and its
        // message names the lot number.
        cancel(activity, awaitStartedForResult(activity)); // the check-in form
        assertTrue(awaitMessage(activity, R.string.CheckinSuccessful).contains("D-101"));

        // Non-bulk stock comes back as a single unit, so the restored record holds quantity 1.0 at
        // the chosen location.
        Map<String, Object> sli = server.find("StockLocationInfo", 11);
        assertEquals(1.0, sli.get("quantity"));
        assertSame(server.find("Location", 2), sli.get("location"));
        // Back in stock, the status returns to Unknown, checkout 1 is closed, and Employee 1 from
        // withEmployee is recorded as the one who checked it in.
        assertEquals("Unknown", server.find("Stock", 8).get("status"));
        assertEquals(false, active(1));
        assertSame(server.find("Employee", 1), server.find("Checkout", 1).get("checkInEmployee"));
    }

    @Test
    public void bulkStockPartlyToAnotherLocation() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "C-002");
        AlertDialog locations = awaitDialog(dialog());
        // The neutral button leaves the offered locations for a second list of other locations,
        // where Site North is picked.
        locations.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AlertDialog other = awaitDialog(locations);
        pick(other, "Site North");
        AlertDialog quantity = awaitDialog(other);
        EditText field = quantity.findViewById(R.id.txtQuantity);
        // The quantity field is prefilled with the full 20.0 still out; typing 5 checks in only
        // part of it.
        assertEquals("20.0", field.getText().toString());
        field.setText("5");
        quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMessage(activity, R.string.CheckinSuccessful);

        // A partial return to a new location adds a fresh StockLocationInfo, read as the last one
        // created.
        Map<String, Object> added = server.last("StockLocationInfo");
        assertSame(server.find("Location", 4), added.get("location"));
        assertEquals(5.0, added.get("quantity"));
        // 20 out minus 5 returned leaves 15 out, so checkout 2 stays active and Stock 9 stays
        // CheckedOut.
        assertEquals(true, active(2)); // 15 stay out
        assertEquals("CheckedOut", server.find("Stock", 9).get("status"));
    }

    @Test
    public void compositeWithOnePartLeftOut() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "KIT-01");
        AlertDialog tree = awaitDialog(dialog());
        // Unticking KP-02 in the kit's content tree leaves that part out of the check-in; checkBox
        // finds the box by its text.
        checkBox(tree.findViewById(R.id.llContentControl), "KP-02").setChecked(false);
        tree.findViewById(R.id.prompt_cc_ok_btn).performClick();
        // The warning names each part left out, followed by the StaysCheckedOut text; the positive
        // button confirms it and the check-in completes.
        assertEquals("KP-02 " + activity.getString(R.string.StaysCheckedOut), awaitMessage(activity, R.string.Warning));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMessage(activity, R.string.CheckinSuccessful);

        // Two of the kit's checkouts close while checkout 5 stays active; Stock 11 returns to
        // Unknown and Stock 12 remains CheckedOut.
        assertEquals(false, active(3));
        assertEquals(false, active(4));
        assertEquals(true, active(5));
        assertEquals("Unknown", server.find("Stock", 11).get("status"));
        assertEquals("CheckedOut", server.find("Stock", 12).get("status"));
    }

    @Test
    public void emptyPackagingIsFilledFromOpenCheckouts() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "PK-E");
        AlertDialog choice = awaitDialog(dialog());
        // For a packaging, the negative button picks filling it from open checkouts instead of
        // checking it in.
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog location = awaitDialog(choice);
        // The target is the packaging itself, listed as the packaging label followed by its code.
        pick(location, activity.getString(R.string.packaging) + " PK-E");
        AlertDialog quantity = awaitDialog(location);
        // The prefilled 8.0 is accepted unchanged, so the new content record holds 8.0.
        assertEquals("8.0", ((EditText) quantity.findViewById(R.id.txtQuantity)).getText().toString());
        quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(awaitMessage(activity, R.string.CheckinSuccessful).contains("PK-E"));

        // The content becomes a new StockLocationInfo whose parent is the packaging's own record,
        // 16, and whose stock is Stock 4.
        Map<String, Object> content = server.last("StockLocationInfo");
        assertSame(server.find("StockLocationInfo", 16), content.get("parent"));
        assertSame(server.find("Stock", 4), content.get("stock"));
        assertEquals(8.0, content.get("quantity"));
        // The fill closes checkout 6.
        assertEquals(false, active(6));
        assertEquals(true, active(7)); // another stock's checkout stays out
    }

    @Test
    public void fullPackagingIsRefused() throws Exception {
        CheckoutActivity activity = withEmployee();
        enterCode(activity, "PK-F");
        AlertDialog choice = awaitDialog(dialog());
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A full packaging is refused with an error, and checkout 6 stays active, so nothing was
        // moved.
        assertEquals(activity.getString(R.string.Packaging_AlreadyFull), awaitMessage(activity, R.string.Error));
        assertEquals(true, active(6));
    }

    /**
     * Depth-first search for the first CheckBox whose text contains the given text. It returns
     * null when none matches, and the caller's setChecked then throws NullPointerException.
     */
    private static CheckBox checkBox(View view, String text) {
        if (view instanceof CheckBox && ((CheckBox) view).getText().toString().contains(text))
            return (CheckBox) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = checkBox(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}

/*
 * Opens the stock consultation screen after signing in, enters a code, and checks the details,
 * maintenance conditions, history, file links and status editing that it shows. consult builds and
 * sets up the screen, and consultDrill also waits until the lot number shows D-002, so later reads
 * see loaded data. The text and colour helpers read a TextView inside a row produced by an
 * adapter. Some tests change the server fixture's records during the test to provoke errors.
 */
package izit.mira_android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import izit.mira_android.activities.StockConsultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 to 10: consulting a stock, opening its files, changing its status.
 */
public class ConsultationTest extends ScreenTest {

    /**
     * Signs in first, then builds the screen through its full lifecycle with setup() and enters
     * the code.
     */
    private StockConsultation consult(String code) throws Exception {
        signIn();
        final StockConsultation activity = Robolectric.buildActivity(StockConsultation.class).setup().get();
        enterCode(activity, code);
        return activity;
    }

    private StockConsultation consultDrill() throws Exception {
        final StockConsultation activity = consult("D-002");
        final TextView lot = activity.findViewById(R.id.tvLotNumber);
        // Waiting for the lot number text ensures the stock has loaded before any test reads the
        // screen.
        await(() -> lot.getText().toString().equals("D-002"));
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void stockShowsItsDetailsConditionsAndHistory() throws Exception {
        StockConsultation activity = consultDrill();
        assertEquals("Drill", ((TextView) activity.findViewById(R.id.tvItemDescription)).getText().toString());
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.tvLotNumber)).getCurrentTextColor());
        assertEquals("Shelf A", ((TextView) activity.findViewById(R.id.etLocation)).getText().toString());
        assertEquals("Power tools", ((TextView) activity.findViewById(R.id.etItemCategory)).getText().toString());

        AdapterView<?> conditions = activity.findViewById(R.id.avMaintenanceConditions);
        // Condition rows are built straight from the adapter with getView, independent of the
        // on-screen layout.
        View count = conditions.getAdapter().getView(0, null, conditions);
        assertEquals("Times used", text(count, R.id.tvConditionName));
        // Times used shows in orange with a delta of +10.0, while Calibration's delta of +2 shows
        // in red.
        assertEquals(activity.getResources().getColor(R.color.orange), colour(count, R.id.tvConditionName));
        assertEquals("+10.0", text(count, R.id.tvConditionDelta));
        View date = conditions.getAdapter().getView(1, null, conditions);
        assertEquals("Calibration", text(date, R.id.tvConditionName));
        assertEquals(Color.RED, colour(date, R.id.tvConditionDelta));
        assertEquals("+2", text(date, R.id.tvConditionDelta));

        AdapterView<?> history = activity.findViewById(R.id.avStockHistory);
        List<String> lines = new ArrayList<>();
        // History lines are the adapter items as strings, each ending in its action label: the
        // first is Booked and the fourth Moved.
        for (int i = 0; i < history.getAdapter().getCount(); i++)
            lines.add(String.valueOf(history.getAdapter().getItem(i)));
        assertTrue(lines.get(0).endsWith(activity.getString(R.string.StockAction_Booked)));
        assertTrue(lines.get(3).endsWith(activity.getString(R.string.StockAction_Moved)));
    }

    @Test
    public void imageOpensThroughTheFileProvider() throws Exception {
        final StockConsultation activity = consultDrill();
        // The image list is nested inside the flImages container and holds two files.
        RecyclerView images = activity.findViewById(R.id.flImages).findViewById(R.id.rvFileClasses);
        assertEquals(2, images.getAdapter().getItemCount());
        images.getChildAt(0).performClick();
        // Opening a file is asynchronous, so the test waits until an activity start is queued.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent targets a content URI from the app's file provider under images/, and
        // the file it maps to in the cache directory must not be empty.
        assertEquals("content://izit.mira_android.provider/images/front.png", view.getData().toString());
        File file = new File(activity.getCacheDir(), "images/front.png");
        assertTrue(file.length() > 0);
    }

    @Test
    public void failedFileShowsItsErrorOnce() throws Exception {
        final StockConsultation activity = consultDrill();
        RecyclerView images = activity.findViewById(R.id.flImages).findViewById(R.id.rvFileClasses);
        // Clearing ImageClass 2's record makes the second file fail to open.
        server.find("ImageClass", 2).clear(); // deleted on the server meanwhile
        images.getChildAt(1).performClick();
        awaitMessage(activity, R.string.Error);
        Dialog error = dialog();
        error.dismiss();
        // After another code is scanned and loaded, dialog() must still return the dismissed
        // error, so no second error dialog appeared.
        scan(activity, "D-001");
        final TextView lot = activity.findViewById(R.id.tvLotNumber);
        await(() -> lot.getText().toString().equals("D-001"));
        assertSame(error, dialog());
    }

    @Test
    public void statusChangeIsSavedAndShown() throws Exception {
        StockConsultation activity = consultDrill();
        final TextView status = activity.findViewById(R.id.etStockStatus);
        status.performClick();
        // The status chosen from the list is shown on screen and saved as StockStatus 3 on Stock
        // 15.
        pick(awaitDialog(null), "Damaged");
        await(() -> status.getText().toString().equals("Damaged"));
        assertEquals(server.find("StockStatus", 3), server.find("Stock", 15).get("stockStatus"));
        assertEquals(4, server.last("StockHistory").get("id")); // no history line the app cannot label
    }

    @Test
    public void unknownCodeShowsNoStock() throws Exception {
        StockConsultation activity = consult("NOPE");
        // An unknown code shows the NoStockObject dialog with its message.
        assertEquals(activity.getString(R.string.NoStockObjectMessage), awaitMessage(activity, R.string.NoStockObject));
    }
}

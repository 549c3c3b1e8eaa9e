/*
 * Checks in a non-bulk checkout in one step, with no dialog and a fixed quantity of 1. It flags
 * the first SLICheckout's stock location info as checked. The new check-in line targets that same
 * info, or the info given to the constructor when one was supplied. The result goes straight to
 * the delegate.
 */
package izit.mira_android.strategies.checkin;

import android.util.Pair;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.Location;
import be.dorvalix.mira.android.model.SLICheckout;
import be.dorvalix.mira.android.model.StockLocationInfo;

import java.util.List;

public class CheckinNonBulkStrategy extends CheckinStrategy {
    private StockLocationInfo checkinSli;

    public CheckinNonBulkStrategy(StockLocationInfo sli) {
        checkinSli = sli;
    }

    @Override
    protected void completeCheckoutObjectForCheckin(Checkout checkout, List<Location> locations, AsyncResponse<Pair<List<Checkout>, List<Checkout>>> delegate) {
        StockLocationInfo sli;

        SLICheckout firstSLICheckout = checkout.getSliCheckouts().get(0);
        sli = firstSLICheckout.getStockLocationInfo();
        // This flag is set on the original info even when the check-in line targets checkinSli.
        sli.setChecked(true);

        if (checkinSli != null) {
            // checkinSli is set when checking in into a packaging
            sli = checkinSli;
        }

        // Non-bulk items are always checked in as a single unit.
        delegate.success(completeCheckoutObjectForCheckin(checkout, sli, 1));
    }
}

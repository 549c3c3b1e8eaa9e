/*
 * Builds checkout data for non-bulk stock at once from the stock's already loaded location infos,
 * always with a quantity of one.
 */
package izit.mira_android.strategies.checkout;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;

import izit.mira_android.extensions.ListExtensions;

import java.util.List;

public class CheckoutNonBulkStrategy extends CheckoutStrategy {

    @Override
    protected void getCheckoutData(final Stock stock, final AsyncResponse<CheckoutData> delegate) {
        List<StockLocationInfo> stockLocationInfoList = stock.getStockLocationInfoList();
        // These errors are thrown to the caller of checkout instead of going through
        // delegate.exception, so they do not reach checkInOutCallback.cancel.
        if(stockLocationInfoList.isEmpty()) {
            throw new IllegalArgumentException("Stock has no stock location info.");
        }
        StockLocationInfo sli = ListExtensions.single(stockLocationInfoList);
        if("InTransit".equals(sli.getStatus())) {
            throw new IllegalArgumentException("CannotCheckoutStockInTransit");
        }
        delegate.success(new CheckoutData(sli, 1));
    }
}

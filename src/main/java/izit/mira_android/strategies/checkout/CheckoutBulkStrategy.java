/*
 * Supplies checkout data for bulk stock by reloading the stock's location infos from the
 * repository. With that list it either checks out the single location with the item's default
 * quantity or asks the user for a location and quantity, and reports the choice through the
 * delegate. The progress indicator is shown while the load is pending and hidden on both success
 * and failure.
 */
package izit.mira_android.strategies.checkout;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;

import izit.mira_android.Constants;
import izit.mira_android.extensions.ListExtensions;
import izit.mira_android.extensions.StockExtensions;
import izit.mira_android.repository.StockRepository;

import java.util.List;

public class CheckoutBulkStrategy extends CheckoutStrategy {

    @Override
    protected void getCheckoutData(final Stock stock, final AsyncResponse<CheckoutData> delegate) {
        context.showProgress(true);
        StockRepository.getStockLocationInfoByStockId(context, stock.getId(), Constants.ExplicitProperties.Epstocklocationinfoforquantityandlocation, false, new AsyncResponse<List<StockLocationInfo>>() {
            @Override
            public void success(List<StockLocationInfo> stockLocationInfos) {
                context.showProgress(false);
                // The fresh list is stored on the stock before the check, because
                // validForCheckoutWithDefaultQuantity reads the stock and the single() call below
                // reads the stock's list.
                stock.setStockLocationInfoList(stockLocationInfos);

                if(StockExtensions.validForCheckoutWithDefaultQuantity(stock)) {
                    delegate.success(
                            new CheckoutData(
                                    ListExtensions.single(stock.getStockLocationInfoList()),
                                    stock.getItemObject().getDefaultCheckoutQuantity()));
                } else {
                    // Otherwise the user picks a location and quantity, and the pick goes straight
                    // to the delegate.
                    promptStockLocationInfoQuantity(stock, null, stockLocationInfos, null, new StockLocationInfoQuantityCallback() {
                        @Override
                        public void callback(StockLocationInfo stockLocationInfo, double quantity) {
                            delegate.success(new CheckoutData(stockLocationInfo, quantity));
                        }
                    });
                }
            }

            @Override
            public void exception(Exception ex) {
                context.showProgress(false);
                delegate.exception(ex);
            }
        });
    }

}

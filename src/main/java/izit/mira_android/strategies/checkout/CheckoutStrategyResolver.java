/*
 * Picks the checkout strategy for a stock. Bulk items get the bulk strategy; packaging items whose
 * single location is a parent get the packaging strategy; all other stock gets the non-bulk
 * strategy.
 */
package izit.mira_android.strategies.checkout;

import be.dorvalix.mira.android.model.ItemObject;
import be.dorvalix.mira.android.model.Stock;

import izit.mira_android.extensions.ListExtensions;

public class CheckoutStrategyResolver {

    public static CheckoutStrategy resolve(Stock stock) {
        if(stock == null) {
            throw new IllegalArgumentException("stock");
        }

        final ItemObject item = stock.getItemObject();

        if(item == null) {
            throw new NullPointerException("ItemObject for stock is null.");
        }

        if (item.isBulkStock()) {
            return new CheckoutBulkStrategy();
        } else if (ListExtensions.single(stock.getStockLocationInfoList()).isParent() && item.isPackaging()) {
            return new CheckoutPackagingStrategy();
        } else {
            return new CheckoutNonBulkStrategy();
        }
    }

}

/*
 * Decides whether a stock can be checked out or checked in using its item's default checkout
 * quantity.
 */
package izit.mira_android.extensions;

import be.dorvalix.mira.android.model.Stock;

public class StockExtensions {
    /**
     * Applies only to bulk stock with a positive default quantity and exactly one location entry.
     */
    private static boolean validDefaultCheckoutQuantity(Stock stock) {
        return stock.getItemObject().isBulkStock() && stock.getItemObject().getDefaultCheckoutQuantity() > 0 && stock.getStockLocationInfoList().size() == 1;
    }

    public static boolean validForCheckoutWithDefaultQuantity(Stock stock) {
        // single() cannot throw here, because && stops before it unless the list size is one.
        // Example: a default of 5 with 3 in stock returns false.
        return validDefaultCheckoutQuantity(stock) && ListExtensions.single(stock.getStockLocationInfoList()).getQuantity() >= stock.getItemObject().getDefaultCheckoutQuantity();
    }

    public static boolean validForCheckinWithDefaultQuantity(Stock stock, double quantity) {
        // Requires an exact double match. A default of 5 returns true only for a quantity of 5.0.
        return validDefaultCheckoutQuantity(stock) && stock.getItemObject().getDefaultCheckoutQuantity() == quantity;
    }
}

/*
 * Chooses the check-in strategy for a scanned stock and a checkout. When the scanned stock is a
 * packaging, the composite strategy is used if the packaging itself was checked out. Otherwise the
 * checked-out item is being put into the packaging: the target info is its content info, or a
 * dummy one if it has none, and the cap is the template quantity minus what is already there. A
 * non-packaging checkout with children also gets the composite strategy. All remaining cases get
 * the bulk or non-bulk strategy with that target and cap, both left at null and Double.MAX_VALUE
 * outside packagings.
 */
package izit.mira_android.strategies.checkin;

import android.content.Context;

import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;
import be.dorvalix.mira.android.model.SubItemObject;

import izit.mira_android.R;
import izit.mira_android.extensions.ListExtensions;
import izit.mira_android.extensions.PackagingExtensions;
import izit.mira_android.extensions.StockLocationInfoExtensions;

public class CheckinStrategyResolver {
    public static CheckinStrategy resolve(Stock stock, Checkout checkout, Context context) throws Exception {
        double maxQuantity = Double.MAX_VALUE;
        StockLocationInfo sliToCheckin = null;

        if (stock.getItemObject().isPackaging()) {
            Stock checkedOutStock = checkout.getStock();
            if (checkedOutStock.getId() == stock.getId() ) {
                // The packaging itself was checked out, thus use a composite strategy
                return new CheckinCompositeStrategy();
            }

            SubItemObject subItemObject = PackagingExtensions.getPackagingTemplate(stock, checkedOutStock);

            StockLocationInfo sliPackage = ListExtensions.single(stock.getStockLocationInfoList());
            StockLocationInfo sliContent = ListExtensions.singleOrDefault(sliPackage.getChildren());
            if (sliContent == null) {
                // empty packaging, create a dummy one
                sliToCheckin = StockLocationInfoExtensions.createDummyContentSli(sliPackage, checkedOutStock);
            } else {
                sliToCheckin = sliContent;
            }

            // Subtract the content of the package to get the available space in units
            maxQuantity = subItemObject.getQuantity() - sliToCheckin.getQuantity();
            if (maxQuantity <= 0) {
                // Packaging is already full, no additional filling possible
                throw new Exception(context.getString(R.string.Packaging_AlreadyFull));
            }
        } else {
            if (!checkout.getChildren().isEmpty()) {
                // Composite item, thus use a composite strategy
                return new CheckinCompositeStrategy();
            }
        }

        CheckinStrategy checkinStrategy;
        // The choice depends on the checked-out stock's item, not the scanned stock, which may be
        // the packaging.
        if (checkout.getStock().getItemObject().isBulkStock()) {
            checkinStrategy = new CheckinBulkStrategy(sliToCheckin, maxQuantity);
        } else {
            checkinStrategy = new CheckinNonBulkStrategy(sliToCheckin);
        }
        return checkinStrategy;
    }
}

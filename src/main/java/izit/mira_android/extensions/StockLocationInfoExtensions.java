/*
 * Helpers for stock location entries whose item is packaging.
 */
package izit.mira_android.extensions;

import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;

public class StockLocationInfoExtensions {
    public static boolean isPackaging(StockLocationInfo sli) {
        return sli.getStock().getItemObject().isPackaging();
    }

    /**
     * Builds a zero-quantity placeholder for the content stock, placed in the packaging entry's
     * location. The packaging entry becomes its parent and the placeholder is marked dummy; a
     * non-packaging entry is rejected with IllegalArgumentException.
     */
    public static StockLocationInfo createDummyContentSli(StockLocationInfo sli, Stock contentStock) {
        if (!isPackaging(sli))
            throw new IllegalArgumentException("Non-packaging SLI");
        StockLocationInfo dummySli = new StockLocationInfo();
        dummySli.setLocation(sli.getLocation());
        dummySli.setStock(contentStock);
        dummySli.setQuantity(0.0);
        dummySli.setParent(sli);
        dummySli.setDummy(true);
        return dummySli;
    }
}

/*
 * Maps the action code of a stock history entry to the Android string resource id used to display
 * it. Each known action code, held in a fixed string constant, selects one R.string id, and any
 * other code falls back to a generic label. The mapping is static and keeps no state, so it needs
 * no setup before a call.
 */
package izit.mira_android.tools;

import be.dorvalix.mira.android.model.StockHistory;

import izit.mira_android.R;

public class Resources {

    /**
     * Action codes are compared with StockHistory.getAction() using String equals, so matching is
     * exact and case-sensitive.
     */
    private static final String ACTION_DEFINITE_CHECKOUT = "UITGELEEND";
    private static final String ACTION_CHECKOUT_RETURN = "UITGELEENDTERUGBRENGEN";
    private static final String ACTION_BOOKED = "INGEBOEKT";
    private static final String ACTION_CANCELED = "AFGEBOEKT";
    private static final String ACTION_CORRECTION = "CORRECTIE";
    private static final String ACTION_CORRECTION_INVENTORY = "CORRECTIEINVENTARIS";
    private static final String ACTION_CHECKED_IN = "INGECHECKED";
    private static final String ACTION_CHECKOUT_DELETED = "DELETECHECKOUT";
    private static final String ACTION_MOVED = "VERPLAATST";
    private static final String ACTION_MOVED_TO_COMPOSITE_ITEM = "VERPLAATSTNAARSAMENGESTELDARTIKEL";
    private static final String ACTION_DELETED_FROM_COMPOSITE_ITEM = "VERWIJDERDUITSAMENGESTELDARTIKEL";
    private static final String ACTION_IN_TRANSIT = "INTRANSIT";
    private static final String ACTION_REMOVED_FROM_TRANSIT = "REMOVEDFROMTRANSIT";

    /**
     * Returns a resource id rather than text, so the caller still has to resolve it, for example
     * with Context.getString(id).
     */
    public static int getResourceStringIdForAction(StockHistory stockHistory) {
        int result;

        // A null action throws NullPointerException here, as any Java switch on a null String
        // does.
        switch (stockHistory.getAction()) {
            case ACTION_DEFINITE_CHECKOUT:
                result = R.string.StockAction_Definite_Checkout;
                break;
            case ACTION_CHECKOUT_RETURN:
                result = R.string.StockAction_Checkout_Return;
                break;
            case ACTION_BOOKED:
                result = R.string.StockAction_Booked;
                break;
            case ACTION_CANCELED:
                result = R.string.StockAction_Canceled;
                break;
            // Both correction codes share one label, so plain corrections and inventory
            // corrections show the same text.
            case ACTION_CORRECTION:
            case ACTION_CORRECTION_INVENTORY:
                result = R.string.StockAction_Correction_Inventory;
                break;
            case ACTION_CHECKED_IN:
                result = R.string.StockAction_Checked_in;
                break;
            case ACTION_CHECKOUT_DELETED:
                result = R.string.StockAction_Checkout_Deleted;
                break;
            case ACTION_MOVED:
                result = R.string.StockAction_Moved;
                break;
            case ACTION_MOVED_TO_COMPOSITE_ITEM:
                result = R.string.StockAction_Moved_To_Composite_Item;
                break;
            case ACTION_DELETED_FROM_COMPOSITE_ITEM:
                result = R.string.StockAction_Deleted_From_Composite_Item;
                break;
            case ACTION_IN_TRANSIT:
                result = R.string.StockAction_In_Transit;
                break;
            case ACTION_REMOVED_FROM_TRANSIT:
                result = R.string.StockAction_Removed_From_Transit;
                break;
            // Any other value, including an empty string or a different letter case such as
            // "verplaatst", shows the unknown label instead of failing.
            default:
                result = R.string.StockAction_Unknown;
                break;
        }

        return result;
    }

}

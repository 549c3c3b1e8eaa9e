/*
 * Shared constants: the display date format, activity and permission request codes, property-name
 * strings and the platform line separator.
 */
package izit.mira_android;

import java.text.SimpleDateFormat;

public final class Constants {

    /**
     * Pattern gives two-digit day, month and year, then a 24-hour time; it is built with the
     * default locale and time zone, and one instance is shared by every caller.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yy HH:mm");

    /**
     * Request codes.
     */
    public static final class Requests {
        /**
         * Each code must stay distinct so that result and permission handlers can tell which
         * request came back; ActivityCycler, for one, ignores any result whose code is not its
         * own.
         */
        public static final int ANSWER_SETS_REQUEST = 1;
        public static final int CUSTOM_FIELDS_REQUEST = 2;
        public static final int STOCK_SELECTION_REQUEST = 3;
        public static final int STORAGE_PERMISSION_REQUEST = 4;
    }

    public static final class ExplicitProperties {
        /**
         * Each value is the lowercased name of its field, so adding a property means keeping that
         * pairing.
         */
        public static final String Empty = "empty";
        public static final String Epcustomfieldvaluesstockwithitemobjectdescriptions = "epcustomfieldvaluesstockwithitemobjectdescriptions";
        public static final String Epcustomlistoptionwithreferenceanddescriptions = "epcustomlistoptionwithreferenceanddescriptions";
        public static final String Epitemobjectddl = "epitemobjectddl";
        public static final String Epstockforcheckout = "epstockforcheckout";
        public static final String Epstockforcollectcheckoutslis = "epstockforcollectcheckoutslis";
        public static final String Epstockforcollectingemptypackages = "epstockforcollectingemptypackages";
        public static final String Epstockforpackaginghandling = "epstockforpackaginghandling";
        public static final String Epstocklocationinfoforquantityandlocation = "epstocklocationinfoforquantityandlocation";
    }

    /**
     * Read once when the class loads.
     */
    public static final String NEWLINE = System.getProperty("line.separator");

}

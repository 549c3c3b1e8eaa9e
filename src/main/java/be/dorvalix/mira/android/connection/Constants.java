/*
 * Holds the JSON media type HttpTask uses for POST and PUT bodies.
 */
package be.dorvalix.mira.android.connection;

import okhttp3.MediaType;

public final class Constants {
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    private Constants(){}
}

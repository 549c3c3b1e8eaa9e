/*
 * Builds a request URL by appending path segments and then query parameters to a base string;
 * addPath enforces that order by refusing once a '?' exists. Neither paths nor values are escaped.
 */
package be.dorvalix.mira.android.connection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UrlBuilder {

    /**
     * Date parameters use this pattern in the default time zone, with no zone suffix.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private StringBuilder builder;

    public UrlBuilder() {
        this.builder = new StringBuilder();
    }

    public UrlBuilder(String base) {
        this.builder = new StringBuilder(base);
    }

    public UrlBuilder addPath(Object location) throws IllegalStateException {
        if (this.builder.indexOf("?") >= 0) {
            throw new IllegalStateException("Cannot append path after query parameters.");
        }
        if (this.builder.length() > 0 && this.builder.charAt(this.builder.length() - 1) != '/') {
            this.builder.append('/');
        }
        this.builder.append(location);

        return this;
    }

    public UrlBuilder addParameter(String name, Object value) {
        // The first parameter opens the query with '?', later ones use '&'.
        this.builder.append(this.builder.indexOf("?") >= 0 ? "&" : "?");
        this.builder.append(name);
        this.builder.append("=");
        Object parameter = value;
        if (parameter instanceof Date) {
            parameter = DATE_FORMAT.format((Date) parameter);
        }
        this.builder.append(parameter);

        return this;
    }

    public UrlBuilder addParameterNotNull(String name, Object value) {
        if (value != null) {
            // Null values are skipped; addParameter would append the text "null".
            return addParameter(name, value);
        }
        return this;
    }

    public String build() {
        return this.builder.toString();
    }

}

/*
 * Accumulates a form-encoded body, joining pairs with '&' in call order: ("a","1") then ("b","2")
 * gives "a=1&b=2".
 */
package be.dorvalix.mira.android.connection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BodyBuilder {

    private StringBuilder _builder = new StringBuilder();

    public BodyBuilder addParameter(String name, String value) {
        if (_builder.length() > 0) {
            _builder.append("&");
        }
        _builder.append(name);
        _builder.append("=");
        _builder.append(value);
        return this;
    }

    /**
     * Percent-encodes in UTF-8, with a space becoming '+'; plain addParameter appends the value
     * unescaped.
     */
    public BodyBuilder addEncodedParameter(String name, String value) throws UnsupportedEncodingException {
        return addParameter(name, URLEncoder.encode(value, "UTF-8"));
    }

    public String build() {
        return _builder.toString();
    }

}

/*
 * Part of the stand-in for the app's backend (see StubServer): the JSON dialect the client speaks.
 * Every object carries "$id"; an object met again is written as {"$ref": id}; null values are left
 * out; dates are written as the backend writes them, with seven fraction digits. Keys starting
 * with "_" are the stub's own links and are never written: an object first met under a key the
 * client does not know would reach it unfilled.
 */
package stub;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

    static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String WRITTEN_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'0000'Z";

    private Json() {
    }

    /** Parses what the client sent; "$ref" objects become the very map their "$id" names. */
    static Object read(String text) throws IOException {
        Object tree = MAPPER.readValue(text, Object.class);
        Map<Object, Object> ids = new HashMap<>();
        collect(tree, ids);
        return resolve(tree, ids);
    }

    @SuppressWarnings("unchecked")
    private static void collect(Object node, Map<Object, Object> ids) {
        if (node instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) node;
            if (map.containsKey("$id"))
                ids.put(map.get("$id"), map);
            for (Object child : map.values())
                collect(child, ids);
        } else if (node instanceof List) {
            for (Object child : (List<Object>) node)
                collect(child, ids);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object resolve(Object node, Map<Object, Object> ids) {
        if (node instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) node;
            if (map.containsKey("$ref"))
                return ids.get(map.get("$ref"));
            map.remove("$id");
            for (Map.Entry<String, Object> entry : map.entrySet())
                entry.setValue(resolve(entry.getValue(), ids));
        } else if (node instanceof List) {
            List<Object> list = (List<Object>) node;
            for (int i = 0; i < list.size(); i++)
                list.set(i, resolve(list.get(i), ids));
        }
        return node;
    }

    /** Writes a graph of maps, lists and values in the client's dialect. */
    static String write(Object value) throws IOException {
        return MAPPER.writeValueAsString(out(value, new IdentityHashMap<>()));
    }

    @SuppressWarnings("unchecked")
    private static Object out(Object value, Map<Object, String> seen) {
        if (value instanceof Map) {
            String id = seen.get(value);
            if (id != null)
                return Map.of("$ref", id);
            id = String.valueOf(seen.size() + 1);
            seen.put(value, id);
            Map<String, Object> written = new LinkedHashMap<>();
            written.put("$id", id);
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet())
                if (entry.getValue() != null && !entry.getKey().startsWith("_"))
                    written.put(entry.getKey(), out(entry.getValue(), seen));
            return written;
        } else if (value instanceof List) {
            List<Object> written = new ArrayList<>();
            for (Object element : (List<Object>) value)
                written.add(out(element, seen));
            return written;
        } else if (value instanceof Date) {
            return new SimpleDateFormat(WRITTEN_DATE).format((Date) value);
        }
        return value;
    }

    /** Reads a date the client sent (Jackson's ISO text) or the stub stored. */
    static Date date(Object value) {
        if (value == null || value instanceof Date)
            return (Date) value;
        String text = value.toString().replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2").replaceAll("Z$", "+0000");
        for (String pattern : new String[]{DATE, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new IllegalArgumentException("Not a date: " + value);
    }
}

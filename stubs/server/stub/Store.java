/*
 * Part of the stand-in for the app's backend (see StubServer): the in-memory data, seeded from
 * stubs/data.json. Each entity is a map with "typeString" and "id"; in the seed a string
 * "@Type:id" refers to another entity and "now+Nd" / "now-Nd" is a date N days from now. The
 * reverse side of a few links (a location's subLocations, a stock's stockLocationInfoList, an
 * SLI's children) is kept by the store.
 */
package stub;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    private static final Pattern REF = Pattern.compile("@(\\w+):(\\d+)");
    private static final Pattern DAYS = Pattern.compile("now([+-]\\d+)d");
    /** Type.field that points at a parent of a type, and the parent's list of those children. */
    private static final String[][] INVERSES = {
            {"Location", "parent", "Location", "subLocations"},
            {"StockLocationInfo", "stock", "Stock", "stockLocationInfoList"},
            {"StockLocationInfo", "parent", "StockLocationInfo", "children"},
            {"Checkout", "stock", "Stock", "checkouts"},
            {"CurrentStockParameterValue", "stock", "Stock", "currentStockParameterValues"},
            {"StockHistory", "_stock", "Stock", "stockHistoryList"},
            {"ImageClass", "stock", "Stock", "imageList"},
            {"DocumentClass", "stock", "Stock", "documentList"},
            {"Maintenance", "stock", "Stock", "maintenances"},
            {"CustomListOption", "_customList", "CustomList", "customListOptions"},
            {"Question", "questionSet", "QuestionSet", "questions"},
            {"QuestionSet", "form", "Form", "questionSets"},
            {"DisplayEvent", "form", "Form", "displayEvents"}};

    final List<Map<String, Object>> accounts = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> entities = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    Store(File seed) throws IOException {
        Map<String, List<Map<String, Object>>> data = Json.MAPPER.readValue(seed, Map.class);
        for (Map.Entry<String, List<Map<String, Object>>> entry : data.entrySet()) {
            if (entry.getKey().equals("accounts")) {
                accounts.addAll(entry.getValue());
                continue;
            }
            for (Map<String, Object> entity : entry.getValue()) {
                Map<String, Object> typed = new LinkedHashMap<>();
                typed.put("typeString", entry.getKey());
                typed.putAll(entity);
                all(entry.getKey()).add(typed);
            }
        }
        for (List<Map<String, Object>> list : entities.values())
            for (Map<String, Object> entity : list)
                for (Map.Entry<String, Object> field : entity.entrySet())
                    field.setValue(seedValue(field.getValue()));
        for (List<Map<String, Object>> list : new ArrayList<>(entities.values()))
            for (Map<String, Object> entity : list)
                linkInverses(entity);
    }

    @SuppressWarnings("unchecked")
    private Object seedValue(Object value) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<Object>) value)
                list.add(seedValue(element));
            return list;
        }
        if (value instanceof String) {
            Matcher ref = REF.matcher((String) value);
            if (ref.matches()) {
                Map<String, Object> target = find(ref.group(1), Integer.parseInt(ref.group(2)));
                if (target == null)
                    throw new IllegalStateException("Seed refers to missing " + value);
                return target;
            }
            Matcher days = DAYS.matcher((String) value);
            if (days.matches())
                return new Date(System.currentTimeMillis() + Long.parseLong(days.group(1)) * 86400000L);
        }
        return value;
    }

    /**
     * Adds the entity to the list of each parent it points at (see INVERSES), and gives it the
     * lists it is a parent by, empty when it has no children yet, as the backend sends them.
     */
    @SuppressWarnings("unchecked")
    void linkInverses(Map<String, Object> entity) {
        for (String[] inverse : INVERSES) {
            if (inverse[2].equals(entity.get("typeString")))
                entity.computeIfAbsent(inverse[3], k -> new ArrayList<>());
            Object parent = entity.get(inverse[1]);
            if (inverse[0].equals(entity.get("typeString")) && parent instanceof Map) {
                List<Object> children = (List<Object>) ((Map<String, Object>) parent)
                        .computeIfAbsent(inverse[3], k -> new ArrayList<>());
                if (!children.contains(entity))
                    children.add(entity);
            }
        }
    }

    List<Map<String, Object>> all(String type) {
        return entities.computeIfAbsent(type, k -> new ArrayList<>());
    }

    Map<String, Object> find(String type, Object id) {
        for (Map<String, Object> entity : all(type))
            if (String.valueOf(entity.get("id")).equals(String.valueOf(id)))
                return entity;
        return null;
    }

    /** Stores a new entity of that type under the next free id, linking its reverse sides. */
    Map<String, Object> add(String type, Map<String, Object> entity) {
        int id = 0;
        for (Map<String, Object> existing : all(type))
            id = Math.max(id, ((Number) existing.get("id")).intValue());
        entity.put("typeString", type);
        entity.put("id", id + 1);
        all(type).add(entity);
        linkInverses(entity);
        return entity;
    }

    /** The stored entity of that type that a map the client sent names by its id; null for none. */
    Map<String, Object> stored(String type, Object sent) {
        return sent instanceof Map ? find(type, ((Map<?, ?>) sent).get("id")) : null;
    }

    /** Every type with a controller name as RepositoryUtils builds it. */
    String typeOfController(String controller) {
        for (String type : entities.keySet()) {
            String name = type.toLowerCase();
            name = type.equals("StockStatus") ? name + "es"
                    : type.equals("ItemObject") || type.equals("StockLocationInfo") ? name : name + "s";
            if (name.equals(controller))
                return type;
        }
        return null;
    }
}

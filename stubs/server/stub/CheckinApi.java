/*
 * Part of the stand-in for the app's backend (see StubServer): check-in of checked-out stock, its
 * warnings, the open checkouts that fit a packaging, and the stock search the app uses.
 */
package stub;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.StubServer.first;
import static stub.StubServer.list;
import static stub.StubServer.map;
import static stub.StubServer.num;

final class CheckinApi {

    private final Store store;

    CheckinApi(StubServer server) {
        store = server.store;
        server.route("GET", "checkout/*", r -> StubServer.Response.json(store.find("Checkout", r.param(0))));
        server.route("PUT", "stocklocationinfo", this::saveLocation);
        server.route("GET", "stock/search", this::search);
        server.route("GET", "checkin/checkinwarnings/*", this::warnings);
        server.route("POST", "checkin/*", this::checkin);
        server.route("GET", "checkout/collect/*", this::collect);
    }

    private StubServer.Response saveLocation(StubServer.Request r) throws Exception {
        Map<String, Object> sent = map(r.json());
        Map<String, Object> sli = store.find("StockLocationInfo", sent.get("id"));
        sli.put("location", store.stored("Location", sent.get("location")));
        return StubServer.Response.json(sli);
    }

    /**
     * Stocks matching every parameter but epconstantskey (each value of a repeated one): a dotted,
     * case-blind path through the stock's fields (lists searched through) that reaches that value,
     * or an entity with that id.
     */
    private StubServer.Response search(StubServer.Request r) throws Exception {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> stock : store.all("Stock")) {
            boolean matches = true;
            for (String key : r.query.keySet())
                if (!key.equals("epconstantskey"))
                    for (String value : r.values(key))
                        matches &= reaches(stock, key.split("\\."), 0, value);
            if (matches)
                found.add(stock);
        }
        return StubServer.Response.json(found);
    }

    private static boolean reaches(Object node, String[] path, int depth, String value) {
        if (node instanceof List) {
            for (Object element : (List<?>) node)
                if (reaches(element, path, depth, value))
                    return true;
            return false;
        }
        if (depth == path.length)
            return String.valueOf(node instanceof Map ? map(node).get("id") : node).equalsIgnoreCase(value);
        if (!(node instanceof Map))
            return false;
        for (Map.Entry<String, Object> field : map(node).entrySet())
            if (field.getKey().equalsIgnoreCase(path[depth]))
                return reaches(field.getValue(), path, depth + 1, value);
        // An absent flag reads as false, as in the client.
        return depth == path.length - 1 && "false".equals(value);
    }

    /** A selected checkout past its expected return date is late; a deselected one stays out. */
    private StubServer.Response warnings(StubServer.Request r) throws Exception {
        List<Object> selected = new ArrayList<>();
        for (String id : r.values("selectedId")) {
            Date expected = Json.date(store.find("Checkout", id).get("expectedReturnDate"));
            selected.add(expected != null && expected.before(new Date()) ? List.of("ReturnedLate") : List.of());
        }
        List<Object> deselected = new ArrayList<>();
        for (String id : r.values("deselectedId"))
            deselected.add(List.of(map(store.find("Checkout", id).get("stock")).get("lotNumber") + " [StaysCheckedOut]"));
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("typeString", "CheckinWarningsDTO");
        dto.put("selectedCheckoutWarnings", selected);
        dto.put("deselectedCheckoutWarnings", deselected);
        return StubServer.Response.json(dto);
    }

    /** Checks in every checkout of the sent tree that carries a new SLICheckout. */
    private StubServer.Response checkin(StubServer.Request r) throws Exception {
        Map<String, Object> sent = map(r.json());
        checkin(sent);
        return StubServer.Response.json(store.find("Checkout", sent.get("id")));
    }

    private void checkin(Map<String, Object> sent) throws Exception {
        Map<String, Object> checkout = store.find("Checkout", sent.get("id"));
        for (Object sliCheckout : list(sent, "sliCheckouts"))
            if (Boolean.TRUE.equals(map(sliCheckout).get("isnew")))
                putBack(checkout, sent, map(sliCheckout));
        for (Object child : list(sent, "children"))
            checkin(map(child));
    }

    private void putBack(Map<String, Object> checkout, Map<String, Object> sent, Map<String, Object> sliCheckout)
            throws Exception {
        double quantity = num(sliCheckout.get("quantity"));
        if (!Boolean.TRUE.equals(checkout.get("activeCheckout"))
                || num(checkout.get("checkinQuantity")) + quantity > num(checkout.get("quantity")))
            throw new StubServer.BadRequest("Invalid", "More is checked in than was checked out.");
        Map<String, Object> stock = map(checkout.get("stock"));
        Map<String, Object> target = target(stock, map(sliCheckout.get("stockLocationInfo")));
        target.put("quantity", num(target.get("quantity")) + quantity);

        Map<String, Object> record = new LinkedHashMap<>();
        record.put("stockLocationInfo", target);
        record.put("quantity", quantity);
        record.put("isCheckout", false);
        record.put("checkout", checkout);
        list(checkout, "sliCheckouts").add(store.add("SLICheckout", record));

        checkout.put("checkinQuantity", num(checkout.get("checkinQuantity")) + quantity);
        Date checkedIn = Json.date(sent.get("dateCheckedIn"));
        checkout.put("dateCheckedIn", checkedIn == null ? new Date() : checkedIn);
        checkout.put("checkInEmployee", store.stored("Employee", sent.get("checkInEmployee")));
        checkout.put("checkinLocation", store.stored("Location", sent.get("checkinLocation")));
        checkout.put("statusIn", store.stored("StockStatus", sent.get("statusIn")));
        if (checkout.get("statusIn") != null)
            stock.put("stockStatus", checkout.get("statusIn"));
        // The rest of a partial bulk return stays checked out.
        if (num(checkout.get("checkinQuantity")) >= num(checkout.get("quantity"))) {
            checkout.put("activeCheckout", false);
            boolean stillOut = false;
            for (Object other : list(stock, "checkouts"))
                stillOut |= Boolean.TRUE.equals(map(other).get("activeCheckout"));
            if (!stillOut)
                stock.put("status", "CheckedOutAndInMaintenance".equals(stock.get("status")) ? "InMaintenance" : "Unknown");
        }
    }

    /**
     * The SLI a check-in goes to: the existing one it names, else a new one at the location it
     * names, or for a dummy a new content SLI inside its packaging.
     */
    private Map<String, Object> target(Map<String, Object> stock, Map<String, Object> sent) {
        Map<String, Object> existing = store.find("StockLocationInfo", sent.get("id"));
        if (existing != null)
            return existing;
        Map<String, Object> sli = new LinkedHashMap<>();
        sli.put("stock", stock);
        sli.put("quantity", 0.0);
        sli.put("isParent", false);
        Map<String, Object> packaging = store.find("StockLocationInfo", sent.get("parent") == null ? null
                : map(sent.get("parent")).get("id"));
        if (Boolean.TRUE.equals(sent.get("dummy")) && packaging != null) {
            sli.put("parent", packaging);
            sli.put("location", packaging.get("location"));
            packaging.put("isParent", true);
        } else {
            sli.put("location", store.stored("Location", sent.get("location")));
        }
        return store.add("StockLocationInfo", sli);
    }

    /**
     * The open checkouts whose stock's item is a content template of the packaging's item (only
     * those of the check-in employee, when given).
     */
    private StubServer.Response collect(StubServer.Request r) throws Exception {
        Map<String, Object> packaging = store.find("Stock", r.param(0));
        List<Object> templates = new ArrayList<>();
        for (Object template : list(map(packaging.get("itemObject")), "children"))
            templates.add(map(template).get("child"));
        // A packaging holds one content record, so only one stock is offered: the one it holds,
        // else that of the first open checkout found.
        Object content = null;
        for (Object sli : list(packaging, "stockLocationInfoList"))
            for (Object child : list(map(sli), "children"))
                content = map(child).get("stock");
        List<Object> checkouts = new ArrayList<>();
        for (Map<String, Object> checkout : store.all("Checkout"))
            if (Boolean.TRUE.equals(checkout.get("activeCheckout"))
                    && templates.contains(map(checkout.get("stock")).get("itemObject"))
                    && (content == null || content == checkout.get("stock"))
                    && (r.query.get("checkinemployee") == null || String.valueOf(
                    map(checkout.get("employee")).get("id")).equals(r.query.get("checkinemployee")))) {
                checkouts.add(checkout);
                content = checkout.get("stock");
            }
        return StubServer.Response.json(checkouts);
    }
}

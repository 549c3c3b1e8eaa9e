/*
 * Part of the stand-in for the app's backend (see StubServer): sending stock to maintenance,
 * returning it, inspections (out and back in one go) and maintenance photos.
 */
package stub;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.StubServer.list;
import static stub.StubServer.map;

final class MaintenanceApi {

    private final Store store;

    MaintenanceApi(StubServer server) {
        store = server.store;
        server.route("GET", "maintenanceconditiondescriptions/search",
                r -> StubServer.Response.json(store.all("MaintenanceConditionDescription")));
        server.route("GET", "maintenances/validateselection", this::validate);
        server.route("POST", "maintenances/list", r -> register(r, false));
        server.route("POST", "maintenances/inout", r -> register(r, true));
        server.route("GET", "maintenances/last/*", this::last);
        server.route("PUT", "maintenances/return", this::giveBack);
        server.route("POST", "maintenances/*/images", this::addImage);
    }

    /** "true" when every stock has a current value for every chosen condition description. */
    private StubServer.Response validate(StubServer.Request r) {
        boolean valid = true;
        for (String stockId : r.values("stockIds"))
            for (String conditionId : r.values("conditionIds")) {
                boolean has = false;
                for (Object value : list(store.find("Stock", stockId), "currentStockParameterValues"))
                    has |= conditionId.equals(String.valueOf(map(map(map(value).get("maintenanceCondition"))
                            .get("maintenanceConditionDescription")).get("id")));
                valid &= has;
            }
        return StubServer.Response.text(String.valueOf(valid));
    }

    /**
     * Opens a maintenance for each one sent, with its details, and puts the stock in maintenance;
     * an inspection also closes it again at once.
     */
    @SuppressWarnings("unchecked")
    private StubServer.Response register(StubServer.Request r, boolean inspection) throws Exception {
        List<Object> registered = new ArrayList<>();
        for (Object item : (List<Object>) r.json()) {
            Map<String, Object> sent = map(item);
            Map<String, Object> stock = store.stored("Stock", sent.get("stock"));
            Map<String, Object> maintenance = new LinkedHashMap<>();
            maintenance.put("stock", stock);
            maintenance.put("isRepair", sent.get("isRepair"));
            Date in = Json.date(sent.get("dateInMaintenance"));
            maintenance.put("dateInMaintenance", in == null ? new Date() : in);
            maintenance.put("dateExpectedBackFromMaintenance", Json.date(sent.get("dateExpectedBackFromMaintenance")));
            maintenance.put("remarks", sent.get("remarks"));
            maintenance.put("supplier", store.stored("Supplier", sent.get("supplier")));
            maintenance.put("employee", store.stored("Employee", sent.get("employee")));
            maintenance.put("statusOut", store.stored("StockStatus", sent.get("statusOut")));
            maintenance.put("maintenanceDetails", new ArrayList<>());
            store.add("Maintenance", maintenance);
            for (Object detail : list(sent, "maintenanceDetails")) {
                Map<String, Object> stored = new LinkedHashMap<>();
                stored.put("value", map(detail).get("value"));
                stored.put("maintenanceCondition", store.stored("MaintenanceCondition", map(detail).get("maintenanceCondition")));
                stored.put("maintenance", maintenance);
                list(maintenance, "maintenanceDetails").add(store.add("MaintenanceDetail", stored));
            }
            stock.put("status", "CheckedOut".equals(stock.get("status")) ? "CheckedOutAndInMaintenance" : "InMaintenance");
            stock.put("lastMaintenance", maintenance);
            if (maintenance.get("statusOut") != null)
                stock.put("stockStatus", maintenance.get("statusOut"));
            if (inspection)
                close(maintenance, sent);
            registered.add(maintenance);
        }
        return StubServer.Response.json(registered);
    }

    /** The open maintenance of the stock with that lot or serial number. */
    private StubServer.Response last(StubServer.Request r) throws Exception {
        String code = r.param(0);
        for (Map<String, Object> maintenance : store.all("Maintenance")) {
            Map<String, Object> stock = map(maintenance.get("stock"));
            if ((code.equals(stock.get("lotNumber")) || code.equals(stock.get("serialNumber")))
                    && maintenance.get("dateBackFromMaintenance") == null)
                return StubServer.Response.json(maintenance);
        }
        throw new StubServer.BadRequest("NoOpenMaintenance", "No open maintenance for " + code + ".");
    }

    @SuppressWarnings("unchecked")
    private StubServer.Response giveBack(StubServer.Request r) throws Exception {
        List<Object> returned = new ArrayList<>();
        for (Object item : (List<Object>) r.json()) {
            Map<String, Object> maintenance = store.stored("Maintenance", item);
            if (maintenance == null || maintenance.get("dateBackFromMaintenance") != null)
                throw new StubServer.BadRequest("NoOpenMaintenance", "That maintenance is not open.");
            close(maintenance, map(item));
            returned.add(maintenance);
        }
        return StubServer.Response.json(returned);
    }

    /**
     * Back from maintenance: date, cost, invoice, remarks and status in; each maintained
     * condition starts counting again from the stock's current value.
     */
    private void close(Map<String, Object> maintenance, Map<String, Object> sent) {
        Date back = Json.date(sent.get("dateBackFromMaintenance"));
        maintenance.put("dateBackFromMaintenance", back == null ? new Date() : back);
        maintenance.put("cost", sent.get("cost"));
        maintenance.put("invoiceNbr", sent.get("invoiceNbr"));
        if (sent.get("remarks") != null)
            maintenance.put("remarks", sent.get("remarks"));
        maintenance.put("statusIn", store.stored("StockStatus", sent.get("statusIn")));
        Map<String, Object> stock = map(maintenance.get("stock"));
        stock.put("status", "CheckedOutAndInMaintenance".equals(stock.get("status")) ? "CheckedOut" : "Unknown");
        if (maintenance.get("statusIn") != null)
            stock.put("stockStatus", maintenance.get("statusIn"));
        for (Object detail : list(maintenance, "maintenanceDetails"))
            for (Object value : list(stock, "currentStockParameterValues"))
                if (map(value).get("maintenanceCondition") == map(detail).get("maintenanceCondition"))
                    map(value).put("lastMaintenanceValue", map(value).get("value"));
    }

    private StubServer.Response addImage(StubServer.Request r) throws Exception {
        Map<String, Object> maintenance = store.find("Maintenance", r.param(0));
        if (maintenance == null)
            throw new StubServer.BadRequest("Invalid", "Unknown maintenance.");
        Map<String, Object> sent = map(r.json());
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("name", sent.get("name"));
        image.put("maintenance", maintenance);
        image.put("_image", sent.get("image"));
        return StubServer.Response.json(store.add("ImageClass", image));
    }
}

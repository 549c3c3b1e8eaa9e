/*
 * Part of the stand-in for the app's backend (see StubServer): stock consultation, the images and
 * documents of stock, items and maintenances, and the stock status change.
 */
package stub;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static stub.StubServer.list;
import static stub.StubServer.map;
import static stub.StubServer.num;

final class ConsultationApi {

    private final Store store;

    ConsultationApi(StubServer server) {
        store = server.store;
        server.route("GET", "stock/consultation/*", r -> StubServer.Response.json(consult(r.param(0))));
        for (String owner : new String[]{"stock", "itemobject", "maintenances"}) {
            server.route("GET", owner + "/images/*", r -> file("ImageClass", r.param(0), "image"));
            server.route("GET", owner + "/documents/*", r -> file("DocumentClass", r.param(0), "document"));
        }
        server.route("PUT", "stock/status", this::changeStatus);
    }

    /** The stock with that lot or serial number, its maintenance flags worked out now. */
    private Map<String, Object> consult(String code) {
        for (Map<String, Object> stock : store.all("Stock"))
            if (code.equals(stock.get("lotNumber")) || code.equals(stock.get("serialNumber"))) {
                stock.put("maintenanceDueBackend", passed(stock, false));
                stock.put("maintenanceWarningExceeded", passed(stock, true));
                return stock;
            }
        return null;
    }

    /**
     * Whether a maintenance condition of the stock passed its maintenance point (or its warning
     * point): the date came, or the value reached the last maintenance value plus the interval.
     */
    static boolean passed(Map<String, Object> stock, boolean warning) {
        for (Object value : list(stock, "currentStockParameterValues")) {
            Map<String, Object> condition = map(map(value).get("maintenanceCondition"));
            if ("DATE".equals(map(condition.get("unitOfMeasure")).get("unitOfMeasureType"))) {
                Date date = Json.date(condition.get(warning ? "maintenanceWarningDate" : "maintenanceDate"));
                if (date != null && !date.after(new Date()))
                    return true;
            } else {
                double current = num(map(value).get("value"));
                double limit = num(map(value).get("lastMaintenanceValue"))
                        + num(condition.get(warning ? "quantityForWarning" : "quantityForMaintenance"));
                if (warning ? current > limit : current >= limit)
                    return true;
            }
        }
        return false;
    }

    /** The whole file: the entity with its content, which lists leave out. */
    private StubServer.Response file(String type, String id, String content) throws Exception {
        Map<String, Object> entity = store.find(type, id);
        if (entity == null)
            return StubServer.Response.status(404);
        Map<String, Object> whole = new LinkedHashMap<>(entity);
        whole.put(content, entity.get("_" + content));
        return StubServer.Response.json(whole);
    }

    private StubServer.Response changeStatus(StubServer.Request r) throws Exception {
        Map<String, Object> stock = store.find("Stock", r.query.get("stock"));
        Map<String, Object> status = store.find("StockStatus", r.query.get("status"));
        if (stock == null || status == null)
            throw new StubServer.BadRequest("Invalid", "Unknown stock or status.");
        stock.put("stockStatus", status);
        return StubServer.Response.status(204);
    }
}

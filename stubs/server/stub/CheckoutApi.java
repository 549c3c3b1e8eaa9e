/*
 * Part of the stand-in for the app's backend (see StubServer): stock lookup, check-out with its
 * warnings, forms (answer sets) and custom field values.
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.StubServer.first;
import static stub.StubServer.list;
import static stub.StubServer.map;
import static stub.StubServer.num;

final class CheckoutApi {

    private static final String[] ANSWER_KEYS = {"stringAnswer", "booleanAnswer", "decimalAnswer", "objectAnswerId"};
    private static final String[] VALUE_KEYS = {"stringValue", "numericValue", "boolValue"};

    private final Store store;

    CheckoutApi(StubServer server) {
        store = server.store;
        server.route("GET", "stock/*", r -> StubServer.Response.json(store.find("Stock", r.param(0))));
        server.route("GET", "stock/*/stocklocationinfo", this::stockLocationInfo);
        server.route("GET", "checkout/checkoutwarnings", this::warnings);
        server.route("POST", "checkout", this::checkout);
        server.route("GET", "answerset/prepare", this::prepareAnswerSets);
        server.route("PUT", "answerset", this::saveAnswerSet);
        server.route("GET", "customlists/*/customlistoptions",
                r -> StubServer.Response.json(list(store.find("CustomList", r.param(0)), "customListOptions")));
        server.route("GET", "stock/*/customfieldvalues", this::customFieldValues);
        server.route("PUT", "customfieldvalues/update", this::saveCustomFieldValues);
    }

    /** The stock's SLIs that hold something (only those outside a packaging when asked). */
    private StubServer.Response stockLocationInfo(StubServer.Request r) throws Exception {
        List<Object> slis = new ArrayList<>();
        for (Object sli : list(store.find("Stock", r.param(0)), "stockLocationInfoList"))
            if (num(map(sli).get("quantity")) > 0
                    && (!"true".equals(r.query.get("onlyparentnull")) || map(sli).get("parent") == null))
                slis.add(sli);
        return StubServer.Response.json(slis);
    }

    private StubServer.Response warnings(StubServer.Request r) throws Exception {
        Map<String, Object> sli = store.find("StockLocationInfo", r.query.get("sliId"));
        Date from = Json.date(r.query.get("checkoutDate"));
        Date until = r.query.containsKey("returnData") ? Json.date(r.query.get("returnData")) : from;
        List<String> maintenance = new ArrayList<>();
        if (ConsultationApi.passed(map(sli.get("stock")), false))
            maintenance.add("MaintenanceDue");
        List<String> reservations = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy");
        for (Map<String, Object> detail : store.all("ReservationDetail")) {
            Map<String, Object> reservation = map(detail.get("reservation"));
            Date start = Json.date(reservation.get("startDate"));
            Date end = Json.date(reservation.get("endDate"));
            if (detail.get("stockLocationInfo") == sli && !start.after(until) && !end.before(from)
                    && !String.valueOf(reservation.get("id")).equals(r.query.get("reservationId")))
                reservations.add("[ReservedBy] " + reservation.get("reservedBy") + " [From] " + format.format(start)
                        + " [Until] " + format.format(end) + "[nl]");
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("typeString", "CheckoutWarningsDTO");
        dto.put("maintenanceWarnings", maintenance);
        dto.put("reservationWarnings", reservations);
        dto.put("specificWarnings", new ArrayList<>());
        return StubServer.Response.json(dto);
    }

    /**
     * Checks out the quantity from the SLI. For a packaging, packagingIncluded=true takes the
     * packaging with all its content (a child checkout each); false takes the quantity out of the
     * content and leaves the packaging.
     */
    private StubServer.Response checkout(StubServer.Request r) throws Exception {
        Map<String, String> q = r.query;
        if (q.get("employeeId") == null)
            throw new StubServer.BadRequest("EmployeeRequired", "An employee is required.");
        Map<String, Object> sli = store.find("StockLocationInfo", q.get("stockLocationInfoId"));
        double quantity = num(q.get("quantity"));
        Map<String, Object> checkout;
        if ("false".equals(q.get("packagingIncluded"))) {
            checkout = checkOut(map(first(list(sli, "children"))), quantity, q);
        } else {
            checkout = checkOut(sli, quantity, q);
            if ("true".equals(q.get("packagingIncluded")))
                for (Object content : list(sli, "children")) {
                    Map<String, Object> child = checkOut(map(content), num(map(content).get("quantity")), q);
                    child.put("parent", checkout);
                    list(checkout, "children").add(child);
                }
        }
        return StubServer.Response.json(checkout);
    }

    private Map<String, Object> checkOut(Map<String, Object> sli, double quantity, Map<String, String> q) throws Exception {
        if (quantity <= 0 || quantity > num(sli.get("quantity")))
            throw new StubServer.BadRequest("QuantityNotAvailable", "Not that much is available.");
        Map<String, Object> stock = map(sli.get("stock"));
        Map<String, Object> checkout = new LinkedHashMap<>();
        checkout.put("stock", stock);
        checkout.put("employee", store.find("Employee", q.get("employeeId")));
        checkout.put("customer", store.find("Customer", q.get("customerId")));
        checkout.put("project", store.find("Project", q.get("projectId")));
        checkout.put("useLocation", store.find("Location", q.get("useLocationId")));
        checkout.put("checkoutLocation", store.find("Location", q.get("checkoutLocationId")));
        checkout.put("statusOut", store.find("StockStatus", q.get("statusoutId")));
        checkout.put("dateCheckedOut", q.containsKey("checkoutdate") ? Json.date(q.get("checkoutdate")) : new Date());
        checkout.put("expectedReturnDate", q.containsKey("expectedReturnDate") ? Json.date(q.get("expectedReturnDate")) : null);
        checkout.put("quantity", quantity);
        checkout.put("fixedCost", num(q.get("fixedCost")));
        checkout.put("costPerDay", num(q.get("costPerDay")));
        checkout.put("sellingPricePerUnit", num(q.get("sellingPricePerUnit")));
        checkout.put("activeCheckout", true);
        checkout.put("children", new ArrayList<>());
        store.add("Checkout", checkout);

        Map<String, Object> sliCheckout = new LinkedHashMap<>();
        sliCheckout.put("stockLocationInfo", sli);
        sliCheckout.put("quantity", quantity);
        sliCheckout.put("isCheckout", true);
        sliCheckout.put("checkout", checkout);
        store.add("SLICheckout", sliCheckout);
        list(checkout, "sliCheckouts").add(sliCheckout);

        sli.put("quantity", num(sli.get("quantity")) - quantity);
        stock.put("status", "InMaintenance".equals(stock.get("status")) ? "CheckedOutAndInMaintenance" : "CheckedOut");
        stock.put("lastCheckout", checkout);
        if (checkout.get("statusOut") != null)
            stock.put("stockStatus", checkout.get("statusOut"));
        return checkout;
    }

    /**
     * One answer set per form shown at the event for the item of each checkout (or maintenance)
     * id, with an empty answer for each question of the form's latest question set.
     */
    private StubServer.Response prepareAnswerSets(StubServer.Request r) throws Exception {
        String event = r.query.get("event");
        boolean maintenance = event.startsWith("Maintenance") || event.startsWith("Repair");
        List<Object> answerSets = new ArrayList<>();
        for (String id : r.values("ids")) {
            Map<String, Object> owner = store.find(maintenance ? "Maintenance" : "Checkout", id);
            Map<String, Object> stock = map(owner.get("stock"));
            Map<String, Object> item = map(stock.get("itemObject"));
            for (Map<String, Object> form : store.all("Form"))
                for (Object displayEvent : list(form, "displayEvents"))
                    if (event.equals(map(displayEvent).get("displayEvent")) && list(form, "_itemObjects").contains(item)) {
                        List<Object> questionSets = list(form, "questionSets");
                        Map<String, Object> questionSet = map(questionSets.get(questionSets.size() - 1));
                        Map<String, Object> answerSet = new LinkedHashMap<>();
                        answerSet.put("questionSet", questionSet);
                        answerSet.put("itemObject", item);
                        answerSet.put("lotNumber", stock.get("lotNumber"));
                        answerSet.put(maintenance ? "maintenance" : "checkout", owner);
                        answerSet.put("displayEvent", displayEvent);
                        answerSet.put("creationDate", new Date());
                        answerSet.put("answerSetStatus", "Created");
                        for (Object question : list(questionSet, "questions")) {
                            Map<String, Object> answer = new LinkedHashMap<>();
                            answer.put("question", question);
                            answer.put("answerSet", answerSet);
                            list(answerSet, "answers").add(store.add("Answer", answer));
                        }
                        answerSet.put("numberOfOpenQuestions", list(answerSet, "answers").size());
                        answerSets.add(store.add("AnswerSet", answerSet));
                    }
        }
        return StubServer.Response.json(answerSets);
    }

    private StubServer.Response saveAnswerSet(StubServer.Request r) throws Exception {
        Map<String, Object> sent = map(r.json());
        Map<String, Object> answerSet = store.find("AnswerSet", sent.get("id"));
        for (Object answer : list(sent, "answers")) {
            Map<String, Object> stored = store.find("Answer", map(answer).get("id"));
            for (String key : ANSWER_KEYS)
                stored.put(key, map(answer).get(key));
            stored.put("dateTimeAnswer", Json.date(map(answer).get("dateTimeAnswer")));
            stored.put("dateAnswered", new Date());
        }
        answerSet.put("completionDate", new Date());
        answerSet.put("answerSetStatus", "Complete");
        answerSet.put("numberOfOpenQuestions", 0);
        return StubServer.Response.json(answerSet);
    }

    /** The stock's values of the custom fields shown at check-out (or check-in, when asked). */
    private StubServer.Response customFieldValues(StubServer.Request r) throws Exception {
        String flag = "true".equals(r.query.get("showwhencheckingin")) ? "showWhenCheckingIn" : "showWhenCheckingOut";
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> value : store.all("CustomFieldValue"))
            if (String.valueOf(map(value.get("stock")).get("id")).equals(r.param(0))
                    && Boolean.TRUE.equals(map(value.get("customField")).get(flag)))
                values.add(value);
        return StubServer.Response.json(values);
    }

    @SuppressWarnings("unchecked")
    private StubServer.Response saveCustomFieldValues(StubServer.Request r) throws Exception {
        List<Object> saved = new ArrayList<>();
        for (Object value : (List<Object>) r.json()) {
            Map<String, Object> stored = store.find("CustomFieldValue", map(value).get("id"));
            for (String key : VALUE_KEYS)
                stored.put(key, map(value).get(key));
            stored.put("dateTimeValue", Json.date(map(value).get("dateTimeValue")));
            saved.add(stored);
        }
        return StubServer.Response.json(saved);
    }
}

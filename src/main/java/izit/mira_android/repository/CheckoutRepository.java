/*
 * Covers the checkout requests: warnings for a planned checkout, registering it, loading one by
 * id, and collecting the checkouts tied to a packaging. For warnings and registration, every value
 * comes from the public fields of a CheckoutDetail and is encoded as a query parameter. Optional
 * fields go through addParameterNotNull, while the fields always expected are added with
 * addParameter.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;
import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.CheckoutDetail;
import be.dorvalix.mira.android.model.Employee;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.dto.CheckoutWarningsDTO;

import java.util.List;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonGet;
import static be.dorvalix.mira.android.repository.GenericRepository.jsonGetList;
import static be.dorvalix.mira.android.repository.GenericRepository.jsonPost;

public class CheckoutRepository {
    /**
     * The location info id, quantity and checkout date are always added. The expected return date
     * and reservation id use the NotNull variant, the one this class uses for optional fields.
     */
    public static void getCheckoutWarnings(Context context, CheckoutDetail checkoutDetail, AsyncResponse<CheckoutWarningsDTO> delegate){
        final UrlBuilder builder = new UrlBuilder()
            .addPath("checkout")
            .addPath("checkoutwarnings")
            .addParameter("sliId", checkoutDetail.stockLocationInfoId)
            .addParameter("quantity", checkoutDetail.checkoutQuantity)
            .addParameter("checkoutDate", checkoutDetail.dateCheckedOut)
            .addParameterNotNull("returnData", checkoutDetail.expectedReturnDate)
            .addParameterNotNull("reservationId", checkoutDetail.reservationId);
        jsonGet(new HttpTaskFactory(context), delegate, builder.build());
    }

    /**
     * The parameter keys differ from those used for warnings, for example "stockLocationInfoId"
     * instead of "sliId" and "checkoutdate" instead of "checkoutDate". Each endpoint's keys must
     * be kept as they are. Costs and selling price always go through addParameter, while the ids,
     * dates, status and packaging flag use the NotNull variant.
     */
    public static void registerCheckout(Context context, CheckoutDetail checkoutDetail, AsyncResponse<Checkout> delegate){
        final UrlBuilder builder = new UrlBuilder()
            .addPath("checkout")
            .addParameter("stockLocationInfoId", checkoutDetail.stockLocationInfoId)
            .addParameter("quantity", checkoutDetail.checkoutQuantity)
            .addParameterNotNull("employeeId", checkoutDetail.employeeId)
            .addParameterNotNull("customerId", checkoutDetail.customerId)
            .addParameterNotNull("projectId", checkoutDetail.projectId)
            .addParameterNotNull("useLocationId", checkoutDetail.useLocationId)
            .addParameterNotNull("checkoutLocationId", checkoutDetail.checkoutLocationId)
            .addParameter("fixedCost", checkoutDetail.fixedCost)
            .addParameter("costPerDay", checkoutDetail.costPerDay)
            .addParameter("sellingPricePerUnit", checkoutDetail.sellingPrice)
            .addParameterNotNull("checkoutdate", checkoutDetail.dateCheckedOut)
            .addParameterNotNull("expectedReturnDate", checkoutDetail.expectedReturnDate)
            .addParameterNotNull("reservationId", checkoutDetail.reservationId)
            .addParameterNotNull("statusoutId", checkoutDetail.statusOutId)
            .addParameterNotNull("reservationTransitItemId", checkoutDetail.reservationTransitItemId)
            .addParameterNotNull("packagingIncluded", checkoutDetail.packagingIncluded);
        // The body is null because every value has already been placed in the query string.
        jsonPost(new HttpTaskFactory(context), delegate, builder.build(), null);
    }

    /**
     * Loads one checkout by appending its numeric id to the "checkout" path.
     */
    public static void getById(Context context, int checkoutId, AsyncResponse<Checkout> delegate){
        final UrlBuilder builder = new UrlBuilder()
            .addPath("checkout")
            .addPath(checkoutId);
        jsonGet(new HttpTaskFactory(context), delegate, builder.build());
    }

    public static void collectCheckouts(Context context, Stock packaging, Employee employee, AsyncResponse<List<Checkout>> delegate)
    {
        final UrlBuilder builder = new UrlBuilder()
            .addPath("checkout")
            .addPath("collect")
            .addPath(packaging.getId());
        // The employee is optional; with null, no "checkinemployee" parameter is added and only
        // the packaging id in the path narrows the request.
        if (employee != null)
            builder.addParameter("checkinemployee", employee.getId());
        jsonGetList(new HttpTaskFactory(context), delegate, builder.build());
    }
}

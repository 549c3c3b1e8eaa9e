/*
 * Covers the check-in endpoints: one asks the server for warnings about a pending check-in, the
 * other registers it. Both build a URL from path segments and query parameters. They then pass it,
 * with a context-bound HttpTaskFactory, to a generic JSON helper that reports back through the
 * delegate.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;
import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.dto.CheckinWarningsDTO;

import java.util.List;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonGet;
import static be.dorvalix.mira.android.repository.GenericRepository.jsonPost;

public class CheckinRepository {
    public static void getCheckinWarnings(Context context, Checkout checkout, List<Checkout> selectedByUser, List<Checkout> deselectedByUser, AsyncResponse<CheckinWarningsDTO> delegate){
        final UrlBuilder builder = new UrlBuilder()
            .addPath("checkin")
            .addPath("checkinwarnings")
            .addPath(checkout.getId());
        // The user's manual choices travel as repeated "selectedId" and "deselectedId" parameters,
        // one per checkout. Empty lists add none.
        for (Checkout co : selectedByUser)
            builder.addParameter("selectedId", co.getId());
        for (Checkout co : deselectedByUser)
            builder.addParameter("deselectedId", co.getId());
        jsonGet(new HttpTaskFactory(context), delegate, builder.build());
    }

    public static void registerCheckin(Context context, Checkout checkout, Stock stock, AsyncResponse<Checkout> delegate){
        final UrlBuilder builder = new UrlBuilder()
            .addPath("checkin")
            .addPath(stock.getId());
        // The stock id goes in the path and the checkout itself is sent as the POST body.
        jsonPost(new HttpTaskFactory(context), delegate, builder.build(), checkout);
    }
}

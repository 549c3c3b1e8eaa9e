/*
 * Loads the options of one custom list by its id, with the epconstantskey passed as a query
 * parameter. The option list goes to the delegate.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;
import be.dorvalix.mira.android.model.CustomListOption;

import java.util.List;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonGetList;

public class CustomListsRepository {
    public static void getCustomListOptions(Context context, int id, String epConstantsKey, AsyncResponse<List<CustomListOption>> delegate)
    {
        // The list id sits between the two fixed segments, so id 7 gives the segments customlists,
        // 7, customlistoptions in that order.
        final UrlBuilder builder = new UrlBuilder()
            .addPath("customlists")
            .addPath(id)
            .addPath("customlistoptions")
            .addParameter("epconstantskey", epConstantsKey);
        jsonGetList(new HttpTaskFactory(context), delegate, builder.build());
    }
}

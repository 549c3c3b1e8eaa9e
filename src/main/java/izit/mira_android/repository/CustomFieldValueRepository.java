/*
 * Sends a batch of custom field values to "customfieldvalues/update" as one PUT with the list as
 * the body. The server's returned list goes to the delegate.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;
import be.dorvalix.mira.android.model.CustomFieldValue;

import java.util.List;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonPutList;

public class CustomFieldValueRepository {
    public static void updateCustomFieldValues(Context context, List<CustomFieldValue> customFieldValues, AsyncResponse<List<CustomFieldValue>> delegate)
    {
        final UrlBuilder builder = new UrlBuilder()
            .addPath("customfieldvalues")
            .addPath("update");
        // The whole list goes in a single request rather than one call per value.
        jsonPutList(new HttpTaskFactory(context), delegate, builder.build(), customFieldValues);
    }
}

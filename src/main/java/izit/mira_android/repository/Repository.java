/*
 * Updates any model object with a PUT to the controller named after its runtime class, so a Stock
 * object goes to "stocks". The URL is the bare controller name, built without UrlBuilder.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonPut;

public class Repository {
    public static void Update(final Context context, final Object object, AsyncResponse<Object> delegate){
        jsonPut(new HttpTaskFactory(context),
            delegate,
            RepositoryUtils.getControllerName(object.getClass()),
            object);
    }
}

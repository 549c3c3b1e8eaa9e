/*
 * Adapts a Context to the generic repository's factory interface. Each create call builds a new
 * app-specific HttpTask from the stored context and the given delegate, and every repository here
 * makes a fresh factory per request.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.HttpTask;
import be.dorvalix.mira.android.repository.GenericRepository;

public class HttpTaskFactory implements GenericRepository.HttpTaskFactory{
    private Context context;
    public HttpTaskFactory(Context context){
        this.context = context;
    }
    @Override
    public HttpTask create(AsyncResponse delegate) throws Exception{
        return new izit.mira_android.connection.HttpTask(context, delegate);
    }
}

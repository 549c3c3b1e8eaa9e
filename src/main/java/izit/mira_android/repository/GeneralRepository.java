/*
 * Resolves a code through the "general/code" endpoint, with the code URL-encoded into the path and
 * the epconstantskey as a query parameter.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonGet;
import static izit.mira_android.Utils.urlEncode;

public class GeneralRepository {
    public static <T> void getByCode(Context context, String code, AsyncResponse<T> delegate, String epConstantsKey){
        // A null code finishes at once with success(null) and sends no request. Exceptions thrown
        // while encoding or starting the request go to delegate.exception instead of propagating.
        if (code != null)
            try{
                final UrlBuilder builder = new UrlBuilder()
                    .addPath("general")
                    .addPath("code")
                    .addPath(urlEncode(code))
                    .addParameter("epconstantskey", epConstantsKey);
                jsonGet(new HttpTaskFactory(context), delegate, builder.build());
            }catch(Exception e){
                delegate.exception(e);
            }
        else
            delegate.success(null);
    }
}

/*
 * Covers the stock lookups and changes: custom field values, location infos, a single stock, empty
 * packagings, consultation by description, and status changes. Each method builds a URL under
 * "stock" with path segments and query parameters. It then passes the URL, with a fresh
 * context-bound HttpTaskFactory, to a generic JSON helper whose result or error reaches the
 * delegate. Some requests fix their epconstantskey from Constants, while others take it from the
 * caller.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;
import be.dorvalix.mira.android.model.CustomFieldValue;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;
import be.dorvalix.mira.android.model.StockStatus;

import izit.mira_android.Constants;

import java.util.List;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonGet;
import static be.dorvalix.mira.android.repository.GenericRepository.jsonGetList;
import static be.dorvalix.mira.android.repository.GenericRepository.jsonPut;
import static izit.mira_android.Utils.urlEncode;

public class StockRepository {
    /**
     * The group column name is itself the query key, with true as its value, so a column "x" adds
     * x=true. The epconstantskey is always the constant for values that include item object
     * descriptions.
     */
    public static void getCustomFieldValues(Context context, int stockId, String customfieldGroupColumn, AsyncResponse<List<CustomFieldValue>> delegate){
        final UrlBuilder builder = new UrlBuilder()
                .addPath("stock")
                .addPath(stockId)
                .addPath("customfieldvalues")
                .addParameter(customfieldGroupColumn, true)
                .addParameter("epconstantskey", Constants.ExplicitProperties.Epcustomfieldvaluesstockwithitemobjectdescriptions);
        jsonGetList(new HttpTaskFactory(context), delegate, builder.build());
    }

    /**
     * Loads the location infos of one stock. The caller's onlyParentNull flag is passed as
     * "onlyparentnull", and the key chooses which properties are returned.
     */
    public static void getStockLocationInfoByStockId(final Context context,
                                                     final int stockId,
                                                     final String epConstantsKey,
                                                     final boolean onlyParentNull,
                                                     final AsyncResponse<List<StockLocationInfo>> delegate){
        final UrlBuilder builder = new UrlBuilder()
                .addPath("stock")
                .addPath(stockId)
                .addPath("stocklocationinfo")
                .addParameter("epconstantskey", epConstantsKey)
                .addParameter("onlyparentnull", onlyParentNull);
        jsonGetList(new HttpTaskFactory(context),
                    delegate,
                    builder.build());
    }

    /**
     * Loads one stock by id from the "stock" path, with the caller's epconstantskey.
     */
    public static void getStockById(final Context context, final int stockId, final String epConstantsKey, final AsyncResponse<Stock> delegate){
        final UrlBuilder builder = new UrlBuilder()
                .addPath("stock")
                .addPath(stockId)
                .addParameter("epconstantskey", epConstantsKey);
        jsonGet(new HttpTaskFactory(context), delegate, builder.build());
    }

    /**
     * Searches for stocks whose item object has the packaging's item object as a child and whose
     * location info is not a parent. packaging.getItemObject() must be non-null, because its id is
     * read before any request is made.
     */
    public static void getEmptyPackagingsForItemObject(Context context, Stock packaging, AsyncResponse<List<Stock>> delegate){
        final UrlBuilder builder = new UrlBuilder()
                .addPath("stock")
                .addPath("search")
                .addParameter("itemobject.children.child", packaging.getItemObject().getId())
                .addParameter("stocklocationinfolist.isparent", false)
                .addParameter("epconstantskey", Constants.ExplicitProperties.Epstockforcollectingemptypackages);
        jsonGetList(new HttpTaskFactory(context), delegate, builder.build());
    }

    public static void getStockForConsultation(final Context context,
                                               final String description,
                                               final AsyncResponse<Stock> delegate)
    {
        // Only a non-null description leads to a request. Exceptions from encoding it or starting
        // the request are passed to delegate.exception.
        if (description != null)
            try{
                final UrlBuilder builder = new UrlBuilder()
                        .addPath("stock")
                        .addPath("consultation")
                        .addPath(urlEncode(description));
                jsonGet(new HttpTaskFactory(context), delegate, builder.build());
            }catch(Exception e){
                delegate.exception(e);
            }
    }

    /**
     * Both the stock id and the new status id travel as query parameters, so the PUT body is null.
     */
    public static void changeStatus(Context context, Stock stock, StockStatus newStatus, AsyncResponse<Object> delegate){
        final UrlBuilder builder = new UrlBuilder()
                .addPath("stock")
                .addPath("status")
                .addParameter("stock", stock.getId())
                .addParameter("status", newStatus.getId());
        jsonPut(new HttpTaskFactory(context), delegate, builder.build(), null);
    }
}

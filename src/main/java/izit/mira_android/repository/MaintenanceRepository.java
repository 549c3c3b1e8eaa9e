/*
 * Covers the maintenance endpoints: checking whether a selection of stocks and conditions is
 * valid, looking up the last maintenance by description, the batch register, return and inspection
 * calls, and attaching an image. Ids travel as repeated query parameters, while lists and images
 * travel as request bodies. Every method hands its URL to a generic helper with a context-bound
 * HttpTaskFactory and gets its answer through the delegate.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;
import be.dorvalix.mira.android.model.ImageClass;
import be.dorvalix.mira.android.model.Maintenance;
import be.dorvalix.mira.android.model.MaintenanceConditionDescription;
import be.dorvalix.mira.android.model.Stock;

import java.util.List;

import static be.dorvalix.mira.android.repository.GenericRepository.getBoolean;
import static be.dorvalix.mira.android.repository.GenericRepository.jsonGet;
import static be.dorvalix.mira.android.repository.GenericRepository.jsonPost;
import static be.dorvalix.mira.android.repository.GenericRepository.jsonPostList;
import static be.dorvalix.mira.android.repository.GenericRepository.jsonPutList;
import static izit.mira_android.Utils.urlEncode;

public class MaintenanceRepository {
    /**
     * Every stock id and condition id is added under the repeated keys "stockIds" and
     * "conditionIds". The server's yes or no answer is read through getBoolean as a Boolean.
     */
    public static void validateMaintenanceConditions(Context context, List<Stock> stocks, List<MaintenanceConditionDescription> maintenanceConditionDescriptions, AsyncResponse<Boolean> delegate)
    {
        final UrlBuilder builder = new UrlBuilder()
            .addPath("maintenances")
            .addPath("validateselection");
        for (Stock stock : stocks)
            builder.addParameter("stockIds", stock.getId());
        for (MaintenanceConditionDescription mcd : maintenanceConditionDescriptions)
            builder.addParameter("conditionIds", mcd.getId());
        getBoolean(new HttpTaskFactory(context), delegate, builder.build());
    }

    public static void getLastMaintenance(Context context, String description, AsyncResponse<Maintenance> delegate){
        // Only a non-null description leads to a request. Exceptions from encoding the description
        // or starting the request are passed to delegate.exception.
        if (description != null)
            try{
                final UrlBuilder builder = new UrlBuilder()
                    .addPath("maintenances")
                    .addPath("last")
                    .addPath(urlEncode(description));
                jsonGet(new HttpTaskFactory(context), delegate, builder.build());
            }catch(Exception e){
                delegate.exception(e);
            }
    }

    /**
     * Creates several maintenances in one POST of the whole list to "maintenances/list".
     */
    public static void registerMaintenanceList(Context context, List<Maintenance> maintenanceList, AsyncResponse<List<Maintenance>> delegate){
        final UrlBuilder builder = new UrlBuilder()
            .addPath("maintenances")
            .addPath("list");
        jsonPostList(new HttpTaskFactory(context), delegate, builder.build(), maintenanceList);
    }

    /**
     * Returning uses PUT rather than POST, sending the same kind of list to "maintenances/return".
     */
    public static void returnMaintenanceList(Context context, List<Maintenance> maintenanceList, AsyncResponse<List<Maintenance>> delegate){
        final UrlBuilder builder = new UrlBuilder()
            .addPath("maintenances")
            .addPath("return");
        jsonPutList(new HttpTaskFactory(context), delegate, builder.build(), maintenanceList);
    }

    /**
     * Inspections are posted as one list to "maintenances/inout" and come back as a list of
     * Maintenance.
     */
    public static void registerInspectionList(Context context, List<Maintenance> inspectionList, AsyncResponse<List<Maintenance>> delegate){
        final UrlBuilder builder = new UrlBuilder()
            .addPath("maintenances")
            .addPath("inout");
        jsonPostList(new HttpTaskFactory(context), delegate, builder.build(), inspectionList);
    }

    /**
     * The maintenance id goes in the path and the image is the POST body. The created ImageClass
     * is returned through the delegate.
     */
    public static void addImage(Context context, int maintenanceId, ImageClass image, AsyncResponse<ImageClass> delegate){
        final UrlBuilder builder = new UrlBuilder()
            .addPath("maintenances")
            .addPath(maintenanceId)
            .addPath("images");
        jsonPost(new HttpTaskFactory(context), delegate, builder.build(), image);
    }
}

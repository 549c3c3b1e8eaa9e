/*
 * Fetches combo box entries for any model type from the controller that RepositoryUtils names for
 * it. The caller's delegate is wrapped so that Location results, which can nest sublocations, are
 * flattened into one list before delivery. Other types pass through unchanged, and exceptions are
 * forwarded as they are.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;
import be.dorvalix.mira.android.model.Location;

import java.util.ArrayList;
import java.util.List;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonGetList;

public class ComboBoxRepository {
    public static <T> void getComboBoxItems(Context context, final Class<T> type, final AsyncResponse<List<T>> delegate){
        final UrlBuilder builder = new UrlBuilder()
                .addPath(RepositoryUtils.getControllerName(type))
                .addPath("combobox")
                .addParameter("queryNumber", 0);
        jsonGetList(new HttpTaskFactory(context), new AsyncResponse<List<T>>() {
            @Override
            public void success(List<T> result) {
                // The unchecked casts are done only when type is exactly Location.class. A
                // subclass's Class object is not equal to it, so its list is passed on without
                // flattening.
                delegate.success(type.equals(Location.class) ?
                        (List<T>) flatten((List<Location>) result) :
                        result);
            }

            @Override
            public void exception(Exception e) {
                delegate.exception(e);
            }
        }, builder.build());
    }

    /**
     * Walks each location depth first and adds a parent before its sublocations. For example, A
     * with children B (which holds C) and D yields A, B, C, D.
     */
    public static List<Location> flatten(List<Location> locations) {
        final List<Location> flat = new ArrayList<>();
        for (final Location location : locations)
            flatten(location, flat);
        return flat;
    }

    private static void flatten(Location location, List<Location> flat) {
        flat.add(location);
        final List<Location> subLocations = location.getSubLocations();
        // A null sublocation list is treated as a leaf, so nothing more is added for that node.
        if (subLocations != null)
            for (final Location subLocation : subLocations)
                flatten(subLocation, flat);
    }
}

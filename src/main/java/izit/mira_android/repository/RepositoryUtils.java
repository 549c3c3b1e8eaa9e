/*
 * Maps a model class to its server controller name: the lower-cased simple name plus "s" by
 * default. StockStatus gives "stockstatuses", while ItemObject and StockLocationInfo get no suffix
 * ("itemobject", "stocklocationinfo").
 */
package izit.mira_android.repository;

import be.dorvalix.mira.android.model.ItemObject;
import be.dorvalix.mira.android.model.StockLocationInfo;
import be.dorvalix.mira.android.model.StockStatus;

public class RepositoryUtils {
    public static <T> String getControllerName(Class<T> type){
        // Some controllers don't use the plain "s" plural of the class name
        if (type.equals(ItemObject.class) || type.equals(StockLocationInfo.class))
            return type.getSimpleName().toLowerCase();
        if (type.equals(StockStatus.class))
            return ((type.getSimpleName().toLowerCase()) + "es");
        return ((type.getSimpleName().toLowerCase()) + "s");
    }
}

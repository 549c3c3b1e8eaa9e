/*
 * Finds the child link on an item that points to a given packaging item.
 */
package izit.mira_android.extensions;

import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.SubItemObject;

import java.util.ArrayList;
import java.util.List;

public class PackagingExtensions {
    public static SubItemObject getPackagingTemplate(Stock item, Stock packaging) {
        List<SubItemObject> subItemObjects = new ArrayList<>();
        // Children are matched by comparing the child's id with the packaging item's id.
        for (SubItemObject subItemObject : item.getItemObject().getChildren())
            if (subItemObject.getChild().getId() == packaging.getItemObject().getId())
                subItemObjects.add(subItemObject);
        // Throws unless exactly one child matches, so both zero matches and duplicate links fail.
        return ListExtensions.single(subItemObjects);
    }
}

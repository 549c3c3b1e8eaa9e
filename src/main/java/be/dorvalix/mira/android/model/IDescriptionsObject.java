/*
 * Lets code read and replace any implementer's Description list.
 */
package be.dorvalix.mira.android.model;

import java.util.List;

public interface IDescriptionsObject {
    List<Description> getDescriptions();
    void setDescriptions(List<Description> descriptions);
}

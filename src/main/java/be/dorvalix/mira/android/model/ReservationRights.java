/*
 * Carries reservation permissions read from JSON. These are an edit/delete flag, a rightsForAll
 * flag, four access flags and a list of entitled item categories. The access flags cover picking
 * lists, reservations, workorders and certificates. Every accessor just reads or writes its field,
 * so what a given combination of flags allows is decided by the code that reads this object.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * ignoreUnknown keeps deserialization from failing when the payload has permission fields this
 * class does not declare.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationRights extends Base {
    /**
     * Primitive fields default to 0 and false, so a permission absent from the JSON comes out as
     * false rather than null.
     */
    private int id;
    private boolean canEditDelete;
    private boolean rightsForAll;
    private boolean canAccessPickingLists;
    private boolean canAccessReservations;
    private boolean canAccessWorkorders;
    private boolean canAccessCertificates;
    /**
     * The getter returns the stored list reference, or null if none was set.
     */
    private List<ItemCategory> entitledCategories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCanEditDelete() {
        return canEditDelete;
    }

    public void setCanEditDelete(boolean canEditDelete) {
        this.canEditDelete = canEditDelete;
    }

    public boolean isRightsForAll() {
        return rightsForAll;
    }

    public void setRightsForAll(boolean rightsForAll) {
        this.rightsForAll = rightsForAll;
    }

    public boolean isCanAccessPickingLists() {
        return canAccessPickingLists;
    }

    public void setCanAccessPickingLists(boolean canAccessPickingLists) {
        this.canAccessPickingLists = canAccessPickingLists;
    }

    public boolean isCanAccessReservations() {
        return canAccessReservations;
    }

    public void setCanAccessReservations(boolean canAccessReservations) {
        this.canAccessReservations = canAccessReservations;
    }

    public boolean isCanAccessWorkorders() {
        return canAccessWorkorders;
    }

    public void setCanAccessWorkorders(boolean canAccessWorkorders) {
        this.canAccessWorkorders = canAccessWorkorders;
    }

    public boolean isCanAccessCertificates() {
        return canAccessCertificates;
    }

    public void setCanAccessCertificates(boolean canAccessCertificates) {
        this.canAccessCertificates = canAccessCertificates;
    }

    public List<ItemCategory> getEntitledCategories() {
        return entitledCategories;
    }

    public void setEntitledCategories(List<ItemCategory> entitledCategories) {
        this.entitledCategories = entitledCategories;
    }
}

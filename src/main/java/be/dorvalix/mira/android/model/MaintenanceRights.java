/*
 * Carries maintenance permissions read from JSON: a rightsForAll flag, three access flags and a
 * list of entitled item categories. Each has a plain getter and setter, and no rule here links the
 * flags to each other.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaintenanceRights extends Base {
    private int id;
    /**
     * Stored independently of entitledCategories. This class does not decide which one applies
     * when both are set.
     */
    private boolean rightsForAll;
    private boolean canAccessMaintenanceConsultation;
    private boolean canAccessMaintenanceInOut;
    private boolean canAccessMaintenanceLog;
    /**
     * May be null when the JSON omits it. The getter returns the stored list reference rather than
     * a copy.
     */
    private List<ItemCategory> entitledCategories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRightsForAll() {
        return rightsForAll;
    }

    public void setRightsForAll(boolean rightsForAll) {
        this.rightsForAll = rightsForAll;
    }

    public boolean isCanAccessMaintenanceConsultation() {
        return canAccessMaintenanceConsultation;
    }

    public void setCanAccessMaintenanceConsultation(boolean canAccessMaintenanceConsultation) {
        this.canAccessMaintenanceConsultation = canAccessMaintenanceConsultation;
    }

    public boolean isCanAccessMaintenanceInOut() {
        return canAccessMaintenanceInOut;
    }

    public void setCanAccessMaintenanceInOut(boolean canAccessMaintenanceInOut) {
        this.canAccessMaintenanceInOut = canAccessMaintenanceInOut;
    }

    public boolean isCanAccessMaintenanceLog() {
        return canAccessMaintenanceLog;
    }

    public void setCanAccessMaintenanceLog(boolean canAccessMaintenanceLog) {
        this.canAccessMaintenanceLog = canAccessMaintenanceLog;
    }

    public List<ItemCategory> getEntitledCategories() {
        return entitledCategories;
    }

    public void setEntitledCategories(List<ItemCategory> entitledCategories) {
        this.entitledCategories = entitledCategories;
    }
}

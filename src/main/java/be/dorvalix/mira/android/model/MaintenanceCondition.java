/*
 * Holds one maintenance condition as a JSON-mapped bean. It carries two dates, two quantity
 * thresholds with a unit of measure, a recurrence count with its unit, two mail flags and two
 * stock statuses. It also links to the item, category, description, current parameter value and a
 * list of details. Each getter and setter only reads or writes its own field, so no value is
 * checked, derived or kept consistent with another here. When Jackson reads it, ignoreUnknown
 * makes it skip JSON properties this class does not declare instead of failing.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * ignoreUnknown lets payloads carry more fields than the class declares. Without it, such payloads
 * would fail to deserialize unless the mapper itself is set to ignore unknown properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MaintenanceCondition extends Base {
    /**
     * Primitive int, so an id absent from the JSON reads as 0 rather than null.
     */
    private int id;
    /**
     * Both dates may be null, and nothing here requires the warning date to come before the
     * maintenance date.
     */
    private Date maintenanceDate;
    private Date maintenanceWarningDate;
    /**
     * Paired with recurrenceUnit, which is a plain string that no code here validates. A missing
     * count reads as 0.
     */
    private int maintenanceRecurrenceQuantity;
    private String recurrenceUnit;
    private boolean mailOnMaintenance;
    private boolean mailOnWarning;
    /**
     * Two separate StockStatus references; setting one never changes the other.
     */
    private StockStatus statusWhenExceeded;
    private StockStatus statusWhenReturned;
    private CurrentStockParameterValue currentStockParameterValue;
    private MaintenanceCategory maintenanceCategory;
    private ItemObject itemObject;
    private UnitOfMeasure unitOfMeasure;
    /**
     * Boxed Double, unlike the int recurrence count, so null stays distinct from 0.0. Unboxing a
     * null value into a double throws NullPointerException.
     */
    private Double quantityForMaintenance;
    private Double quantityForWarning;
    private MaintenanceConditionDescription maintenanceConditionDescription;
    /**
     * The getter returns the stored list itself, not a copy, so a caller that adds or removes
     * entries changes this condition's details.
     */
    private List<MaintenanceDetail> maintenanceDetails;

    public List<MaintenanceDetail> getMaintenanceDetails() {
        return maintenanceDetails;
    }

    public void setMaintenanceDetails(List<MaintenanceDetail> maintenanceDetails) {
        this.maintenanceDetails = maintenanceDetails;
    }

    public Double getQuantityForMaintenance() {
        return quantityForMaintenance;
    }

    public void setQuantityForMaintenance(Double quantityForMaintenance) {
        this.quantityForMaintenance = quantityForMaintenance;
    }

    public Double getQuantityForWarning() {
        return quantityForWarning;
    }

    public void setQuantityForWarning(Double quantityForWarning) {
        this.quantityForWarning = quantityForWarning;
    }

    public UnitOfMeasure getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(UnitOfMeasure unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public MaintenanceConditionDescription getMaintenanceConditionDescription() {
        return maintenanceConditionDescription;
    }

    public void setMaintenanceConditionDescription(MaintenanceConditionDescription maintenanceConditionDescription) {
        this.maintenanceConditionDescription = maintenanceConditionDescription;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getMaintenanceDate() {
        return maintenanceDate;
    }

    public void setMaintenanceDate(Date maintenanceDate) {
        this.maintenanceDate = maintenanceDate;
    }

    public Date getMaintenanceWarningDate() {
        return maintenanceWarningDate;
    }

    public void setMaintenanceWarningDate(Date maintenanceWarningDate) {
        this.maintenanceWarningDate = maintenanceWarningDate;
    }

    public int getMaintenanceRecurrenceQuantity() {
        return maintenanceRecurrenceQuantity;
    }

    public void setMaintenanceRecurrenceQuantity(int maintenanceRecurrenceQuantity) {
        this.maintenanceRecurrenceQuantity = maintenanceRecurrenceQuantity;
    }

    public String getRecurrenceUnit() {
        return recurrenceUnit;
    }

    public void setRecurrenceUnit(String recurrenceUnit) {
        this.recurrenceUnit = recurrenceUnit;
    }

    public boolean isMailOnMaintenance() {
        return mailOnMaintenance;
    }

    public void setMailOnMaintenance(boolean mailOnMaintenance) {
        this.mailOnMaintenance = mailOnMaintenance;
    }

    public boolean isMailOnWarning() {
        return mailOnWarning;
    }

    public void setMailOnWarning(boolean mailOnWarning) {
        this.mailOnWarning = mailOnWarning;
    }

    public CurrentStockParameterValue getCurrentStockParameterValue() {
        return currentStockParameterValue;
    }

    public void setCurrentStockParameterValue(CurrentStockParameterValue currentStockParameterValue) {
        this.currentStockParameterValue = currentStockParameterValue;
    }

    public MaintenanceCategory getMaintenanceCategory() {
        return maintenanceCategory;
    }

    public void setMaintenanceCategory(MaintenanceCategory maintenanceCategory) {
        this.maintenanceCategory = maintenanceCategory;
    }

    public StockStatus getStatusWhenExceeded() {
        return statusWhenExceeded;
    }

    public void setStatusWhenExceeded(StockStatus statusWhenExceeded) {
        this.statusWhenExceeded = statusWhenExceeded;
    }

    public StockStatus getStatusWhenReturned() {
        return statusWhenReturned;
    }

    public void setStatusWhenReturned(StockStatus statusWhenReturned) {
        this.statusWhenReturned = statusWhenReturned;
    }

    public ItemObject getItemObject() {
        return itemObject;
    }

    public void setItemObject(ItemObject itemObject) {
        this.itemObject = itemObject;
    }

}

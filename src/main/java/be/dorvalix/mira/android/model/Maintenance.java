/*
 * Holds one maintenance record as Jackson binds it from JSON: the stock entry involved, the dates
 * it went in, was expected back and came back, details, remarks, invoice number, cost, the
 * employee and supplier, and the stock status in and out. Every member is a plain accessor over a
 * private field, and no value is derived from another. A flag such as expectedReturnDateExceeded
 * therefore holds only what the payload or a caller stores, and nothing here compares the dates.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * Unknown keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class Maintenance extends Base {
    private int id;
    /**
     * The three Date fields stay null when their key is missing; a record still in maintenance can
     * carry no dateBackFromMaintenance.
     */
    private Date dateInMaintenance;
    private Date dateBackFromMaintenance;
    /**
     * A boxed Boolean, so it has three states: true, false and null when the key is absent.
     */
    private Boolean isRepair;
    private Stock stock;
    private List<MaintenanceDetail> maintenanceDetails;
    private Date dateExpectedBackFromMaintenance;
    private String remarks;
    private boolean expectedReturnDateExceeded;
    private String invoiceNbr;
    /**
     * A boxed Double, so it can be null; unboxing a null cost throws a NullPointerException.
     */
    private Double cost;
    private Employee employee;
    private Supplier supplier;
    private boolean isFirstOffsetValue;
    private StockStatus statusIn;
    private StockStatus statusOut;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDateInMaintenance() {
        return dateInMaintenance;
    }

    public void setDateInMaintenance(Date dateInMaintenance) {
        this.dateInMaintenance = dateInMaintenance;
    }

    public Date getDateBackFromMaintenance() {
        return dateBackFromMaintenance;
    }

    public void setDateBackFromMaintenance(Date dateBackFromMaintenance) {
        this.dateBackFromMaintenance = dateBackFromMaintenance;
    }

    /**
     * This pair and getRepair/setRepair below read and write the same field under the Jackson
     * names isRepair and repair. Either key in the input fills it, and if both keys arrive, the
     * one read last wins.
     */
    public Boolean getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(Boolean repair) {
        isRepair = repair;
    }

    public List<MaintenanceDetail> getMaintenanceDetails() {
        return maintenanceDetails;
    }

    public void setMaintenanceDetails(List<MaintenanceDetail> maintenanceDetails) {
        this.maintenanceDetails = maintenanceDetails;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public Date getDateExpectedBackFromMaintenance() {
        return dateExpectedBackFromMaintenance;
    }

    public void setDateExpectedBackFromMaintenance(Date dateExpectedBackFromMaintenance) {
        this.dateExpectedBackFromMaintenance = dateExpectedBackFromMaintenance;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Boolean getRepair() {
        return isRepair;
    }

    public void setRepair(Boolean repair) {
        isRepair = repair;
    }

    public String getInvoiceNbr() {
        return invoiceNbr;
    }

    public void setInvoiceNbr(String invoiceNbr) {
        this.invoiceNbr = invoiceNbr;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    /**
     * Jackson derives firstOffsetValue from this getter and from setFirstOffsetValue, not the
     * field name isFirstOffsetValue.
     */
    public boolean isFirstOffsetValue() {
        return isFirstOffsetValue;
    }

    public void setFirstOffsetValue(boolean firstOffsetValue) {
        isFirstOffsetValue = firstOffsetValue;
    }

    /**
     * Only stored here, never computed from dateExpectedBackFromMaintenance.
     */
    public boolean isExpectedReturnDateExceeded() {
        return expectedReturnDateExceeded;
    }

    public void setExpectedReturnDateExceeded(boolean expectedReturnDateExceeded) {
        this.expectedReturnDateExceeded = expectedReturnDateExceeded;
    }

    /**
     * statusIn and statusOut are separate references, and either one can be null.
     */
    public StockStatus getStatusIn() {
        return statusIn;
    }

    public void setStatusIn(StockStatus statusIn) {
        this.statusIn = statusIn;
    }

    public StockStatus getStatusOut() {
        return statusOut;
    }

    public void setStatusOut(StockStatus statusOut) {
        this.statusOut = statusOut;
    }
}

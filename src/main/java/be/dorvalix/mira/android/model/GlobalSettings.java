/*
 * Holds one settings record as Jackson binds it from JSON: an id, a row version, boolean flags
 * named for check-in and check-out rules, and one flag named for maintenance. No value is computed
 * here, and each field is read and written only through its own getter and setter. Jackson names
 * each JSON key after the accessor, so renaming a getter or setter changes which key it binds.
 * Nothing checks the flags against each other, so any mix of them can be true at once.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Keys in the payload that match no property are skipped rather than failing the whole read, so
 * extra settings do not stop the rest from binding.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class GlobalSettings extends Base {

    /**
     * A primitive, so it reads 0 when the key is missing from the JSON.
     */
    private int id;
    /**
     * Jackson fills a byte array from a Base64 string; the value is only stored and handed back
     * here, never inspected.
     */
    private byte[] rowVersion;
    /**
     * Every flag is a primitive boolean, so a key that is absent from the payload leaves its flag
     * false, the same as an explicit false.
     */
    private boolean checkInOut_CustomerRequiredForCheckout;
    private boolean checkInOut_CalculateCostOnWeekdaysOnly;
    /**
     * These three cost prompt flags are separate fields with no link between them; setting one
     * does not clear or imply another.
     */
    private boolean checkInOut_AskForCostOnCheckout;
    private boolean checkInOut_AskForUnitCostOnCheckout;
    private boolean checkInOut_AskForCostPerDayOnCheckout;
    private boolean checkInOut_ProjectRequiredForCheckout;
    private boolean checkInOut_WorkOrderRequiredForCheckout;
    private boolean checkInOut_ReturnLocationRequired;
    private boolean checkInOut_UseLocationRequiredForCheckout;
    private boolean checkInOut_CheckInLocationRequired;
    private boolean checkInOut_EmployeeRequiredForCheckin;
    private boolean checkInOut_CheckoutLocationRequired;
    private boolean checkInOut_StatusOutRequiredForCheckout;
    private boolean checkInOut_StatusInRequiredForCheckin;
    private boolean checkInOut_TakeCheckoutOfCheckinEmployee;
    private boolean maintenance_ScanLotNumbersAfterSelection;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored array itself, so a caller that changes its bytes changes this object's
     * value.
     */
    public byte[] getRowVersion() {
        return rowVersion;
    }

    /**
     * Keeps the caller's array as given, without copying it.
     */
    public void setRowVersion(byte[] rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Jackson strips the is prefix and lowercases the leading capital, so this binds to the key
     * checkInOut_CalculateCostOnWeekdaysOnly; the other is-getters and set-methods here map to
     * their keys the same way.
     */
    public boolean isCheckInOut_CalculateCostOnWeekdaysOnly() {
        return checkInOut_CalculateCostOnWeekdaysOnly;
    }

    public void setCheckInOut_CalculateCostOnWeekdaysOnly(boolean checkInOut_CalculateCostOnWeekdaysOnly) {
        this.checkInOut_CalculateCostOnWeekdaysOnly = checkInOut_CalculateCostOnWeekdaysOnly;
    }

    public boolean isCheckInOut_AskForCostOnCheckout() {
        return checkInOut_AskForCostOnCheckout;
    }

    public void setCheckInOut_AskForCostOnCheckout(boolean checkInOut_AskForCostOnCheckout) {
        this.checkInOut_AskForCostOnCheckout = checkInOut_AskForCostOnCheckout;
    }

    public boolean isCheckInOut_AskForCostPerDayOnCheckout() {
        return checkInOut_AskForCostPerDayOnCheckout;
    }

    public void setCheckInOut_AskForCostPerDayOnCheckout(boolean checkInOut_AskForCostPerDayOnCheckout) {
        this.checkInOut_AskForCostPerDayOnCheckout = checkInOut_AskForCostPerDayOnCheckout;
    }

    public boolean isCheckInOut_AskForUnitCostOnCheckout() {
        return checkInOut_AskForUnitCostOnCheckout;
    }

    public void setCheckInOut_AskForUnitCostOnCheckout(boolean checkInOut_AskForUnitCostOnCheckout) {
        this.checkInOut_AskForUnitCostOnCheckout = checkInOut_AskForUnitCostOnCheckout;
    }

    public boolean isCheckInOut_ProjectRequiredForCheckout() {
        return checkInOut_ProjectRequiredForCheckout;
    }

    public void setCheckInOut_ProjectRequiredForCheckout(boolean checkInOut_ProjectRequiredForCheckout) {
        this.checkInOut_ProjectRequiredForCheckout = checkInOut_ProjectRequiredForCheckout;
    }

    public boolean isCheckInOut_WorkOrderRequiredForCheckout() {
        return checkInOut_WorkOrderRequiredForCheckout;
    }

    public void setCheckInOut_WorkOrderRequiredForCheckout(boolean checkInOut_WorkOrderRequiredForCheckout) {
        this.checkInOut_WorkOrderRequiredForCheckout = checkInOut_WorkOrderRequiredForCheckout;
    }

    public boolean isCheckInOut_ReturnLocationRequired() {
        return checkInOut_ReturnLocationRequired;
    }

    public void setCheckInOut_ReturnLocationRequired(boolean checkInOut_ReturnLocationRequired) {
        this.checkInOut_ReturnLocationRequired = checkInOut_ReturnLocationRequired;
    }

    public boolean isCheckInOut_CustomerRequiredForCheckout() {
        return checkInOut_CustomerRequiredForCheckout;
    }

    public void setCheckInOut_CustomerRequiredForCheckout(boolean checkInOut_CustomerRequiredForCheckout) {
        this.checkInOut_CustomerRequiredForCheckout = checkInOut_CustomerRequiredForCheckout;
    }

    public boolean isCheckInOut_UseLocationRequiredForCheckout() {
        return checkInOut_UseLocationRequiredForCheckout;
    }

    public void setCheckInOut_UseLocationRequiredForCheckout(boolean checkInOut_UseLocationRequiredForCheckout) {
        this.checkInOut_UseLocationRequiredForCheckout = checkInOut_UseLocationRequiredForCheckout;
    }

    public boolean isCheckInOut_CheckInLocationRequired() {
        return checkInOut_CheckInLocationRequired;
    }

    public void setCheckInOut_CheckInLocationRequired(boolean checkInOut_CheckInLocationRequired) {
        this.checkInOut_CheckInLocationRequired = checkInOut_CheckInLocationRequired;
    }

    public boolean isCheckInOut_EmployeeRequiredForCheckin() {
        return checkInOut_EmployeeRequiredForCheckin;
    }

    public void setCheckInOut_EmployeeRequiredForCheckin(boolean checkInOut_EmployeeRequiredForCheckin) {
        this.checkInOut_EmployeeRequiredForCheckin = checkInOut_EmployeeRequiredForCheckin;
    }

    public boolean isCheckInOut_CheckoutLocationRequired() {
        return checkInOut_CheckoutLocationRequired;
    }

    public void setCheckInOut_CheckoutLocationRequired(boolean checkInOut_CheckoutLocationRequired) {
        this.checkInOut_CheckoutLocationRequired = checkInOut_CheckoutLocationRequired;
    }

    public boolean isCheckInOut_StatusOutRequiredForCheckout() {
        return checkInOut_StatusOutRequiredForCheckout;
    }

    public void setCheckInOut_StatusOutRequiredForCheckout(boolean checkInOut_StatusOutRequiredForCheckout) {
        this.checkInOut_StatusOutRequiredForCheckout = checkInOut_StatusOutRequiredForCheckout;
    }

    public boolean isCheckInOut_StatusInRequiredForCheckin() {
        return checkInOut_StatusInRequiredForCheckin;
    }

    public void setCheckInOut_StatusInRequiredForCheckin(boolean checkInOut_StatusInRequiredForCheckin) {
        this.checkInOut_StatusInRequiredForCheckin = checkInOut_StatusInRequiredForCheckin;
    }

    public boolean isCheckInOut_TakeCheckoutOfCheckinEmployee() {
        return checkInOut_TakeCheckoutOfCheckinEmployee;
    }

    /**
     * Jackson derives the property name isCheckInOut_TakeCheckoutOfCheckinEmployee from this
     * setter, which differs from the name checkInOut_TakeCheckoutOfCheckinEmployee that it derives
     * from the getter above.
     */
    public void setIsCheckInOut_TakeCheckoutOfCheckinEmployee(boolean checkInOut_TakeCheckoutOfCheckinEmployee) {
        this.checkInOut_TakeCheckoutOfCheckinEmployee = checkInOut_TakeCheckoutOfCheckinEmployee;
    }

    /**
     * The only flag outside the checkInOut group; it binds to the key
     * maintenance_ScanLotNumbersAfterSelection.
     */
    public boolean isMaintenance_ScanLotNumbersAfterSelection() {
        return maintenance_ScanLotNumbersAfterSelection;
    }

    public void setMaintenance_ScanLotNumbersAfterSelection(boolean maintenance_ScanLotNumbersAfterSelection) {
        this.maintenance_ScanLotNumbersAfterSelection = maintenance_ScanLotNumbersAfterSelection;
    }
}

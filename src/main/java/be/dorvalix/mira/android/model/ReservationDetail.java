/*
 * One line of a reservation: the searched item and the item itself, a quantity, a stock location,
 * transit items, two status flags and a deleted flag. Each accessor only reads or writes its own
 * field, so nothing here keeps these values consistent with one another. With no ignoreUnknown
 * annotation, extra JSON properties are handled by the mapper's own settings.
 */
package be.dorvalix.mira.android.model;

import java.util.List;

public class ReservationDetail extends Base {
    private int id;
    /**
     * Separate from itemObject; setting one leaves the other unchanged, so the two may differ or
     * be null.
     */
    private ItemObject searchItemObject;
    private Reservation reservation;
    private ItemObject itemObject;
    private List<TransitItem> transitItemList;
    private boolean theoreticalStatus;
    private boolean practicalStatus;
    /**
     * Primitive double, so a missing quantity reads as 0.0 and cannot be told apart from an
     * explicit zero.
     */
    private double quantity;
    private StockLocationInfo stockLocationInfo;
    /**
     * Deletion here is only a flag. The object stays in whatever list holds it until some caller
     * removes it.
     */
    private boolean deleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Reservation getReservation() {
        return reservation;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    public ItemObject getItemObject() {
        return itemObject;
    }

    public void setItemObject(ItemObject itemObject) {
        this.itemObject = itemObject;
    }

    public StockLocationInfo getStockLocationInfo() {
        return stockLocationInfo;
    }

    public void setStockLocationInfo(StockLocationInfo stockLocationInfo) {
        this.stockLocationInfo = stockLocationInfo;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public boolean isTheoreticalStatus() {
        return theoreticalStatus;
    }

    public void setTheoreticalStatus(boolean theoreticalStatus) {
        this.theoreticalStatus = theoreticalStatus;
    }

    public boolean isPracticalStatus() {
        return practicalStatus;
    }

    public void setPracticalStatus(boolean practicalStatus) {
        this.practicalStatus = practicalStatus;
    }

    public ItemObject getSearchItemObject() {
        return searchItemObject;
    }

    public void setSearchItemObject(ItemObject searchItemObject) {
        this.searchItemObject = searchItemObject;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public List<TransitItem> getTransitItemList() {
        return transitItemList;
    }

    public void setTransitItemList(List<TransitItem> transitItemList) {
        this.transitItemList = transitItemList;
    }
}

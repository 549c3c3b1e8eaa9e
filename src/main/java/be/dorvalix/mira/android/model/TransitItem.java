/*
 * Models one transit entry as a mutable bean: a stock location, a quantity, links to a checkout,
 * reservation detail and user, its checklist history and three cost figures. Entries form a tree
 * through the parent reference and the children list. The two are set independently, so a caller
 * linking two entries must set both sides to keep them consistent. Each field has a plain getter
 * and setter with no checks.
 */
package be.dorvalix.mira.android.model;

import java.util.List;

public class TransitItem extends Base {
	private int id;
	private StockLocationInfo stockLocationInfo;
	/**
	 * A double, so fractional quantities such as 2.5 fit.
	 */
	private double quantity;
	private Checkout checkout;
	/**
	 * Back reference to the enclosing entry; together with children it makes the graph cyclic, so
	 * a recursive walk that follows both parent and children never ends.
	 */
	private TransitItem parent;
	private ReservationDetail reservationDetail;
	private List<ChecklistHistory> checklistHistoryList;
	private User user;
	private double costPerDay;
	private double sellingPricePerUnit;
	private double fixedCost;
	/**
	 * The getter returns the stored array itself, so writes into it change this entry's value.
	 */
	private byte[] rowVersion;
	/**
	 * Null until set; children appear here only when a caller adds them, and each child's parent
	 * is not updated automatically.
	 */
	private List<TransitItem> children;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public Checkout getCheckout() {
		return checkout;
	}

	public void setCheckout(Checkout checkout) {
		this.checkout = checkout;
	}

	public ReservationDetail getReservationDetail() {
		return reservationDetail;
	}

	public void setReservationDetail(ReservationDetail reservationDetail) {
		this.reservationDetail = reservationDetail;
	}

	public List<TransitItem> getChildren() {
		return children;
	}

	public void setChildren(List<TransitItem> children) {
		this.children = children;
	}

	public List<ChecklistHistory> getChecklistHistoryList() {
		return checklistHistoryList;
	}

	public void setChecklistHistoryList(List<ChecklistHistory> checklistHistoryList) {
		this.checklistHistoryList = checklistHistoryList;
	}

	public TransitItem getParent() {
		return parent;
	}

	public void setParent(TransitItem parent) {
		this.parent = parent;
	}

	public double getCostPerDay() {
		return costPerDay;
	}

	public void setCostPerDay(double costPerDay) {
		this.costPerDay = costPerDay;
	}

	public double getSellingPricePerUnit() {
		return sellingPricePerUnit;
	}

	public void setSellingPricePerUnit(double sellingPricePerUnit) {
		this.sellingPricePerUnit = sellingPricePerUnit;
	}

	public double getFixedCost() {
		return fixedCost;
	}

	public void setFixedCost(double fixedCost) {
		this.fixedCost = fixedCost;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public byte[] getRowVersion() {
		return rowVersion;
	}

	public void setRowVersion(byte[] rowVersion) {
		this.rowVersion = rowVersion;
	}
}

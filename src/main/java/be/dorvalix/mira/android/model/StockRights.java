/*
 * Holds one set of stock permissions as plain fields with getter and setter pairs. Jackson fills
 * and reads them through those accessors, and any JSON property with no matching accessor is
 * skipped instead of failing deserialization.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StockRights extends Base {
	private int id;
	/**
	 * Kept apart from the four access flags below; nothing in this class combines them, so any
	 * rule where one overrides the others lives with the callers.
	 */
	private boolean rightsForAll;

	private boolean canAccessInventory;
	private boolean canAccessOrders;
	private boolean canAccessOrderWishList;
	private boolean canAccessStockConsultation;


	/**
	 * Stays null until set, and the getter hands back the stored list itself, so changes made
	 * through it change this object.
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

	public boolean isCanAccessInventory() {
		return canAccessInventory;
	}

	public void setCanAccessInventory(boolean canAccessInventory) {
		this.canAccessInventory = canAccessInventory;
	}

	public boolean isCanAccessOrders() {
		return canAccessOrders;
	}

	public void setCanAccessOrders(boolean canAccessOrders) {
		this.canAccessOrders = canAccessOrders;
	}

	public boolean isCanAccessOrderWishList() {
		return canAccessOrderWishList;
	}

	public void setCanAccessOrderWishList(boolean canAccessOrderWishList) {
		this.canAccessOrderWishList = canAccessOrderWishList;
	}

	public boolean isCanAccessStockConsultation() {
		return canAccessStockConsultation;
	}

	public void setCanAccessStockConsultation(boolean canAccessStockConsultation) {
		this.canAccessStockConsultation = canAccessStockConsultation;
	}

	public List<ItemCategory> getEntitledCategories() {
		return entitledCategories;
	}

	public void setEntitledCategories(List<ItemCategory> entitledCategories) {
		this.entitledCategories = entitledCategories;
	}
}

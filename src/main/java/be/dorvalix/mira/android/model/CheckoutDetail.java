/*
 * Plain mutable record of one checkout: reservation link, costs, quantity, dates and the ids of
 * locations, customer, project, employee and status, all read and written directly as public
 * fields.
 */
package be.dorvalix.mira.android.model;

import java.util.Date;

public class CheckoutDetail {
	
	public Integer reservationId;
	public Integer reservationTransitItemId;
	public double fixedCost, costPerDay, sellingPrice;
	public Date expectedReturnDate;
	
	public double checkoutQuantity;
	public Date dateCheckedOut;
	public Integer useLocationId;
	public Integer checkoutLocationId;
	public Integer customerId;
	public Integer projectId;
	public Integer employeeId;
	public Integer statusOutId;
	public Boolean packagingIncluded;
	/**
	 * Primitive int, so an unset value reads as 0, while the Integer ids above can be null.
	 */
	public int stockLocationInfoId;
	
}

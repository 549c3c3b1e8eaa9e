/*
 * Jackson-bound current reading of one maintenance parameter for a stock item: the value, the
 * value at the last maintenance, a price per unit and the date in use, linked to the Stock and its
 * MaintenanceCondition. Fields are reached only through plain getters and setters, and unknown
 * JSON keys are ignored.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentStockParameterValue extends Base {

	private int id;
	/**
	 * Double wrappers rather than primitives, so a missing value stays null; unboxing one into a
	 * double without a check throws NullPointerException.
	 */
	private Double value, lastMaintenanceValue, pricePerUnit;
	private Stock stock;
	private MaintenanceCondition maintenanceCondition;
	/**
	 * Null when the JSON omits it; no default date is set.
	 */
	private Date dateInUse;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Double getValue() {
		return value;
	}
	public void setValue(Double value) {
		this.value = value;
	}	
	public Double getLastMaintenanceValue() {
		return lastMaintenanceValue;
	}
	public void setLastMaintenanceValue(Double lastMaintenanceValue) {
		this.lastMaintenanceValue = lastMaintenanceValue;
	}
	public Stock getStock() {
		return stock;
	}
	public void setStock(Stock stock) {
		this.stock = stock;
	}
	public MaintenanceCondition getMaintenanceCondition() {
		return maintenanceCondition;
	}
	public void setMaintenanceCondition(MaintenanceCondition maintenanceCondition) {
		this.maintenanceCondition = maintenanceCondition;
	}
	public Date getDateInUse() {
		return dateInUse;
	}
	public void setDateInUse(Date dateInUse) {
		this.dateInUse = dateInUse;
	}
	public Double getPricePerUnit() {
		return pricePerUnit;
	}
	public void setPricePerUnit(Double pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}
	
}

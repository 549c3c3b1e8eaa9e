/*
 * Jackson-bound result of a checkout lookup, carrying the stock involved, three separate warning
 * lists, checklists and remarks. Unknown JSON keys are skipped rather than failing
 * deserialization.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckoutInfo extends Base {

	private int id;
	private List<String> warnings, reservationWarnings, maintenanceWarnings;
	private boolean isSubInfo;
	private Stock stock;
	private List<ItemChecklist> checklists;
	private String remarks;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public List<String> getWarnings() {
		return warnings;
	}
	public void setWarnings(List<String> warnings) {
		this.warnings = warnings;
	}
	public Stock getStock() {
		return stock;
	}
	public void setStock(Stock stock) {
		this.stock = stock;
	}
	/**
	 * Without this, Jackson would derive the key subInfo from the getter name; the annotation
	 * keeps the JSON key as isSubInfo for reading and writing.
	 */
	@JsonProperty("isSubInfo")
	public boolean isSubInfo() {
		return isSubInfo;
	}
	public void setSubInfo(boolean isSubInfo) {
		this.isSubInfo = isSubInfo;
	}
	public List<String> getReservationWarnings() {
		return reservationWarnings;
	}
	/**
	 * Creates and stores an empty list on first call, so callers never see null and can add to the
	 * returned list; the warning getters have no such default and may return null.
	 */
	public List<ItemChecklist> getChecklists() {
		if (checklists==null)
			checklists = new ArrayList<ItemChecklist>();
		return checklists;
	}
	public void setChecklists(List<ItemChecklist> checklists) {
		this.checklists = checklists;
	}
	public void setReservationWarnings(List<String> reservationWarnings) {
		this.reservationWarnings = reservationWarnings;
	}
	public List<String> getMaintenanceWarnings() {
		return maintenanceWarnings;
	}
	public void setMaintenanceWarnings(List<String> maintenanceWarnings) {
		this.maintenanceWarnings = maintenanceWarnings;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}

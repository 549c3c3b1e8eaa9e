/*
 * Model of one value recorded on a maintenance for one maintenance condition, linking both as full
 * objects. The value is a boxed Double, so it stays null where no number was set instead of
 * reading 0 as a primitive would.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaintenanceDetail extends Base {

	private int id;
	private Double value;
	private Maintenance maintenance;
	private MaintenanceCondition maintenanceCondition;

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

	public Maintenance getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(Maintenance maintenance) {
		this.maintenance = maintenance;
	}

	public MaintenanceCondition getMaintenanceCondition() {
		return maintenanceCondition;
	}

	public void setMaintenanceCondition(MaintenanceCondition maintenanceCondition) {
		this.maintenanceCondition = maintenanceCondition;
	}
}

/*
 * Jackson-bound localized text: a language and a description string, with references to a
 * maintenance condition description, a maintenance category and a unit of measure. Unknown JSON
 * keys are ignored.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Description extends Base {

	private int id;
	/**
	 * Stored as given; nothing here checks or normalizes the language value.
	 */
	private String language, descriptionString;
	/**
	 * Each reference is independent and null when absent; nothing here requires exactly one to be
	 * set.
	 */
	private MaintenanceConditionDescription maintenanceConditionDescription;
	private MaintenanceCategory maintenanceCategory;
	private UnitOfMeasure unitOfMeasure;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getDescriptionString() {
		return descriptionString;
	}
	public void setDescriptionString(String descriptionString) {
		this.descriptionString = descriptionString;
	}
	public MaintenanceConditionDescription getMaintenanceConditionDescription() {
		return maintenanceConditionDescription;
	}
	public void setMaintenanceConditionDescription(
			MaintenanceConditionDescription maintenanceConditionDescription) {
		this.maintenanceConditionDescription = maintenanceConditionDescription;
	}
	public MaintenanceCategory getMaintenanceCategory() {
		return maintenanceCategory;
	}
	public void setMaintenanceCategory(MaintenanceCategory maintenanceCategory) {
		this.maintenanceCategory = maintenanceCategory;
	}
	public UnitOfMeasure getUnitOfMeasure() {
		return unitOfMeasure;
	}
	public void setUnitOfMeasure(UnitOfMeasure unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}
	
}

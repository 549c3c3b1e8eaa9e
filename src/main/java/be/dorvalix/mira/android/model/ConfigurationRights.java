/*
 * Jackson-bound permissions for configuration screens: a list of entitled item categories, a
 * rightsForAll flag, a general configuration flag, a user management flag and one flag per
 * configurable area such as barcode templates, categories, checklists, customers, items, locations
 * and suppliers. Every flag is a primitive boolean with a matching is-getter and setter, and
 * unknown JSON keys are skipped.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationRights extends Base {

	private int id;
	/**
	 * Not defaulted, so it stays null when the JSON omits it; callers must check before iterating.
	 */
	private List<ItemCategory> entitledCategories;
	/**
	 * All primitive, so each flag absent from the JSON deserializes as false, which reads as no
	 * access; Jackson names each key after its is-getter minus the prefix, e.g. isCanAccessItems
	 * gives canAccessItems, matching the field.
	 */
	private boolean rightsForAll, canAccessConfiguration, canAccessUserManagement,
		canAccessBarcodeTemplate, canAccessCategories, canAccessChecklists,
		canAccessCompanies, canAccessCostCenters, canAccessCustomers,
		canAccessDepartments, canAccessEmployees, canAccessItems,
		canAccessLocations, canAccessMaintenanceParameters, canAccessProjects,
		canAccessSettings, canAccessStatus, canAccessSuppliers;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returned as stored; this getter does not look at the per-area flags or rightsForAll, so
	 * callers that need a combined rule must check both.
	 */
	public boolean isCanAccessConfiguration() {
		return canAccessConfiguration;
	}

	public void setCanAccessConfiguration(boolean canAccessConfiguration) {
		this.canAccessConfiguration = canAccessConfiguration;
	}

	public boolean isCanAccessUserManagement() {
		return canAccessUserManagement;
	}

	public void setCanAccessUserManagement(boolean canAccessUserManagement) {
		this.canAccessUserManagement = canAccessUserManagement;
	}

	/**
	 * Kept apart from entitledCategories; nothing here ties the two together.
	 */
	public boolean isRightsForAll() {
		return rightsForAll;
	}

	public void setRightsForAll(boolean rightsForAll) {
		this.rightsForAll = rightsForAll;
	}

	/**
	 * This and the following is/set pairs only store and return their flag, with no checks or side
	 * effects.
	 */
	public boolean isCanAccessBarcodeTemplate() {
		return canAccessBarcodeTemplate;
	}

	public void setCanAccessBarcodeTemplate(boolean canAccessBarcodeTemplate) {
		this.canAccessBarcodeTemplate = canAccessBarcodeTemplate;
	}

	public boolean isCanAccessCategories() {
		return canAccessCategories;
	}

	public void setCanAccessCategories(boolean canAccessCategories) {
		this.canAccessCategories = canAccessCategories;
	}

	public boolean isCanAccessChecklists() {
		return canAccessChecklists;
	}

	public void setCanAccessChecklists(boolean canAccessChecklists) {
		this.canAccessChecklists = canAccessChecklists;
	}

	public boolean isCanAccessCompanies() {
		return canAccessCompanies;
	}

	public void setCanAccessCompanies(boolean canAccessCompanies) {
		this.canAccessCompanies = canAccessCompanies;
	}

	public boolean isCanAccessCostCenters() {
		return canAccessCostCenters;
	}

	public void setCanAccessCostCenters(boolean canAccessCostCenters) {
		this.canAccessCostCenters = canAccessCostCenters;
	}

	public boolean isCanAccessCustomers() {
		return canAccessCustomers;
	}

	public void setCanAccessCustomers(boolean canAccessCustomers) {
		this.canAccessCustomers = canAccessCustomers;
	}

	public boolean isCanAccessDepartments() {
		return canAccessDepartments;
	}

	public void setCanAccessDepartments(boolean canAccessDepartments) {
		this.canAccessDepartments = canAccessDepartments;
	}

	public boolean isCanAccessEmployees() {
		return canAccessEmployees;
	}

	public void setCanAccessEmployees(boolean canAccessEmployees) {
		this.canAccessEmployees = canAccessEmployees;
	}

	public boolean isCanAccessItems() {
		return canAccessItems;
	}

	public void setCanAccessItems(boolean canAccessItems) {
		this.canAccessItems = canAccessItems;
	}

	public boolean isCanAccessLocations() {
		return canAccessLocations;
	}

	public void setCanAccessLocations(boolean canAccessLocations) {
		this.canAccessLocations = canAccessLocations;
	}

	public boolean isCanAccessMaintenanceParameters() {
		return canAccessMaintenanceParameters;
	}

	public void setCanAccessMaintenanceParameters(
			boolean canAccessMaintenanceParameters) {
		this.canAccessMaintenanceParameters = canAccessMaintenanceParameters;
	}

	public boolean isCanAccessProjects() {
		return canAccessProjects;
	}

	public void setCanAccessProjects(boolean canAccessProjects) {
		this.canAccessProjects = canAccessProjects;
	}

	public boolean isCanAccessSettings() {
		return canAccessSettings;
	}

	public void setCanAccessSettings(boolean canAccessSettings) {
		this.canAccessSettings = canAccessSettings;
	}

	public boolean isCanAccessStatus() {
		return canAccessStatus;
	}

	public void setCanAccessStatus(boolean canAccessStatus) {
		this.canAccessStatus = canAccessStatus;
	}

	public boolean isCanAccessSuppliers() {
		return canAccessSuppliers;
	}

	public void setCanAccessSuppliers(boolean canAccessSuppliers) {
		this.canAccessSuppliers = canAccessSuppliers;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public List<ItemCategory> getEntitledCategories() {
		return entitledCategories;
	}

	public void setEntitledCategories(List<ItemCategory> entitledCategories) {
		this.entitledCategories = entitledCategories;
	}

}

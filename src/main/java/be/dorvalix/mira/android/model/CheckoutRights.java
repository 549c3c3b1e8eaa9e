/*
 * Jackson-bound set of checkout permissions for a user: a list of entitled item categories, a
 * rightsForAll flag and a series of booleans for employee selection, item creation, screen opening
 * and access to check-in/out, consultation and hand scanner screens. Each field has a plain getter
 * and setter, and unknown JSON keys are ignored.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CheckoutRights extends Base {

	private int id;
	/**
	 * No default is applied, so this is null when the JSON omits it.
	 */
	private List<ItemCategory> entitledCategories;
	/**
	 * Stored independently of entitledCategories; this class never combines the two, so callers
	 * decide how they interact.
	 */
	private boolean rightsForAll;
	/**
	 * Primitive booleans default to false when their key is absent, so a missing permission reads
	 * as denied.
	 */
	private boolean employeeCodeEncrypted, disableChooseEmployeeFromList, canAddNewItem, openCheckoutScreenAfterLogin;

	/**
	 * Jackson derives the keys from the is-getters, e.g. isCanAccessCheckInOut gives
	 * canAccessCheckInOut, matching the field names.
	 */
	private boolean canAccessCheckInOut, canAccessCheckoutConsultation, canAccessChecklistConsultation, canAccessHandScanner;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<ItemCategory> getEntitledCategories() {
		return entitledCategories;
	}

	public void setEntitledCategories(List<ItemCategory> entitledCategories) {
		this.entitledCategories = entitledCategories;
	}

	/**
	 * Plain accessor; it does not consult entitledCategories.
	 */
	public boolean isRightsForAll() {
		return rightsForAll;
	}

	public void setRightsForAll(boolean rightsForAll) {
		this.rightsForAll = rightsForAll;
	}

	public boolean isCanAddNewItem() {
		return canAddNewItem;
	}

	public void setCanAddNewItem(boolean canAddNewItem) {
		this.canAddNewItem = canAddNewItem;
	}

	public boolean isOpenCheckoutScreenAfterLogin() {
		return openCheckoutScreenAfterLogin;
	}

	public void setOpenCheckoutScreenAfterLogin(boolean openCheckoutScreenAfterLogin) {
		this.openCheckoutScreenAfterLogin = openCheckoutScreenAfterLogin;
	}

	public boolean isDisableChooseEmployeeFromList() {
		return disableChooseEmployeeFromList;
	}

	public void setDisableChooseEmployeeFromList(
			boolean disableChooseEmployeeFromList) {
		this.disableChooseEmployeeFromList = disableChooseEmployeeFromList;
	}

	public boolean isEmployeeCodeEncrypted() {
		return employeeCodeEncrypted;
	}

	public void setEmployeeCodeEncrypted(boolean employeeCodeEncrypted) {
		this.employeeCodeEncrypted = employeeCodeEncrypted;
	}

	public boolean isCanAccessCheckInOut() {
		return canAccessCheckInOut;
	}

	public void setCanAccessCheckInOut(boolean canAccessCheckInOut) {
		this.canAccessCheckInOut = canAccessCheckInOut;
	}

	public boolean isCanAccessCheckoutConsultation() {
		return canAccessCheckoutConsultation;
	}

	public void setCanAccessCheckoutConsultation(boolean canAccessCheckoutConsultation) {
		this.canAccessCheckoutConsultation = canAccessCheckoutConsultation;
	}

	public boolean isCanAccessChecklistConsultation() {
		return canAccessChecklistConsultation;
	}

	public void setCanAccessChecklistConsultation(boolean canAccessChecklistConsultation) {
		this.canAccessChecklistConsultation = canAccessChecklistConsultation;
	}

	public boolean isCanAccessHandScanner() {
		return canAccessHandScanner;
	}

	public void setCanAccessHandScanner(boolean canAccessHandScanner) {
		this.canAccessHandScanner = canAccessHandScanner;
	}
	
}

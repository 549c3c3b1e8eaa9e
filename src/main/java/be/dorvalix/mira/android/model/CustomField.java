/*
 * Jackson-bound definition of a custom field: its id, name and display name string, its
 * PropertyType, whether it is mandatory, whether it shows at check-in and at checkout, whether
 * values are inherited from a parent during check-in/out, and which kind of object it is attached
 * to. Unknown JSON keys are ignored.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CustomField extends Base {

	/**
	 * Jackson matches enum values by constant name, so the JSON must carry exactly ItemObject or
	 * Stock.
	 */
	public static enum AssignedObject {
		ItemObject, Stock;
	}
	
	private int id;
	/**
	 * Two separate strings with separate getters and setters; neither is derived from the other.
	 */
	private String name, nameString;
	private PropertyType fieldType;
	/**
	 * Unlike isSubInfo in CheckoutInfo, no JsonProperty names isMandatory, so Jackson takes the
	 * key from the accessors isMandatory and setMandatory, giving mandatory; all four flags read
	 * as false when absent.
	 */
	private boolean isMandatory, showWhenCheckingIn, showWhenCheckingOut, inheritCustomFieldValuesFromParentOnCheckInOut;
	private AssignedObject assignedObject;
	
	public String getNameString() {
		return nameString;
	}

	public void setNameString(String nameString) {
		this.nameString = nameString;
	}

	/**
	 * Null when the JSON omits the field type.
	 */
	public PropertyType getFieldType() {
		return fieldType;
	}

	public void setFieldType(PropertyType fieldType) {
		this.fieldType = fieldType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public boolean isShowWhenCheckingIn() {
		return showWhenCheckingIn;
	}

	public void setShowWhenCheckingIn(boolean showWhenCheckingIn) {
		this.showWhenCheckingIn = showWhenCheckingIn;
	}

	public boolean isShowWhenCheckingOut() {
		return showWhenCheckingOut;
	}

	public void setShowWhenCheckingOut(boolean showWhenCheckingOut) {
		this.showWhenCheckingOut = showWhenCheckingOut;
	}

	public boolean isInheritCustomFieldValuesFromParentOnCheckInOut() {
		return inheritCustomFieldValuesFromParentOnCheckInOut;
	}

	public void setInheritCustomFieldValuesFromParentOnCheckInOut(
			boolean inheritCustomFieldValuesFromParentOnCheckInOut) {
		this.inheritCustomFieldValuesFromParentOnCheckInOut = inheritCustomFieldValuesFromParentOnCheckInOut;
	}

	/**
	 * Null when the JSON omits it, so callers switching on it must check first.
	 */
	public AssignedObject getAssignedObject() {
		return assignedObject;
	}

	public void setAssignedObject(AssignedObject assignedObject) {
		this.assignedObject = assignedObject;
	}		
	
}

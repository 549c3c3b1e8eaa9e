/*
 * Describes a tag through its descriptions, an access mode and two optional default-tag flags, all
 * reached through plain accessors with no logic between them.
 */
package be.dorvalix.mira.android.model;

import java.util.List;

public class Tag extends Base implements IDescriptionsObject {

	/**
	 * The field of this type starts null, so readers face a fourth, unset case besides these three
	 * modes.
	 */
	public enum AccessMode {
		All,
		None,
		MostRecent
	}

	private List<Description> descriptions;
	private AccessMode accessMode;
	/**
	 * Boxed Booleans, so these two flags can be null for not set; unboxing a null one into a
	 * boolean throws NullPointerException.
	 */
	private Boolean useAsDefaultMaintenanceDocumentTag;
	private Boolean useAsDefaultMaintenanceImageTag;

	public List<Description> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<Description> descriptions) {
		this.descriptions = descriptions;
	}

	public AccessMode getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(AccessMode accessMode) {
		this.accessMode = accessMode;
	}

	public Boolean getUseAsDefaultMaintenanceDocumentTag() {
		return useAsDefaultMaintenanceDocumentTag;
	}

	public void setUseAsDefaultMaintenanceDocumentTag(Boolean useAsDefaultMaintenanceDocumentTag) {
		this.useAsDefaultMaintenanceDocumentTag = useAsDefaultMaintenanceDocumentTag;
	}

	public Boolean getUseAsDefaultMaintenanceImageTag() {
		return useAsDefaultMaintenanceImageTag;
	}

	public void setUseAsDefaultMaintenanceImageTag(Boolean useAsDefaultMaintenanceImageTag) {
		this.useAsDefaultMaintenanceImageTag = useAsDefaultMaintenanceImageTag;
	}
}

/*
 * Besides the link to the child item it holds how many of that child are taken, a double so
 * fractions are kept, and packaging settings that stay null where none were given; unknown JSON
 * properties are ignored.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Links an item to a child item: a composite's part, or the content template of a packaging.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubItemObject extends Base {

	private int id;
	private ItemObject child;
	private double quantity;
	private PackagingSettings packagingSettings;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ItemObject getChild() {
		return child;
	}

	public void setChild(ItemObject child) {
		this.child = child;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public PackagingSettings getPackagingSettings() {
		return packagingSettings;
	}

	public void setPackagingSettings(PackagingSettings packagingSettings) {
		this.packagingSettings = packagingSettings;
	}
}

/*
 * Model of a stored file's id and name with references to a stock, an item and a maintenance as
 * possible owners; DocumentClass and ImageClass extend it with their content. The owner references
 * not in use are null, and each is a full model object, so serializing a file carries its owner
 * along with it.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A file attached to a stock, an item or a maintenance; exactly one owner is set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileClass extends Base {

	private int id;
	private String name;
	private Stock stock;
	private ItemObject itemObject;
	private Maintenance maintenance;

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

	public Stock getStock() {
		return stock;
	}

	public void setStock(Stock stock) {
		this.stock = stock;
	}

	public ItemObject getItemObject() {
		return itemObject;
	}

	public void setItemObject(ItemObject itemObject) {
		this.itemObject = itemObject;
	}

	public Maintenance getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(Maintenance maintenance) {
		this.maintenance = maintenance;
	}
}

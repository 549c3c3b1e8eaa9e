/*
 * Model of how much of a stock sits at one location and in which status, linked to both the Stock
 * and the Location. Nesting runs both ways, parent upward and children downward, and isParent is a
 * flag kept apart from those links. checked and dummy are plain flags with no behaviour of their
 * own here.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * The quantity of a stock at one location; a packaging's or composite's SLI holds its content as children.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StockLocationInfo extends Base {

	private int id;
	/**
	 * A primitive double, so fractional amounts are kept and a quantity missing from the JSON
	 * reads 0.
	 */
	private double quantity;
	private String status;
	private Location location;
	private Stock stock;
	private StockLocationInfo parent;
	/**
	 * Null where no children were set; the list is used as given, not copied.
	 */
	private List<StockLocationInfo> children;
	private boolean isParent;
	private boolean checked;
	private boolean dummy;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Stock getStock() {
		return stock;
	}

	public void setStock(Stock stock) {
		this.stock = stock;
	}

	public StockLocationInfo getParent() {
		return parent;
	}

	public void setParent(StockLocationInfo parent) {
		this.parent = parent;
	}

	public List<StockLocationInfo> getChildren() {
		return children;
	}

	public void setChildren(List<StockLocationInfo> children) {
		this.children = children;
	}

	public boolean isParent() {
		return isParent;
	}

	public void setIsParent(boolean isParent) {
		this.isParent = isParent;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isDummy() {
		return dummy;
	}

	public void setDummy(boolean dummy) {
		this.dummy = dummy;
	}
}

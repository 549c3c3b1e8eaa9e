/*
 * Model of a location with an id, a name and links both up through parent and down through
 * subLocations; either link is null where the JSON gave none. The check-out screen labels
 * locations through Utils.getLocationString rather than by the bare name.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * A place that holds stock; locations form a tree through parent and subLocations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location extends Base implements DatabaseObject {

	private int id;
	private String name;
	private Location parent;
	private List<Location> subLocations;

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

	public Location getParent() {
		return parent;
	}

	public void setParent(Location parent) {
		this.parent = parent;
	}

	public List<Location> getSubLocations() {
		return subLocations;
	}

	public void setSubLocations(List<Location> subLocations) {
		this.subLocations = subLocations;
	}
}

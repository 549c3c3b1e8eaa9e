/*
 * Named list whose type string picks one model class from a fixed lookup table, holding its
 * CustomListOption entries. It has no JsonIgnoreProperties annotation, unlike most of these model
 * classes.
 */
package be.dorvalix.mira.android.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomList extends Base {
	
	private int id;
	private String name;
	private boolean multipurpose;
	private String type;
	private List<CustomListOption> customListOptions;
	
	/**
	 * Filled once in the static block with simple class names as keys, e.g. Location maps to
	 * Location.class.
	 */
	private static final Map<String, Class> CUSTOM_LIST_TYPE_CLASSES = new HashMap<String, Class>();
	static {
		Class[] classes = new Class[] { Employee.class, Supplier.class, Project.class,
										Customer.class, Company.class, CostCenter.class,
										Location.class, Department.class, StockStatus.class,
										CustomListOption.class };
		for (Class c : classes)
			CUSTOM_LIST_TYPE_CLASSES.put(c.getSimpleName(), c);
	}

	/**
	 * Boxes the int field, so the result is never null.
	 */
	public Integer getId() {
		return id;
	}
	
	/**
	 * Looks the type string up in the table; with type Location it returns Location.class, and
	 * with a null type or any name outside the ten registered it returns null.
	 */
	public Class getTypeClass() {
		return CUSTOM_LIST_TYPE_CLASSES.get(type);
	}

	public void setCustomListOptions(List<CustomListOption> customListOptions) {
		this.customListOptions = customListOptions;
	}

	public List<CustomListOption> getCustomListOptions() {
		return customListOptions;
	}

}

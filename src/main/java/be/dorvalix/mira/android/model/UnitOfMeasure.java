/*
 * Model of a unit of measure: an id plus its UnitOfMeasureType as a full object; other JSON
 * properties are ignored when it is read.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnitOfMeasure extends Base {

	private int id;
	private UnitOfMeasureType unitOfMeasureType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UnitOfMeasureType getUnitOfMeasureType() {
		return unitOfMeasureType;
	}

	public void setUnitOfMeasureType(UnitOfMeasureType unitOfMeasureType) {
		this.unitOfMeasureType = unitOfMeasureType;
	}
}

package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnitOfMeasure extends Base implements IDescriptionsObject {

	private int id;
	private UnitOfMeasureType unitOfMeasureType;
	private List<Description> descriptions;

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

	public List<Description> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<Description> descriptions) {
		this.descriptions = descriptions;
	}
}

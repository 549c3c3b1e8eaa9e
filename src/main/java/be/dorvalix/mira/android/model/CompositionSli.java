/*
 * Jackson-bound pairing of a quantity with one StockLocationInfo, with unknown JSON keys ignored.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CompositionSli extends Base {

	/**
	 * A double, so fractional quantities are kept; an absent value reads as 0.0.
	 */
	private double quantity;
	private StockLocationInfo stockLocationInfo;
	
	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public StockLocationInfo getStockLocationInfo() {
		return stockLocationInfo;
	}

	public void setStockLocationInfo(StockLocationInfo stockLocationInfo) {
		this.stockLocationInfo = stockLocationInfo;
	}

}

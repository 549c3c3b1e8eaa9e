/*
 * Pairs an id and a name with one rights object per area: checkout, reservation, maintenance,
 * configuration and stock. Each rights object is stored by reference and stays null until set, so
 * a caller checking a permission goes through the matching getter and must handle its absence.
 * Unknown JSON properties are ignored when deserializing.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserGroup extends Base {
	private int id;
	private String name;

	private CheckoutRights checkoutRights;
	private ReservationRights reservationRights;
	private MaintenanceRights maintenanceRights;
	private ConfigurationRights configurationRights;
	/**
	 * The same StockRights instance is stored and returned, so edits made through either side are
	 * shared.
	 */
	private StockRights stockRights;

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

	public CheckoutRights getCheckoutRights() {
		return checkoutRights;
	}

	public void setCheckoutRights(CheckoutRights checkoutRights) {
		this.checkoutRights = checkoutRights;
	}

	public ReservationRights getReservationRights() {
		return reservationRights;
	}

	public void setReservationRights(ReservationRights reservationRights) {
		this.reservationRights = reservationRights;
	}

	public MaintenanceRights getMaintenanceRights() {
		return maintenanceRights;
	}

	public void setMaintenanceRights(MaintenanceRights maintenanceRights) {
		this.maintenanceRights = maintenanceRights;
	}

	public ConfigurationRights getConfigurationRights() {
		return configurationRights;
	}

	public void setConfigurationRights(ConfigurationRights configurationRights) {
		this.configurationRights = configurationRights;
	}

	public StockRights getStockRights() {
		return stockRights;
	}

	public void setStockRights(StockRights stockRights) {
		this.stockRights = stockRights;
	}
}

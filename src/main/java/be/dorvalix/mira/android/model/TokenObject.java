/*
 * Carries an access token, a refresh token and three module flags through accessor pairs; unknown
 * JSON properties are ignored on deserialization.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenObject extends Base {
	private String AccessToken;
	private String RefreshToken;
	private Date expirationDate;
	/**
	 * Primitive booleans, so a module flag the source never sets reads as false.
	 */
	private boolean ReservationModule;
	private boolean StockModule;
	private boolean MaintenanceModule;

	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		this.AccessToken = accessToken;
	}

	public String getRefreshToken() {
		return RefreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.RefreshToken = refreshToken;
	}

	public boolean isReservationModule() {
		return ReservationModule;
	}

	public void setReservationModule(boolean reservationModule) {
		this.ReservationModule = reservationModule;
	}

	public boolean isStockModule() {
		return StockModule;
	}

	public void setStockModule(boolean stockModule) {
		this.StockModule = stockModule;
	}

	public boolean isMaintenanceModule() {
		return MaintenanceModule;
	}

	public void setMaintenanceModule(boolean maintenanceModule) {
		this.MaintenanceModule = maintenanceModule;
	}
}

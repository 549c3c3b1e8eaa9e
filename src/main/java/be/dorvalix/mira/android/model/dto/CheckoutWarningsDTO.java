/*
 * Three public lists of warning strings, split into maintenance, reservation and specific
 * warnings.
 */
package be.dorvalix.mira.android.model.dto;

import be.dorvalix.mira.android.model.Base;

import java.util.List;

public class CheckoutWarningsDTO extends Base {
	public List<String> maintenanceWarnings;
	public List<String> reservationWarnings;
	public List<String> specificWarnings;
}

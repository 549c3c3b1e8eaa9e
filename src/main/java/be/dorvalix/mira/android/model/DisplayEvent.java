/*
 * Ties a Form to one DisplayEventEnum value; the nested enum lists eight checkout, checkin,
 * maintenance and repair moments.
 */
package be.dorvalix.mira.android.model;

public class DisplayEvent extends Base {

	public int id;
	private Form form;
	private DisplayEventEnum displayEvent;
	
	public static enum DisplayEventEnum {
		Checkout, Checkin, MaintenanceIn, MaintenanceOut, MaintenanceInAccordingToConfig, MaintenanceOutAccordingToConfig, RepairIn, RepairOut;
	}
	
}

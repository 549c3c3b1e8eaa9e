/*
 * Public lists of warning lists for selected and deselected checkouts, with no accessors.
 */
package be.dorvalix.mira.android.model.dto;

import be.dorvalix.mira.android.model.Base;

import java.util.List;

public class CheckinWarningsDTO extends Base {
	public List<List<String>> selectedCheckoutWarnings;
	public List<List<String>> deselectedCheckoutWarnings;
}

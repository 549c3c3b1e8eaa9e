/*
 * Form with localized descriptions, a display option and collections of display events and
 * question sets. It fulfills IDescriptionsObject by storing and returning its description list.
 */
package be.dorvalix.mira.android.model;

import java.util.Collection;
import java.util.List;

public class Form extends Base implements IDescriptionsObject {

	/**
	 * Three modes for when the form is shown: Unpostponable, Postponable and AutoPostponed.
	 */
	public static enum DisplayOption {
		Unpostponable, Postponable, AutoPostponed;
	}
	
	private int id;
	private List<Description> descriptions;
	private DisplayOption displayOption;
	private Collection<DisplayEvent> displayEvents;
	private Collection<QuestionSet> questionSets;
	
	public DisplayOption getDisplayOption() {
		return displayOption;
	}

	@Override
	public List<Description> getDescriptions() {
		return descriptions;
	}

	@Override
	public void setDescriptions(List<Description> descriptions) {
		this.descriptions = descriptions;
	}
	
}

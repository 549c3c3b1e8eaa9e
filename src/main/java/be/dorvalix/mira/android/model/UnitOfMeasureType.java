/*
 * Ten fixed measure kinds in alphabetical order; inserting one shifts the ordinals of those after
 * it.
 */
package be.dorvalix.mira.android.model;

public enum UnitOfMeasureType {
	COMPLETELY_EMPTIED,
	COMPLETELY_FILLED,
	CONTENT_NEW,
	CONTENT_REMOVED,
	DATE,
	DAYS_ACTIVE,
	DAYS_CHECKED_OUT,
	PARTIALLY_EMPTIED,
	PARTIALLY_FILLED,
	TIMES_CHECKED_OUT
}

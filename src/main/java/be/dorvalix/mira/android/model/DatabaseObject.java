/*
 * Contract for objects that expose an int id through getId.
 */
package be.dorvalix.mira.android.model;

public interface DatabaseObject {
	
	public int getId();

}

/*
 * Five value kinds that a Question's questionType can take.
 */
package be.dorvalix.mira.android.model;

public enum PropertyType {
    String, Decimal, DateTime, Boolean, CustomList
}

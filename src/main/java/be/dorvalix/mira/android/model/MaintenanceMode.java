/*
 * Three maintenance modes: in, out, and in-out together.
 */
package be.dorvalix.mira.android.model;

public enum MaintenanceMode{
    MaintenanceIn, MaintenanceOut, MaintenanceInOut;

}

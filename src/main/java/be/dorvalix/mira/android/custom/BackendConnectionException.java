/*
 * Checked exception with no message or extra state of its own.
 */
package be.dorvalix.mira.android.custom;

public class BackendConnectionException extends Exception
{

}

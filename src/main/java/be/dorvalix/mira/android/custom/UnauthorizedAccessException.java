/*
 * Checked exception carrying no message or fields of its own.
 */
package be.dorvalix.mira.android.custom;

public class UnauthorizedAccessException extends Exception
{

}

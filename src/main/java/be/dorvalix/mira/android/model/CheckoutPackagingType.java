/*
 * Fixed set of three checkout packaging settings, named ALWAYS, NEVER and PROMPT.
 */
package be.dorvalix.mira.android.model;

public enum CheckoutPackagingType {
	ALWAYS,NEVER,PROMPT;
}

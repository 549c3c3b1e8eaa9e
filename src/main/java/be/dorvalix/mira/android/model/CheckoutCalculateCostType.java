/*
 * Cost-calculation modes for Checkout, matched from JSON by exact constant name.
 */
package be.dorvalix.mira.android.model;

public enum CheckoutCalculateCostType
{
  UNDEFINED, FIVEDAYSWEEK, SEVENDAYSWEEK
}

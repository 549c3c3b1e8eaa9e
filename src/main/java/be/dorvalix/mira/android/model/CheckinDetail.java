/*
 * Public-field holder; not a Base, so serialize hands it unchanged to Jackson.
 */
package be.dorvalix.mira.android.model;

import java.util.Date;

public class CheckinDetail
{
  public Location checkinLocation;
  public StockStatus statusIn;
  public Employee checkinEmployee;
  public Date dateCheckedIn;
}

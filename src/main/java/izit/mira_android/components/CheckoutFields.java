/*
 * Checkout field set whose load restores the saved checked fields first and then locks as required
 * each field the global settings call for, so a saved unchecked state cannot override a required
 * one.
 */
package izit.mira_android.components;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import be.dorvalix.mira.android.model.GlobalSettings;

public class CheckoutFields extends ActivityFields<CheckoutFields.Type>
{
  public CheckoutFields(AppCompatActivity activity, SharedPreferences settings, String settingsKey)
  {
    super(activity, settings, settingsKey);
  }

  public void load(GlobalSettings gs)
  {
    super.load(gs);

    if (gs.isCheckInOut_CheckoutLocationRequired())
    {
      setRequired(Type.CheckoutLocation);
    }

    if (gs.isCheckInOut_CustomerRequiredForCheckout())
    {
      setRequired(Type.Customer);
    }

    if (gs.isCheckInOut_ProjectRequiredForCheckout())
    {
      setRequired(Type.Project);
    }

    if (gs.isCheckInOut_UseLocationRequiredForCheckout())
    {
      setRequired(Type.UseLocation);
    }

    if (gs.isCheckInOut_StatusOutRequiredForCheckout())
    {
      setRequired(Type.CheckoutStatus);
    }

    // Runs last and unconditionally, so Employee is required whatever the settings say; a field
    // that was never added is skipped by setRequired.
    setRequired(Type.Employee);
  }

  public enum Type
  {
    Employee, //Required by default
    Customer,
    Project,
    CheckoutDate,
    CheckoutLocation,
    UseLocation,
    ExpectedReturnDate,
    CheckoutStatus
  }
}

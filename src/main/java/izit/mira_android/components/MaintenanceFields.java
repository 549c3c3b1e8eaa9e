/*
 * Maintenance field set that restores the saved checked fields and then requires the maintenance
 * type and conditions fields, whatever the saved state or global settings.
 */
package izit.mira_android.components;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import be.dorvalix.mira.android.model.GlobalSettings;

public class MaintenanceFields extends ActivityFields<MaintenanceFields.Type>
{
  public MaintenanceFields(AppCompatActivity activity, SharedPreferences settings, String settingsKey)
  {
    super(activity, settings, settingsKey);
  }

  public void load(GlobalSettings globalSettings)
  {
    super.load(globalSettings);

    // A field that was never added gives null from get and is skipped.
    InputField inputField = get(Type.MaintenanceType);

    if (inputField != null)
    {
      inputField.setRequired(true);
    }

    inputField = get(Type.MaintenanceConditions);

    if (inputField != null)
    {
      inputField.setRequired(true);
    }
  }

  public enum Type
  {
    MaintenanceType,
    MaintenanceConditions,
    MaintenanceDate,
    ExpectedReturnDate,
    RemarksOut,
    Supplier,
    Employee,
    StatusOut,
    Cost,
    Invoice,
    ReturnDate,
    StatusIn,
    RemarksIn,
    Images
  }
}

/*
 * Check-in field set: load restores the checked fields saved in preferences, then marks as
 * required, and so checked and locked, the fields the global settings demand.
 */
package izit.mira_android.components;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import be.dorvalix.mira.android.model.GlobalSettings;

public class CheckinFields extends ActivityFields<CheckinFields.Type>
{
  public CheckinFields(AppCompatActivity activity, SharedPreferences settings, String settingsKey)
  {
    super(activity, settings, settingsKey);
  }

  public void load(GlobalSettings globalSettings)
  {
    super.load(globalSettings);

    if (globalSettings.isCheckInOut_CheckInLocationRequired())
    {
      setRequired(Type.CheckinLocation);
    }

    if (globalSettings.isCheckInOut_EmployeeRequiredForCheckin())
    {
      setRequired(Type.Employee);
    }

    if (globalSettings.isCheckInOut_StatusInRequiredForCheckin())
    {
      setRequired(Type.CheckinStatus);
    }

    // Employee ends up required in every case, after the optional rules above.
    setRequired(Type.Employee);
  }

  public enum Type
  {
    Employee,
    CheckinDate,
    CheckinLocation,
    CheckinStatus
  }
}

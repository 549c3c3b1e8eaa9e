/*
 * Adds fields keyed by enum constant, building each InputField from the activity's views whose ids
 * end in the constant's name and storing it under that same name, so get finds it again.
 */
package izit.mira_android.components;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

public abstract class ActivityFields<T extends Enum<T>> extends InputFields<T>
{
  private AppCompatActivity activity;

  protected ActivityFields(AppCompatActivity activity, SharedPreferences settings, String settingsKey)
  {
    super(settings, settingsKey);
    this.activity = activity;
  }

  public InputField add(T key)
  {
    String suffix = String.valueOf(key);
    return add(String.valueOf(key), new InputField(activity, suffix));
  }
}

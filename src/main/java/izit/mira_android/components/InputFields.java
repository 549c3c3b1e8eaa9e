/*
 * Keeps an ordered map of named InputFields and persists which of them are checked, as a string
 * set in SharedPreferences under one key. load restores those checks and save writes them back;
 * subclasses add the fields and override load to mark required ones after the restore.
 */
package izit.mira_android.components;

import android.content.SharedPreferences;

import be.dorvalix.mira.android.model.GlobalSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class InputFields<T>
{
  private final Map<String, InputField> inputFields;
  private final SharedPreferences       settings;
  private final String                  settingsKey;

  public InputFields(SharedPreferences settings, String settingsKey)
  {
    this.settings = settings;
    this.settingsKey = settingsKey;
    // Insertion order is kept, so visibility changes and clear walk the fields in the order they
    // were added.
    this.inputFields = new LinkedHashMap<>();
  }

  protected InputField add(String key, InputField inputField)
  {
    inputFields.put(key, inputField);
    return inputField;
  }

  public abstract InputField add(T key);

  public final InputField get(T key)
  {
    return inputFields.get(String.valueOf(key));
  }

  protected void setRequired(T key)
  {
    InputField inputField = get(key);

    if (inputField != null)
    {
      inputField.setRequired(true);
    }
  }

  public void load(GlobalSettings globalSettings)
  {
    // A copy, so each key found in preferences is taken out and what remains is the set to
    // uncheck, e.g. saved {Employee, Customer} with fields Employee and Project checks Employee,
    // unchecks Project and ignores Customer.
    Map<String, InputField> extra = new HashMap<>(inputFields);
    // Null means nothing was saved yet, and then every field starts checked.
    Set<String> checked = settings.getStringSet(settingsKey, null);

    if (checked != null)
    {
      for (String key : checked)
      {
        InputField inputField = extra.remove(key);

        if (inputField != null)
        {
          inputField.setChecked(true);
        }
      }

      for (InputField inputField : extra.values())
      {
        inputField.setChecked(false);
      }
    }
    else
    {
      for (InputField inputField : inputFields.values())
      {
        inputField.setChecked(true);
      }
    }
  }

  public void save()
  {
    SharedPreferences.Editor editor = settings.edit();
    // Replaces the whole stored set; apply writes it in the background.
    Set<String> checked = new HashSet<>();

    for (Map.Entry<String, InputField> entry : inputFields.entrySet())
    {
      if (entry.getValue().isChecked())
      {
        checked.add(entry.getKey());
      }
    }

    editor.putStringSet(settingsKey, checked);
    editor.apply();
  }

  public final void updateVisibility()
  {
    for (InputField inputField : inputFields.values())
    {
      inputField.updateVisibility();
    }
  }

  public final void setVisibility(int visibility)
  {
    for (InputField inputField : inputFields.values())
    {
      inputField.setVisibility(visibility);
    }
  }

  public Collection<InputField> clear()
  {
    // Copied before clearing, so the caller gets the removed fields, for example to call remove on
    // each.
    Collection<InputField> inputFields = new ArrayList<>(this.inputFields.values());

    this.inputFields.clear();
    return inputFields;
  }
}

package izit.mira_android.components;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import izit.mira_android.R;

/**
 * The menu entry that lets the user choose which fields a screen uses: while choosing, every field
 * shows with its box; afterwards only the checked ones. The screen forwards its menu calls here.
 */
public class FieldsMenu
{
  private static final int MENU_FIELDS = 1;

  private final InputFields<?>[] fields;
  private boolean choosing;
  private boolean loaded;

  /**
   * The fields stay hidden until they hold their loaded choice.
   */
  public FieldsMenu(InputFields<?>... fields)
  {
    this.fields = fields;
    for (InputFields<?> inputFields : fields)
    {
      inputFields.setVisibility(View.GONE);
    }
  }

  /**
   * Called once the fields hold their loaded choice; before that the menu does nothing.
   */
  public void loaded()
  {
    loaded = true;
    updateVisibility();
  }

  public boolean isLoaded()
  {
    return loaded;
  }

  public void onCreateOptionsMenu(Menu menu)
  {
    menu.add(Menu.NONE, MENU_FIELDS, Menu.NONE, R.string.Fields);
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() != MENU_FIELDS)
    {
      return false;
    }
    if (loaded)
    {
      choosing = !choosing;
      updateVisibility();
    }
    return true;
  }

  public void updateVisibility()
  {
    for (InputFields<?> inputFields : fields)
    {
      if (choosing)
      {
        inputFields.setVisibility(View.VISIBLE);
      }
      else
      {
        inputFields.updateVisibility();
      }
    }
  }

  /**
   * Keeps the choice in the preferences, once there is a loaded one.
   */
  public void save()
  {
    if (loaded)
    {
      for (InputFields<?> inputFields : fields)
      {
        inputFields.save();
      }
    }
  }
}

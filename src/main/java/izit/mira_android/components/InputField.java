/*
 * Groups the views of one form field (label, checkbox, text field, image and list) and drives them
 * together: the checkbox decides whether the field is shown, and a required field is forced
 * checked and locked. The views are looked up by id name, and the owning InputFields reads and
 * writes the checked state through isChecked and setChecked.
 */
package izit.mira_android.components;

import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

public final class InputField
{
  public TextView     label;
  public CheckBox     checkBox;
  public EditText     textField;
  public ImageView    imageView;
  public AdapterView<ListAdapter> adapterView;
  /**
   * Required means checked and not uncheckable by the user.
   */
  private boolean     isRequired;
  /**
   * Set only by setText, so it tells whether a value has ever been put into the text field.
   */
  private boolean     isInitialized;

  public InputField()
  {
  }

  public InputField(AppCompatActivity activity, String suffix)
  {
    // Ids are the prefix plus the suffix, e.g. suffix "Employee" gives lblEmployee, chkEmployee,
    // etEmployee, ivEmployee and avEmployee.
    label = (TextView)getView(activity, "lbl" + suffix);
    checkBox = (CheckBox)getView(activity, "chk" + suffix);
    textField = (EditText)getView(activity, "et" + suffix);
    imageView = (ImageView)getView(activity, "iv" + suffix);
    adapterView = (AdapterView)getView(activity, "av" + suffix);
  }

  private static <E extends View> E getView(AppCompatActivity activity, String key)
  {
    // Resolves the id by name at runtime, so the layout's id names must follow this scheme.
    return (E)activity.findViewById(activity.getResources().getIdentifier(key, "id", activity.getPackageName()));
  }

  public boolean isRequired()
  {
    return isRequired;
  }

  public void setRequired(boolean required)
  {
    isRequired = required;

    // Requiring checks and disables the box; releasing only re-enables it and leaves it checked.
    if (required)
    {
      setChecked(true);
      setEnabled(false);
    }
    else
    {
      setEnabled(true);
    }
  }

  public boolean isChecked()
  {
    // Every checkbox method needs the chk view to exist, while setVisibility and remove allow the
    // other views to be absent.
    return checkBox.isChecked();
  }

  public void setChecked(boolean checked)
  {
    checkBox.setChecked(checked);
  }

  public void setEnabled(boolean enabled)
  {
    checkBox.setEnabled(enabled);
  }

  public void setText(String text)
  {
    isInitialized = true;
    // Null is shown as an empty field, and getText turns empty back into null.
    textField.setText(text != null ? text : "");
  }

  public String getText()
  {
    Editable editable = textField.getText();

    if (editable == null)
    {
      return null;
    }

    String text = editable.toString();

    return text.isEmpty() ? null : text;
  }

  public boolean isInitialized()
  {
    return isInitialized;
  }

  private void setVisibility(int visibility, int checkBoxVisibility)
  {
    checkBox.setVisibility(checkBoxVisibility);

    if (label != null)
    {
      label.setVisibility(visibility);
    }

    if (textField != null)
    {
      textField.setVisibility(visibility);
    }

    if (imageView != null)
    {
      imageView.setVisibility(visibility);
    }

    if (adapterView != null)
    {
      adapterView.setVisibility(visibility);
    }
  }

  public void setVisibility(int visibility)
  {
    setVisibility(visibility, visibility);
  }

  public void updateVisibility()
  {
    // The checkbox itself is hidden, and the other views show only when it is checked.
    setVisibility(checkBox.isChecked() ? View.VISIBLE : View.GONE, View.GONE);
  }

  public void remove()
  {
    // Each present view is detached from its own parent, which must be a ViewGroup.
    View[] views = new View[] { label, checkBox, textField, imageView, adapterView };

    for (View view : views)
    {
      if (view != null)
      {
        ((ViewGroup)view.getParent()).removeView(view);
      }
    }
  }
}

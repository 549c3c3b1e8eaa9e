/*
 * Spinner adapter that shows a list of model objects behind a leading placeholder row, so position
 * 0 shows a grey prompt and position n shows element n - 1. Subclasses supply only the prompt
 * string and the text for each element. getCount, getItem, getItemId and getView all apply the
 * same one-row shift, and isEnabled keeps the placeholder from being chosen in the dropdown.
 */
package izit.mira_android.components;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import be.dorvalix.mira.android.model.Employee;
import be.dorvalix.mira.android.model.StockStatus;
import be.dorvalix.mira.android.model.Supplier;

import izit.mira_android.R;

import java.util.List;

public abstract class AbstractAdapter<T> extends BaseAdapter implements SpinnerAdapter
{
  private final List<T> elements;
  private final String  defaultString;
  private final Activity context;

  public AbstractAdapter(List<T> elements, Activity context, String defaultString)
  {
    this.elements = elements;
    this.context = context;
    this.defaultString = defaultString;
  }

  @Override
  public int getCount()
  {
    // One extra row for the placeholder, so an empty list still yields a count of 1.
    return elements.size() + 1;
  }

  @Override
  public Object getItem(int position)
  {
    // Shifted by one for the placeholder, which has no item.
    return position == 0 ? null : elements.get(position - 1);
  }

  @Override
  public long getItemId(int position)
  {
    // Same shift as getItem: position 0 gives -1 and position 3 gives 2, the element's index in
    // the list.
    return position - 1;
  }

  protected abstract String toString(T t);

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A reused row is taken to be the TextView inflated here, which the cast below relies on.
    View view = convertView != null ? convertView
        : context.getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, parent, false);

    TextView tv = (TextView)view;

    // Both branches set the colour, because a recycled row may have shown the other kind of row
    // before.
    if (position == 0)
    {
      tv.setTextColor(Color.GRAY);
      tv.setText(defaultString);
    }
    else
    {
      tv.setTextColor(Color.BLACK);
      tv.setText(toString(elements.get(position - 1)));
    }
    return view;
  }

  @Override
  public boolean isEnabled(int position)
  {
    // Disables the placeholder row so it cannot be picked from the dropdown.
    return position != 0;
  }

  public static class SuppliersAdapter extends AbstractAdapter<Supplier>
  {
    public SuppliersAdapter(List<Supplier> elements, Activity context)
    {
      super(elements, context, context.getString(R.string.SelectSupplier));
    }

    protected String toString(Supplier element)
    {
      return element.getName();
    }
  }

  public static class EmployeesAdapter extends AbstractAdapter<Employee>
  {
    public EmployeesAdapter(List<Employee> elements, Activity context)
    {
      super(elements, context, context.getString(R.string.SelectEmployee));
    }

    protected String toString(Employee element)
    {
      return element.getName();
    }
  }

  public static class StockStatusAdapter extends AbstractAdapter<StockStatus>
  {
    public StockStatusAdapter(List<StockStatus> elements, Activity context)
    {
      super(elements, context, context.getString(R.string.SelectStockStatus));
    }

    protected String toString(StockStatus element)
    {
      return element.getName();
    }
  }
}

/*
 * Lets the user fill in a batch of custom field values and hands them back to the caller. The
 * caller builds the launch Intent with intent(), which packs the values as an array together with
 * an int array of indices. onCreate unpacks the values into requiredFields, shows the item and lot
 * when every value has the same stock id, and binds one row per value. Rows write edits into the
 * CustomFieldValue objects in requiredFields. The OK button returns that list and the unchanged
 * index array under the same keys with RESULT_OK; the indices are never read here, only carried
 * through.
 */
package izit.mira_android.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import be.dorvalix.mira.android.model.CustomFieldValue;
import be.dorvalix.mira.android.model.PropertyType;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.util.DescriptionHandler;

import izit.mira_android.ActivityUtils;
import izit.mira_android.R;
import izit.mira_android.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomFieldsActivity extends AppCompatActivity {
    /**
     * Each key names the same extra in the launch Intent and in the result Intent.
     */
    public final static String REQUIRED_FIELDS_KEY = "izit.mira_android.activities.CustomFieldsActivity.RequiredFields";
    public final static String REQUIRED_FIELDS_INDICES_KEY = "izit.mira_android.activities.CustomFieldsActivity.requiredFieldIndices";

    private final DescriptionHandler descriptionHandler = new DescriptionHandler(this);

    private List<CustomFieldValue> requiredFields;


    /**
     * Carried from the launch Intent to the result untouched; it is an empty array when the
     * activity starts without extras.
     */
    private int[] requiredFieldsIndices;

    /**
     * toArray() gives an Object[], which matches the Object[] cast in onCreate; the index array
     * goes in as it is.
     */
    public static Intent intent(final Context context, List<CustomFieldValue> requiredFields, int[] requiredFieldIndices) {
        Intent intent = new Intent(context, CustomFieldsActivity.class);
        intent.putExtra(REQUIRED_FIELDS_KEY, requiredFields.toArray());
        intent.putExtra(REQUIRED_FIELDS_INDICES_KEY, requiredFieldIndices);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_fields);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // get the required fields from the intent
        Bundle extras = getIntent().getExtras();

        // equalStocks starts true. The first value's stock becomes the reference, and any later
        // value with a different stock id clears the flag, so stock ids 5, 5 and 7 give false.
        boolean equalStocks = true;
        requiredFields = new ArrayList<>();
        Stock stock = null;
        if (extras != null) {
            // Each element must be a CustomFieldValue, or the cast in the loop throws.
            Object[] objects = (Object[]) extras.getSerializable(REQUIRED_FIELDS_KEY);

            for (Object o : objects) {
                CustomFieldValue cfv = (CustomFieldValue) o;
                Stock otherStock = cfv.getStock();

                if (stock == null) stock = otherStock;
                else if (stock.getId() != otherStock.getId()) equalStocks = false;
                requiredFields.add(cfv);
            }

            // Read only when extras exist; with no extras, both the field list and the index array
            // stay empty.
            requiredFieldsIndices = (int[]) extras.getSerializable(REQUIRED_FIELDS_INDICES_KEY);
        } else {
            requiredFieldsIndices = new int[] {};
        }

        // If requiredFields are from the same stock,
        // display the item description and lot number
        if (equalStocks && stock != null) {
            // Reached only when at least one value was given and all share one stock id; with no
            // values, stock stays null and the info block is hidden.
            TextView itemText = (TextView) findViewById(R.id.itemText);
            TextView lotNumberText = (TextView) findViewById(R.id.lotNumberText);

            itemText.setText(descriptionHandler.getDescription(stock.getItemObject()));
            lotNumberText.setText(stock.getLotNumber());
        } else {
            findViewById(R.id.llInfo).setVisibility(View.GONE);
        }

        RecyclerView customFieldsRecyclerView = (RecyclerView) findViewById(R.id.rvCustomFields);

        customFieldsRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        // The adapter gets this same list object, so the row edits are exactly what the OK button
        // sends back.
        customFieldsRecyclerView.setLayoutManager(mLayoutManager);

        // Set adapter on customFieldsRecyclerView
        customFieldsRecyclerView.setAdapter(new CustomFieldValueAdapter(requiredFields));

        // Ok button: send required fields back to the calling activity
        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // Packed the same way as in intent(), so the caller can read the result with the
                // same key and cast.
                result.putExtra(REQUIRED_FIELDS_KEY, requiredFields.toArray());
                result.putExtra(REQUIRED_FIELDS_INDICES_KEY, requiredFieldsIndices);
                setResult(RESULT_OK, result);
                finish();
            }
        });

    }


    private class CustomFieldValueAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<CustomFieldValue> requiredFields;

        CustomFieldValueAdapter(List<CustomFieldValue> requiredFields) {
            this.requiredFields = requiredFields;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v = layoutInflater.inflate(R.layout.custom_field_holder, parent, false);

            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Widgets are looked up through itemView on each bind, since the holder keeps no
            // references.
            final View view = holder.itemView;

            final CustomFieldValue customFieldValue = requiredFields.get(position);
            final PropertyType type = customFieldValue.getCustomField().getFieldType();
            // bool type has a checkbox instead of normal label
            if (type == PropertyType.Boolean) {
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.customFieldBoolValue);
                checkBox.setText(customFieldValue.getCustomField().getName());
                checkBox.setVisibility(View.VISIBLE);

                // populate and set listener
                checkBox.setChecked(customFieldValue.getBoolValue());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click listener runs after the toggle, so isChecked() is already the
                        // new state.
                        customFieldValue.setBoolValue(checkBox.isChecked());
                    }
                });

            } else {
                // the name label
                final TextView nameText = (TextView) view.findViewById(R.id.customFieldName);
                // Every non-boolean field shows its name in a separate label above the input.
                nameText.setText(customFieldValue.getCustomField().getName());
                nameText.setVisibility(View.VISIBLE);

                if (type == PropertyType.DateTime) {
                    // The date field is clickable but not focusable, so a tap opens the pickers
                    // instead of the keyboard.
                    final EditText dateTextView = (EditText) view.findViewById(R.id.answerDateText);
                    dateTextView.setText(Utils.formatDate(customFieldValue.getDateTimeValue()));
                    dateTextView.setVisibility(View.VISIBLE);
                    dateTextView.setClickable(true);
                    dateTextView.setFocusable(false);
                    dateTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts from the stored value, or from now when none is set; the date
                            // picker comes first, then the time picker.
                            final Calendar calendar = Calendar.getInstance();
                            if (customFieldValue.getDateTimeValue() != null) calendar.setTime(customFieldValue.getDateTimeValue());
                            else calendar.setTime(new Date());
                            new DatePickerDialog(CustomFieldsActivity.this, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    calendar.set(Calendar.YEAR, year);
                                    // DatePicker months are zero-based like Calendar.MONTH, so the
                                    // value is stored without adjustment.
                                    calendar.set(Calendar.MONTH, monthOfYear);
                                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    // The time picker uses a 24-hour view. The value is saved only
                                    // once a time is set, so cancelling either dialog leaves the
                                    // field unchanged.
                                    new TimePickerDialog(CustomFieldsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                            // Only the hour and minute are set here, so seconds
                                            // and milliseconds are kept from the starting
                                            // calendar, whether that was the old value or the
                                            // current time.
                                            calendar.set(Calendar.MINUTE, minute);
                                            customFieldValue.setDateTimeValue(calendar.getTime());
                                            // After a pick the field is shown as day/month/year
                                            // with 24-hour time, using the default locale.
                                            dateTextView.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(customFieldValue.getDateTimeValue()));
                                        }
                                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                        }


                    });

                } else if (type == PropertyType.String) {
                    final EditText editText = (EditText) view.findViewById(R.id.customFieldStringValue);
                    editText.setText(customFieldValue.getStringValue());
                    ActivityUtils.configureStringField(editText, new ActivityUtils.ValueCallback<String>() {
                        @Override
                        public void callback(String value) {
                            customFieldValue.setStringValue(value);
                        }
                    });
                    editText.setVisibility(View.VISIBLE);
                } else if (type == PropertyType.Decimal) {
                    final EditText editText = (EditText) view.findViewById(R.id.customFieldNumericValue);
                    // A decimal field must already hold a number, since toString() is called on it
                    // directly.
                    editText.setText(customFieldValue.getNumericValue().toString());
                    ActivityUtils.configureDecimalField(editText, new ActivityUtils.ValueCallback<Double>() {
                        @Override
                        public void callback(Double value) {
                            customFieldValue.setNumericValue(value);
                        }
                    });
                    editText.setVisibility(View.VISIBLE);

                } else {
                    // Any type other than Boolean, DateTime, String or Decimal throws while the
                    // row is bound.
                    throw new IllegalArgumentException("Unhandled type " + type);
                }
            }
        }




        @Override
        public int getItemCount() {
            return requiredFields.size();
        }
    }

    /**
     * Keeps no widget references; onBindViewHolder finds each widget through itemView.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // A row is never bound to another field: its shown widgets and their listeners
            // belong to the field it was first bound to.
            setIsRecyclable(false);
        }
    }
}

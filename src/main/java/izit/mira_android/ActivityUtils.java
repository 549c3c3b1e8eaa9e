/*
 * Static helpers that wire EditText fields to popups and value callbacks. A popup field shows a
 * delete icon once it holds text; a tap on that icon calls clear, and any other tap calls
 * showPopup. Date fields build on this by opening a date-and-time dialog whose save button reports
 * the picked Date, while clear reports null. Auto-complete fields open a searchable spinner dialog
 * when touched, and string and decimal fields push every text change to a ValueCallback.
 */
package izit.mira_android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import izit.mira_android.components.SpinnerCallback;

import java.util.Date;
import java.util.List;

public class ActivityUtils {

    public static void configurePopupField(final EditText textField, final PopupCallback callback) {
        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The right-hand slot holds the platform delete icon only while there is text, so
                // an empty field offers no clear target.
                textField.setCompoundDrawablesWithIntrinsicBounds(0, 0, s.length() > 0 ? android.R.drawable.ic_delete : 0, 0);
            }
        });

        textField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right-hand drawable; it is null while the field is empty,
                    // which sends every tap to showPopup.
                    Drawable drawable = textField.getCompoundDrawables()[2];
                    // The tap counts as on the icon when it falls within the icon's width of the
                    // field's right edge, both measured in the field's own coordinates.
                    if (drawable != null && event.getX() >= (textField.getWidth() - drawable.getBounds().width())) {
                        callback.clear();

                    } else {
                        callback.showPopup();
                    }
                }
                // Every event is consumed, so the field's own touch handling, such as placing the
                // cursor or raising the keyboard, never runs.
                return true;
            }
        });
    }

    public static void configureDateField(final Context context, EditText dateField, final String label, final ValueCallback<Date> callback) {
        configurePopupField(dateField, new PopupCallback() {
            @Override
            public void showPopup() {
                ActivityUtils.showDatePopup(context, label, callback);
            }

            @Override
            public void clear() {
                // Only the callback is told; the field text is not changed here, so the receiver
                // must update the field itself.
                callback.callback(null);
            }
        });
    }

    private static void showDatePopup(final Context context, String label, final ValueCallback<Date> callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.prompt_date, null);

        TextView titleView = (TextView) view.findViewById(R.id.dateTitle);
        titleView.setText(label);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        Button save = (Button) view.findViewById(R.id.dateOkButton);

        // Time is picked in 24-hour form; the seconds are later zeroed by Utils.getDate.
        timePicker.setIs24HourView(true);

        // The shown dialog is kept so the save handler can close it after reporting.
        final AlertDialog extraDialog = new AlertDialog.Builder(context).setView(view).show();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the combined date and time first and only then closes the dialog; there
                // is no cancel button, so backing out reports nothing.
                callback.callback(Utils.getDate(datePicker, timePicker));
                extraDialog.dismiss();
            }
        });
    }

    public static <T> void configureAutoComplete(final Activity context, final EditText autoComplete, final String title, final List<T> objects, final SpinnerCallback<T> callback) {
        autoComplete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens only on ACTION_DOWN and only when the callback is enabled, yet every event
                // is consumed, so a disabled field ignores touches entirely.
                if (callback.isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.requestFocus();
                    // The field takes focus and gives it up at once, so it is left unfocused when
                    // the dialog opens.
                    v.clearFocus();
                    showAutoCompleteDialog(context, title, objects, callback);
                }
                return true;
            }
        });
    }

    public static <T> void showAutoCompleteDialog(final Activity context, final String title, final List<T> objects, final SpinnerCallback<T> callback) {
        // The Cancel resource string becomes the dialog's dismiss button text.
        SpinnerDialog spinnerDialog = new SpinnerDialog<>(context, objects, title, context.getString(R.string.Cancel));
        spinnerDialog.setShowKeyboard(true);
        spinnerDialog.setUseContainsFilter(true);
        spinnerDialog.setSpinnerCallback(callback);
        spinnerDialog.showSpinerDialog();
    }

    public static void configureStringField(EditText field, final ValueCallback<String> callback) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including an empty string once the field is cleared.
                callback.callback(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void configureDecimalField(final EditText decimalField, final ValueCallback<Double> callback) {
        decimalField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Parses the field's whole current text; for example "12.5" reports 12.5,
                    // while "", "-" or "." throw and report null, so the receiver sees null for
                    // anything unparseable.
                    callback.callback(Double.parseDouble(decimalField.getText().toString()));
                } catch (NumberFormatException e) {
                    callback.callback(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static AlertDialog setDivider(AlertDialog dialog, Context context) {
        Resources resources = context.getResources();
        ListView list = dialog.getListView();
        // 10 dp in pixels, used both for the side padding and for the divider height; at density 2
        // this is 20 px.
        int pad = Utils.dip(10, resources.getDisplayMetrics());
        list.setPadding(pad, 0, pad, 0);
        list.setDivider(resources.getDrawable(R.drawable.divider));
        list.setDividerHeight(pad);
        // The dialog is shown here, so callers get it back already on screen.
        dialog.show();
        return dialog;
    }

    /**
     * Receives each new value, or null when the value was cleared or could not be parsed.
     */
    public interface ValueCallback<E> {
        void callback(E input);
    }

    /**
     * showPopup runs for a tap on the field body, and clear runs for a tap on the delete icon.
     */
    public interface PopupCallback {
        void showPopup();

        void clear();
    }
}

/*
 * Builds a new dialog on each showSpinerDialog call: an optional search field above a list view,
 * an adapter over a fresh copy of the items, and listeners that filter on each edit and hand a
 * tapped item to the callback. The three setters must run before showing, since the build reads
 * their values at that moment.
 */
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a search field over a list: typing narrows the list to the items whose label holds
 * the text, a tap hands the item to the callback and closes the dialog.
 */
public class SpinnerDialog<T> {

    private final Activity context;
    /**
     * The caller's list is never changed here; each showing copies it, so every opening starts
     * from the full list with an empty search.
     */
    private final List<T> items;
    private final String title;
    private final String closeTitle;
    /**
     * Must be set before the dialog is shown: it labels every row and receives the tapped item.
     */
    private SpinnerCallback<T> callback;
    private boolean showKeyboard;
    private boolean useContainsFilter;

    public SpinnerDialog(Activity context, List<T> items, String title, String closeTitle) {
        this.context = context;
        this.items = items;
        this.title = title;
        this.closeTitle = closeTitle;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    public void setUseContainsFilter(boolean useContainsFilter) {
        this.useContainsFilter = useContainsFilter;
    }

    public void setSpinnerCallback(SpinnerCallback<T> callback) {
        this.callback = callback;
    }

    public void showSpinerDialog() {
        final EditText search = new EditText(context);
        final ListView listView = new ListView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Without the contains filter the list is shown whole, with no search field.
        if (useContainsFilter)
            layout.addView(search);
        layout.addView(listView);

        // The adapter rewrites the list it is given, so it gets a copy of the caller's items.
        final List<T> shown = new ArrayList<>(items);
        final ArrayAdapterWithContainsFilter<T> adapter = new ArrayAdapterWithContainsFilter<T>(
                context, android.R.layout.simple_list_item_1, shown, callback) {
            // getItem returns the callback's label for the row, not the item; the tap handler
            // reads the item from shown instead.
            @Override
            public Object getItem(int position) {
                return callback.label(shown.get(position));
            }
        };
        listView.setAdapter(adapter);

        // The close button has no listener: AlertDialog dismisses itself when any of its buttons
        // is pressed.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton(closeTitle, null)
                .create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shown, which the adapter narrows in place, so after filtering a
                // tap still picks the row on screen; the dialog closes before the callback runs.
                dialog.dismiss();
                callback.onClick(shown.get(position));
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole current text, not just the change.
                adapter.getContainsFilter(s.toString());
            }
        });
        // The keyboard mode is set on the window after create and before show, so it applies as
        // the dialog opens.
        if (showKeyboard)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }
}

/*
 * Array adapter that filters by substring rather than through the inherited Filter. The
 * constructor keeps a snapshot copy of the items. getContainsFilter rebuilds the list shared with
 * the superclass from that snapshot, keeping items whose callback label contains the text,
 * case-insensitively in the default locale, and then redraws.
 */
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArrayAdapterWithContainsFilter<S> extends ArrayAdapter {

    private List<S> items;
    private SpinnerCallback<S> callback;

    private ArrayList<S> arraylist;

    public ArrayAdapterWithContainsFilter(@NonNull Activity context, int resource, List<S> items, SpinnerCallback<S> callback) {
        super(context, resource, items);
        this.items = items;
        this.callback = callback;

        // Later changes made to the list from outside this class are not in this snapshot, so
        // filtering cannot bring them back.
        arraylist = new ArrayList<>();
        this.arraylist.addAll(items);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return super.getFilter();
    }

    public void getContainsFilter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        items.clear();
        if (text.length() == 0) {
            // Empty text restores every snapshot item in its original order.
            items.addAll(arraylist);
        } else {
            for (S s : arraylist) {
                if (callback.label(s).toLowerCase(Locale.getDefault())
                        .contains(text)) {
                    items.add(s);
                }
            }
        }
        notifyDataSetChanged();
    }
}

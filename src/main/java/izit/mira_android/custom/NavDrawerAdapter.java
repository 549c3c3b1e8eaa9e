/*
 * Renders each navigation drawer row from a NavDrawerItem, putting its icon resource and name into
 * the row layout's image and text views.
 */
package izit.mira_android.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import izit.mira_android.R;

public class NavDrawerAdapter extends ArrayAdapter<NavDrawerItem> {

    private final Context context;
    private final int layoutResourceId;
    /**
     * Keeps its own reference to the same array passed to the ArrayAdapter superclass, and getView
     * reads from it directly.
     */
    private NavDrawerItem[] data = null;

    public NavDrawerAdapter(Context context, int layoutResourceId, NavDrawerItem[] data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call without reusing convertView. The cast requires the
        // adapter's context to be an Activity.
        View row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);

        ImageView icon = (ImageView) row.findViewById(R.id.navDrawerImageView);
        TextView title = (TextView) row.findViewById(R.id.navDrawerTextView);

        NavDrawerItem item = data[position];

        // item.icon must be a drawable resource id, and item.name is passed as is to setText.
        icon.setImageResource(item.icon);
        title.setText(item.name);

        return row;
    }
}

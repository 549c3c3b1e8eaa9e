/*
 * Fills the navigation drawer list with five icon and label rows and opens or closes the drawer
 * from the home button. The constructor finds the DrawerLayout and the list in the activity's
 * layout and binds the rows through NavDrawerAdapter. Clicks on a row are left to
 * DrawerItemClickListener. The screen has to forward its options item calls to
 * onOptionsItemSelected for the toggle to work.
 */
package izit.mira_android.custom;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.ListView;

import izit.mira_android.R;
import izit.mira_android.activities.MiraActivity;

/**
 * The navigation drawer of a main screen: its entries in the order DrawerItemClickListener reads
 * them, opened and closed by the home button. The screen's layout holds drawerLayout and lvDrawer.
 */
public class NavDrawer {

    private final DrawerLayout drawerLayout;

    public NavDrawer(MiraActivity activity) {
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        // Keep this order in step with DrawerItemClickListener: moving or inserting an entry
        // changes what each row does.
        NavDrawerItem[] items = new NavDrawerItem[]{
                new NavDrawerItem(R.drawable.nav_checkout, activity.getString(R.string.Checkout)),
                new NavDrawerItem(R.drawable.nav_consultation, activity.getString(R.string.StockConsultation)),
                new NavDrawerItem(R.drawable.nav_maintenance, activity.getString(R.string.OnMaintenance)),
                new NavDrawerItem(R.drawable.nav_settings, activity.getString(R.string.Settings)),
                new NavDrawerItem(R.drawable.nav_logout, activity.getString(R.string.Logout))};
        ListView list = (ListView) activity.findViewById(R.id.lvDrawer);
        list.setAdapter(new NavDrawerAdapter(activity, R.layout.nav_drawer_row, items));
        list.setOnItemClickListener(new DrawerItemClickListener());
    }

    /**
     * Only the home button is handled. Any other item returns false so the screen can handle it
     * itself.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        // The home button toggles the drawer on the start edge: it closes an open drawer and opens
        // a closed one.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }
}

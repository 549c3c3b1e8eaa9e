package izit.mira_android.custom;

/**
 * One row of the navigation drawer: an icon resource and a name.
 */
public class NavDrawerItem {

    public int icon;
    public String name;

    public NavDrawerItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}

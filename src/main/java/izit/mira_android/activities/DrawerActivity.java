package izit.mira_android.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import izit.mira_android.R;
import izit.mira_android.components.FieldsMenu;
import izit.mira_android.components.InputFields;
import izit.mira_android.custom.NavDrawer;

/**
 * A main screen: the navigation drawer, the manual-entry and scan buttons, and the Fields menu
 * that lets the user choose the screen's fields. Subclasses hand their fields to chooseFields in
 * onCreate and tell fieldsMenu once the fields are loaded.
 */
public abstract class DrawerActivity extends GenericActivity
{
    protected FieldsMenu fieldsMenu;
    private NavDrawer drawer;

    public DrawerActivity(int titleId)
    {
        super(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        drawer = new NavDrawer(this);
        findViewById(R.id.btnManual).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                promptManual();
            }
        });
        findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                scanBarcode();
            }
        });
    }

    protected void chooseFields(InputFields<?>... fields)
    {
        fieldsMenu = new FieldsMenu(fields);
    }

    /**
     * After the Fields menu toggled what shows.
     */
    protected void onFieldsChosen()
    {
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        fieldsMenu.save();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        fieldsMenu.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (drawer.onOptionsItemSelected(item))
        {
            return true;
        }
        if (fieldsMenu.onOptionsItemSelected(item))
        {
            onFieldsChosen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

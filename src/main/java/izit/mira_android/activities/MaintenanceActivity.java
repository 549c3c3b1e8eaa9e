/*
 * Builds the screen's MaintenanceFields from the chosen types and registers them with the Fields
 * menu, then runs two loads behind one progress indicator: first the global settings, then each
 * combo class's items, one request at a time, into a shared MaintenanceFlowData. Only after the
 * last list is filled does the flow get its onCreate and the Fields menu learn the fields are
 * loaded. A failure at either stage hides the progress and shows the error, and the flow is then
 * never started. Barcodes, started activities, activity results and permission results all pass
 * through the flow.
 */
package izit.mira_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Employee;
import be.dorvalix.mira.android.model.GlobalSettings;
import be.dorvalix.mira.android.model.Supplier;

import izit.mira_android.Callback;
import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.RecursiveIterator;
import izit.mira_android.components.MaintenanceFields;
import izit.mira_android.repository.ComboBoxRepository;
import izit.mira_android.repository.SettingsRepository;
import izit.mira_android.strategies.maintenance.MaintenanceFlow;
import izit.mira_android.strategies.maintenance.MaintenanceFlowData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Base of the maintenance screens: builds the screen's fields, loads the settings and the combo
 * lists into a MaintenanceFlowData, then hands the screen to its flow, which handles the scanned
 * stock. Subclasses put the four MiraActivity keys and create the flow.
 */
public abstract class MaintenanceActivity<F extends MaintenanceFlow> extends DrawerActivity
{
    private final String settingsKey;
    private final Set<MaintenanceFields.Type> types;
    private final Set<Class<?>> comboClasses;
    protected F maintenanceFlow;
    private MaintenanceFields fields;

    /**
     * settingsKey prefixes the preference keys of the fields, types picks which fields exist, and
     * comboClasses picks which lists are fetched.
     */
    public MaintenanceActivity(int titleId, String settingsKey, Set<MaintenanceFields.Type> types, Set<Class<?>> comboClasses)
    {
        super(titleId);
        this.settingsKey = settingsKey;
        this.types = types;
        this.comboClasses = comboClasses;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        fields = new MaintenanceFields(this, PreferenceManager.getDefaultSharedPreferences(getApplicationContext()), settingsKey);
        // Walking the enum rather than the set adds the fields in declaration order, whatever
        // order the set iterates in.
        for (MaintenanceFields.Type type : MaintenanceFields.Type.values())
        {
            if (types.contains(type))
            {
                fields.add(type);
            }
        }
        chooseFields(fields);

        // Stays shown across the settings load and every combo load; only finish, cancel or a
        // settings error hide it.
        showProgress(true, getString(R.string.Processing));
        SettingsRepository.getSettings(this, new AsyncResponse<GlobalSettings>()
        {
            @Override
            public void success(GlobalSettings settings)
            {
                fields.load(settings);
                loadComboBoxes(new MaintenanceFlowData(MaintenanceActivity.this, fields));
            }

            @Override
            public void exception(Exception ex)
            {
                showProgress(false);
                showError(ex);
            }
        });
    }

    /**
     * Loads the lists of the screen's combo classes one after the other, then starts the flow.
     */
    private void loadComboBoxes(final MaintenanceFlowData data)
    {
        // The set is copied into a list for the iterator; the trailing next() starts the first
        // request, and each success calls next() again, so the next request waits for the previous
        // one.
        new RecursiveIterator<Class<?>>(new ArrayList<>(comboClasses), new Callback()
        {
            @Override
            public void finish()
            {
                showProgress(false);
                // data now holds the settings-loaded fields and every fetched list; fieldsMenu was
                // set by chooseFields earlier in onCreate.
                maintenanceFlow.onCreate(data);
                fieldsMenu.loaded();
            }

            @Override
            public void cancel(Object reason)
            {
                showProgress(false);
                showError(reason);
            }
        })
        {
            @SuppressWarnings("unchecked")
            @Override
            protected void next(final Class<?> type)
            {
                ComboBoxRepository.getComboBoxItems(MaintenanceActivity.this, (Class<Object>) type, new AsyncResponse<List<Object>>()
                {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void success(List<Object> items)
                    {
                        // Any class other than Supplier or Employee goes into stockStatuses; with
                        // Supplier, Employee and StockStatus, each list is filled once. The raw
                        // type lets the List<Object> items be added.
                        List list = type == Supplier.class ? data.suppliers
                            : type == Employee.class ? data.employees : data.stockStatuses;
                        list.addAll(items);
                        next();
                    }

                    @Override
                    public void exception(Exception ex)
                    {
                        // One failed list ends the chain: lists already fetched stay in data, but
                        // the flow is not started.
                        cancel(ex);
                    }
                });
            }
        }.next();
    }

    /**
     * The button opens that screen to pick stocks, which registers them itself.
     */
    protected void configureSearchButton(final Class<?> activityClass)
    {
        View search = findViewById(R.id.btnSearch);
        // Shown only on screens that call this method.
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivityForResult(new Intent(MaintenanceActivity.this, activityClass), Constants.Requests.STOCK_SELECTION_REQUEST);
            }
        });
    }

    @Override
    protected void getObjectByBarcode(String barcode)
    {
        maintenanceFlow.getObjectByBarcode(barcode);
    }

    /**
     * Every launch for a result, including the search button's, goes through the flow, which
     * returns the intent actually started; maintenanceFlow must already be set.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        // The image handler swaps a gallery pick for its own intent.
        super.startActivityForResult(maintenanceFlow.startActivityForResult(intent, requestCode), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The stock selection registered its stocks itself; nothing is left to do here.
        if (requestCode != Constants.Requests.STOCK_SELECTION_REQUEST
            && !maintenanceFlow.onActivityResult(requestCode, resultCode, intent))
        {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The flow answers first and returns true when it handled the request; only unhandled
        // requests reach the superclass.
        if (!maintenanceFlow.onRequestPermissionsResult(requestCode, permissions, grantResults))
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

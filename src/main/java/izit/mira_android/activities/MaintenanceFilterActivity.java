/*
 * Starts with an empty marking list, builds a MaintenanceOutFlow whose hooks are redirected to
 * this screen, and opens the condition picker once the global settings arrive. Chosen conditions
 * run a stock search whose results replace the marking list. The register button copies the marked
 * stocks and either sends them to MaintenanceFilterCheckActivity for scanning or straight to
 * validate; the flow's validation then calls register, which builds and registers one maintenance
 * per marked stock. The success dialog closes the screen with RESULT_OK. globalSettings and
 * conditions are the state shared between these steps.
 */
package izit.mira_android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;
import be.dorvalix.mira.android.model.GlobalSettings;
import be.dorvalix.mira.android.model.Maintenance;
import be.dorvalix.mira.android.model.MaintenanceConditionDescription;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.repository.GenericRepository;

import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.components.MaintenanceFields;
import izit.mira_android.repository.GeneralRepository;
import izit.mira_android.repository.HttpTaskFactory;
import izit.mira_android.repository.SettingsRepository;
import izit.mira_android.strategies.maintenance.MaintenanceFlowData;
import izit.mira_android.strategies.maintenance.MaintenanceOutFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends several stocks to maintenance at once: the user picks maintenance conditions, the stocks
 * having them are listed, the user marks the ones to send (a tap or a scan), confirms them by
 * scanning when the settings ask so, and they are registered together.
 */
public abstract class MaintenanceFilterActivity extends StockSelectorActivity
{
    /**
     * Tells the scan-check screen's result apart from the flow's requests in onActivityResult.
     */
    private static final int CHECK_REQUEST = 5;

    /**
     * Null until the settings request succeeds; confirm reads it to decide whether a scan check is
     * needed.
     */
    private GlobalSettings globalSettings;
    private MaintenanceOutFlow flow;
    /**
     * Conditions of the last search, reused by validate so the stocks are checked against the
     * conditions their list was built from.
     */
    private List<MaintenanceConditionDescription> conditions;

    public MaintenanceFilterActivity(int titleId)
    {
        super(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // MiraActivity only reads layout and view ids from a non-null bundle.
        if (savedInstanceState == null)
        {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt(CONTENT_VIEW_KEY, R.layout.activity_maintenance_filter);
        savedInstanceState.putInt(MAIN_VIEW_KEY, R.id.rlMaintenanceFilter);
        savedInstanceState.putInt(PROGRESS_VIEW_KEY, R.id.progressBar);
        savedInstanceState.putInt(PROGRESS_TEXT_VIEW_KEY, R.id.lblProgress);
        super.onCreate(savedInstanceState);
        // An empty list gives stockSelector a value before the first search has returned.
        setStockSelector(new Marking(new ArrayList<Stock>()));

        flow = new MaintenanceOutFlow(this, semaphore)
        {
            // Barcodes go to this activity's own getObjectByBarcode; this flow does nothing with
            // them.
            @Override
            public void getObjectByBarcode(String barcode)
            {
            }

            // No type is asked for here; register sets every maintenance to not-a-repair itself.
            @Override
            protected void onMaintenanceTypeSet(Maintenance maintenance, Boolean repair)
            {
            }

            @Override
            protected void onMaintenanceConditionsSet(Maintenance maintenance, List<MaintenanceConditionDescription> chosen)
            {
                // Choosing conditions runs the search rather than filling a single maintenance.
                search(chosen);
            }

            @Override
            protected void onMaintenanceConditionsValidated(Maintenance maintenance, List<MaintenanceConditionDescription> chosen)
            {
                // Validation passed, so the marked stocks can be registered with these conditions.
                register(chosen);
            }

            @Override
            protected void showSuccessMessage(List<Maintenance> maintenanceList)
            {
                showMessage(getString(R.string.MaintenanceSuccessful),
                    getString(R.string.StockItems) + ": " + maintenanceList.size(),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The screen closes with RESULT_OK only when the user dismisses the
                            // success dialog.
                            finish(RESULT_OK);
                        }
                    });
            }
        };
        // The flow only asks for conditions here: a screen without fields.
        flow.onCreate(new MaintenanceFlowData(this, new MaintenanceFields(this,
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()), "maintenanceFilter_")));

        findViewById(R.id.btnConditions).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Null stands for "no single maintenance"; a new choice reruns the search and
                // replaces the list.
                flow.selectMaintenanceConditions(null);
            }
        });
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirm();
            }
        });

        SettingsRepository.getSettings(this, new AsyncResponse<GlobalSettings>()
        {
            @Override
            public void success(GlobalSettings settings)
            {
                globalSettings = settings;
                // The picker opens by itself as soon as the settings are in, so the user starts by
                // choosing conditions.
                flow.selectMaintenanceConditions(null);
            }

            @Override
            public void exception(Exception ex)
            {
                showError(ex);
            }
        });
    }

    /**
     * Lists the stocks that have every chosen condition.
     */
    private void search(List<MaintenanceConditionDescription> chosen)
    {
        conditions = chosen;
        UrlBuilder builder = new UrlBuilder().addPath("stock").addPath("search");
        for (MaintenanceConditionDescription condition : chosen)
        {
            // The same parameter name is repeated once per condition, e.g. two conditions give two
            // parameters with this name and each condition's id.
            builder.addParameter("currentstockparametervalues.maintenancecondition.maintenanceconditiondescription", condition.getId());
        }
        // Sent with the same Constants value that getObjectByBarcode passes.
        builder.addParameter("epconstantskey", Constants.ExplicitProperties.Empty);
        showProgress(true, getString(R.string.Searching));
        GenericRepository.jsonGetList(new HttpTaskFactory(this), new AsyncResponse<List<Stock>>()
        {
            @Override
            public void success(List<Stock> stocks)
            {
                showProgress(false);
                // A new Marking replaces the old list, so marks made before the search are
                // dropped.
                setStockSelector(new Marking(stocks));
            }

            @Override
            public void exception(Exception ex)
            {
                showProgress(false);
                showError(ex);
            }
        }, builder.build());
    }

    /**
     * The marked stocks, confirmed by scanning first when the settings ask so.
     */
    private void confirm()
    {
        List<StockSelectionState> marked = new ArrayList<>();
        for (StockSelectionState state : stockSelector.getSelection())
        {
            // Not confirmed yet.
            StockSelectionState unconfirmed = new StockSelectionState(state.stock);
            // Copies are sent so the marks in stockSelector stay as they are while the check
            // screen changes its own states.
            unconfirmed.selectionMode = false;
            marked.add(unconfirmed);
        }
        // With the setting on, registering waits for the check screen's result; otherwise the
        // marks are validated at once.
        if (globalSettings.isMaintenance_ScanLotNumbersAfterSelection())
        {
            startActivityForResult(MaintenanceFilterCheckActivity.intent(this, marked), CHECK_REQUEST);
        }
        else
        {
            validate(marked);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == CHECK_REQUEST)
        {
            if (resultCode == RESULT_OK)
            {
                // Only an OK result continues; a cancelled check registers nothing and leaves the
                // marks as they were.
                validate(MaintenanceFilterCheckActivity.getData(intent));
            }
        }
        else if (!flow.onActivityResult(requestCode, resultCode, intent))
        {
            // Other requests go to the flow first and reach the superclass only if it did not
            // handle them.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void validate(List<StockSelectionState> states)
    {
        List<Stock> selected = new ArrayList<>();
        for (StockSelectionState state : states)
        {
            selected.add(state.stock);
        }
        // Null again stands for "no single maintenance"; the conditions are those of the last
        // search.
        flow.validateMaintenanceConditions(null, conditions, selected);
    }

    /**
     * One maintenance per marked stock, with the chosen conditions, registered together.
     */
    private void register(List<MaintenanceConditionDescription> chosen)
    {
        List<Maintenance> maintenances = new ArrayList<>();
        // The maintenances are built from the selector's current marks.
        for (StockSelectionState state : stockSelector.getSelection())
        {
            Maintenance maintenance = new Maintenance();
            maintenance.setStock(state.stock);
            maintenance.setIsRepair(false);
            // Every maintenance gets its details from the same chosen conditions.
            MaintenanceOutFlow.createMaintenanceDetails(maintenance, chosen);
            maintenances.add(maintenance);
        }
        // One call registers the whole list; the flow's showSuccessMessage then reports how many
        // were sent.
        flow.registerMaintenanceList(maintenances);
    }

    /**
     * A scanned stock of the list is marked.
     */
    @Override
    protected void getObjectByBarcode(String barcode)
    {
        GeneralRepository.getByCode(this, barcode, new AsyncResponse<Object>()
        {
            @Override
            public void success(Object found)
            {
                showProgress(false);
                // A code that resolves to anything other than a Stock is ignored without a
                // message.
                if (found instanceof Stock)
                {
                    stockSelector.setSelectionMode((Stock) found, true);
                }
            }

            @Override
            public void exception(Exception ex)
            {
                showProgress(false);
                showError(ex);
            }
        }, Constants.ExplicitProperties.Empty);
    }

    /**
     * A tap marks a stock, or unmarks it.
     */
    private class Marking extends StockSelector
    {
        Marking(List<Stock> stocks)
        {
            super(stocks);
        }

        @Override
        public void onBindViewHolder(final StockViewHolder holder, int position)
        {
            super.onBindViewHolder(holder, position);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Read at click time rather than taken from onBindViewHolder, because the row
                    // may have moved since it was bound.
                    int position = holder.getAdapterPosition();
                    // A null state becomes TRUE and any other state becomes null: an unmarked row
                    // is marked, and a marked row (TRUE or FALSE) is unmarked.
                    setSelectionMode(position, stockSelectionList.get(position).selectionMode == null ? Boolean.TRUE : null);
                }
            });
        }
    }

    public static class MaintenanceOutFilterActivity extends MaintenanceFilterActivity
    {
        /**
         * The outer class is abstract; this subclass supplies only the title and is the form that
         * gets started.
         */
        public MaintenanceOutFilterActivity()
        {
            super(R.string.OnMaintenance);
        }
    }
}

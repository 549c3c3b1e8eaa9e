/*
 * Drives the "maintenance out" part of the maintenance flow, which records equipment being sent
 * out for maintenance or repair. onCreate binds each popup field in the shared MaintenanceFlowData
 * to clear and show callbacks. Three dialogs collect the maintenance type, the maintenance
 * conditions loaded from the server, and the dates, remarks, supplier, employee and outgoing
 * status. Type and condition choices go to abstract hooks that subclasses implement, while the
 * other values are written through MaintenanceFlowData setters. A null maintenance means the
 * flow-wide values are being edited; a non-null one has the values written to that maintenance,
 * which is then registered again.
 */
package izit.mira_android.strategies.maintenance;

import android.support.v7.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.CurrentStockParameterValue;
import be.dorvalix.mira.android.model.DisplayEvent;
import be.dorvalix.mira.android.model.Employee;
import be.dorvalix.mira.android.model.Maintenance;
import be.dorvalix.mira.android.model.MaintenanceCondition;
import be.dorvalix.mira.android.model.MaintenanceConditionDescription;
import be.dorvalix.mira.android.model.MaintenanceDetail;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockStatus;
import be.dorvalix.mira.android.model.Supplier;
import be.dorvalix.mira.android.repository.GenericRepository;

import izit.mira_android.ActivityUtils;
import izit.mira_android.R;
import izit.mira_android.Utils;
import izit.mira_android.activities.MiraActivity;
import izit.mira_android.components.AbstractAdapter;
import izit.mira_android.repository.HttpTaskFactory;
import izit.mira_android.repository.MaintenanceRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Subclasses supply the hooks that react to a chosen type and to chosen or validated conditions.
 * This class supplies the dialogs and the repository calls.
 */
public abstract class MaintenanceOutFlow extends MaintenanceFlow {

    /**
     * Tags the flow with the MaintenanceOut display event so that the superclass can tell it apart
     * from the other maintenance flows.
     */
    public MaintenanceOutFlow(MiraActivity context, Semaphore semaphore) {
        super(context, semaphore, DisplayEvent.DisplayEventEnum.MaintenanceOut);
    }

    @Override
    public void onCreate(final MaintenanceFlowData maintenanceFlowData) {
        // The superclass setup runs before the popup fields below are bound to their callbacks.
        super.onCreate(maintenanceFlowData);

        // Register toggle popup fields
        configurePopupField(maintenanceFlowData.ifMaintenanceType, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                // Clearing the type field passes nulls for both the maintenance and the repair
                // flag, so the subclass hook also handles the unset case.
                onMaintenanceTypeSet(null, null);
            }

            @Override
            public void showPopup() {
                // A null maintenance makes the chosen type apply to the flow as a whole rather
                // than to one maintenance.
                selectMaintenanceType(null);
            }
        });
        configurePopupField(maintenanceFlowData.ifMaintenanceConditions, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                // As with the type, clearing passes a null list, which the subclass hook must
                // accept.
                onMaintenanceConditionsSet(null, null);
            }

            @Override
            public void showPopup() {
                selectMaintenanceConditions(null);
            }
        });
        configurePopupField(maintenanceFlowData.ifMaintenanceDate, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setMaintenanceDate(null, null);
            }

            @Override
            public void showPopup() {
                // Each extra-info field reuses the same dialog with only its own hide flag false.
                // Here hideMaintenanceDate is false and the other five flags are true, so only the
                // maintenance date is shown and written back on confirm.
                showExtraMaintenanceInfoPopup(null, false, true, true, true, true, true);
            }
        });
        configurePopupField(maintenanceFlowData.ifExpectedReturnDate, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setExpectedReturnDate(null, null);
            }

            @Override
            public void showPopup() {
                showExtraMaintenanceInfoPopup(null, true, false, true, true, true, true);
            }
        });
        configurePopupField(maintenanceFlowData.ifRemarksOut, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setRemarksOut(null, null);
            }

            @Override
            public void showPopup() {
                showExtraMaintenanceInfoPopup(null, true, true, false, true, true, true);
            }
        });
        configurePopupField(maintenanceFlowData.ifSupplier, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setSupplier(null, null);
            }

            @Override
            public void showPopup() {
                showExtraMaintenanceInfoPopup(null, true, true, true, false, true, true);
            }
        });
        configurePopupField(maintenanceFlowData.ifEmployee, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setEmployee(null, null);
            }

            @Override
            public void showPopup() {
                showExtraMaintenanceInfoPopup(null, true, true, true, true, false, true);
            }
        });

        configurePopupField(maintenanceFlowData.ifStatusOut, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setStatusOut(null, null);
            }

            @Override
            public void showPopup() {
                showExtraMaintenanceInfoPopup(null, true, true, true, true, true, false);
            }
        });
    }

    // Event handlers

    protected abstract void onMaintenanceTypeSet(final Maintenance maintenance, Boolean repair);

    /**
     * Shows a two-button dialog in which Maintenance calls the hook with repair false and Repair
     * calls it with true. Closing the dialog any other way calls no hook.
     */
    public void selectMaintenanceType(final Maintenance maintenance) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.prompt_maintenancetype, null);
        // The dialog is shown first so that both listeners can capture the same instance and
        // dismiss it after calling the hook.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setView(dialogView).show();
        Button btnMaintenance = (Button) dialogView.findViewById(R.id.btn_maintenance);
        btnMaintenance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMaintenanceTypeSet(maintenance, false);
                alertDialog.dismiss();
            }
        });
        Button btnRepair = (Button) dialogView.findViewById(R.id.btn_repair);
        btnRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMaintenanceTypeSet(maintenance, true);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Receives the conditions chosen in the popup. A null maintenance and a null list mean the
     * field was cleared.
     */
    protected abstract void onMaintenanceConditionsSet(final Maintenance maintenance, List<MaintenanceConditionDescription> maintenanceConditionDescriptions);

    /**
     * Called only after the server has confirmed the chosen conditions in
     * validateMaintenanceConditions.
     */
    protected abstract void onMaintenanceConditionsValidated(final Maintenance maintenance, List<MaintenanceConditionDescription> maintenanceConditionDescriptions);

    /**
     * Loads every condition description from the search endpoint asynchronously, then opens the
     * checklist popup. The progress indicator stays up until either callback runs.
     */
    public void selectMaintenanceConditions(final Maintenance maintenance) {
        context.showProgress(true, context.getString(R.string.CollectingMaintenanceConditions));
        GenericRepository.jsonGetList(new HttpTaskFactory(context),
                new AsyncResponse<List<MaintenanceConditionDescription>>() {

                    @Override
                    public void success(List<MaintenanceConditionDescription> result) {

                        // Set selected conditions if we're editing.
                        if (maintenance != null && maintenance.getStock() != null) {

                            // Map all result conditions.
                            Map<Integer, MaintenanceConditionDescription> mcds = new HashMap<>();
                            for (MaintenanceConditionDescription mcd : result) {
                                mcds.put(mcd.getId(), mcd);
                            }

                            // Only keep the ones relevant to the stock.
                            result.clear();
                            // The filtered list follows the order of the stock's current parameter
                            // values, and each description is looked up by id in the map. If two
                            // parameter values share a description, that description appears
                            // twice.
                            for (CurrentStockParameterValue cspv : maintenance.getStock().getCurrentStockParameterValues()) {
                                result.add(mcds.get(cspv.getMaintenanceCondition().getMaintenanceConditionDescription().getId()));
                            }

                        }

                        // Progress is hidden before the popup opens, on both the success path and
                        // the exception path, so the indicator never stays up after the request
                        // ends.
                        context.showProgress(false);
                        showMaintenanceConditionsPopup(maintenance, result);
                    }

                    @Override
                    public void exception(Exception ex) {
                        context.showProgress(false);
                        context.showError(ex);
                    }
                },
                "maintenanceconditiondescriptions/search");
    }

    /**
     * Builds one text row per description in list order. A row's position is therefore also its
     * index into maintenanceConditionDescriptions, which the OK handler relies on.
     */
    private void showMaintenanceConditionsPopup(final Maintenance maintenance, final List<MaintenanceConditionDescription> maintenanceConditionDescriptions) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.prompt_maintenanceconditions, null);

        final ListView lvConditions = (ListView) promptView.findViewById(R.id.lvConditions);
        ArrayList<String> descriptions = new ArrayList<>();
        for (MaintenanceConditionDescription mcd : maintenanceConditionDescriptions) {
            descriptions.add(descriptionHandler.getDescription(mcd));
        }
        int multiChoice = android.R.layout.simple_list_item_multiple_choice;
        // The built-in multiple-choice row layout gives each row a checkbox. This relies on the
        // layout's ListView being set up for multiple choice, so that checked positions are
        // tracked.
        lvConditions.setAdapter(new ArrayAdapter(context, multiChoice, descriptions));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);

        final AlertDialog alertDialog = alertDialogBuilder.show();
        Button okButton = (Button) promptView.findViewById(R.id.maintenanceconditons_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Keys are row positions. A row that was checked and then unchecked can stay in
                // the array with a false value, so the checked rows are counted instead.
                SparseBooleanArray checked = lvConditions.getCheckedItemPositions();
                if (lvConditions.getCheckedItemCount() > 0) {
                    List<MaintenanceConditionDescription> result = new ArrayList<>();
                    for (int i = 0; i < checked.size(); i++) {
                        if (checked.valueAt(i)) {
                            // keyAt gives the row position, which is used directly as the list
                            // index. For example, if rows 0 and 2 are checked, the result holds
                            // entries 0 and 2 in ascending order, because SparseBooleanArray keeps
                            // its keys sorted.
                            result.add(maintenanceConditionDescriptions.get(checked.keyAt(i)));
                        }
                    }

                    // The dialog stays open until at least one entry is checked. Otherwise an
                    // error message is shown and nothing is passed on.
                    onMaintenanceConditionsSet(maintenance, result);
                    alertDialog.dismiss();
                } else {
                    context.showMessage(context.getString(R.string.SelectMaintenanceConditionsError),
                            context.getString(R.string.SelectMaintenanceConditionsErrorMessage));
                }
            }
        });
    }

    /**
     * Each hide flag removes that field's container from the dialog and stops its value from being
     * written on confirm. Callers set exactly one flag false to edit one field.
     */
    public void showExtraMaintenanceInfoPopup(final Maintenance maintenance,
                                              final boolean hideMaintenanceDate,
                                              final boolean hideExpectedReturnDate,
                                              final boolean hideRemarks,
                                              final boolean hideSupplier,
                                              final boolean hideEmployee,
                                              final boolean hideStatusOut) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.prompt_maintenance_out, null);

        final DatePicker dpMaintenanceDate = (DatePicker) promptView.findViewById(R.id.dpMaintenanceDate);
        final TimePicker tpMaintenanceDate = (TimePicker) promptView.findViewById(R.id.tpMaintenanceDate);
        final DatePicker dpExpectedReturn = (DatePicker) promptView.findViewById(R.id.dpMaintenanceExpectedBack);
        final TimePicker tpExpectedReturn = (TimePicker) promptView.findViewById(R.id.tpMaintenanceExpectedBack);
        final EditText etRemarksInput = (EditText) promptView.findViewById(R.id.etRemarksOut);
        final Spinner spSupplier = (Spinner) promptView.findViewById(R.id.spSupplier);
        final Spinner spEmployee = (Spinner) promptView.findViewById(R.id.spEmployee);
        final Spinner spStatusOut = (Spinner) promptView.findViewById(R.id.spStatusOut);
        final Button confirm = (Button) promptView.findViewById(R.id.maintenanceinfo_ok);

        // Prepare continue button
        if (maintenance == null) {
            // For a flow-wide edit the confirm button reads Continue. When a maintenance is given,
            // the button keeps the text from the layout.
            confirm.setText(context.getString(R.string.Continue));
        }

        // 24h clocks without am/pm
        tpMaintenanceDate.setIs24HourView(true);
        tpExpectedReturn.setIs24HourView(true);

        // Hide fields
        if (hideMaintenanceDate) {
            promptView.findViewById(R.id.llMaintenanceDate).setVisibility(View.GONE);
        }
        if (hideExpectedReturnDate) {
            promptView.findViewById(R.id.llDateExpectedBack).setVisibility(View.GONE);
        }
        if (hideRemarks) {
            promptView.findViewById(R.id.llRemarks).setVisibility(View.GONE);
        }
        if (hideSupplier) {
            promptView.findViewById(R.id.llSupplier).setVisibility(View.GONE);
        } else {
            // Spinner adapters are built only for visible fields, from the supplier, employee and
            // status lists held in maintenanceFlowData.
            spSupplier.setAdapter(new AbstractAdapter.SuppliersAdapter(maintenanceFlowData.suppliers, context));
        }
        if (hideEmployee) {
            promptView.findViewById(R.id.llEmployee).setVisibility(View.GONE);
        } else {
            spEmployee.setAdapter(new AbstractAdapter.EmployeesAdapter(maintenanceFlowData.employees, context));
        }
        if (hideStatusOut) {
            promptView.findViewById(R.id.llStatusOut).setVisibility(View.GONE);
        } else {
            spStatusOut.setAdapter(new AbstractAdapter.StockStatusAdapter(maintenanceFlowData.stockStatuses, context));
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);

        final AlertDialog alertDialog = alertDialogBuilder.show();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every picker and input is read, even the hidden ones. Only the values whose
                // flags are false reach the setters below.
                Date maintenanceDate = Utils.getDate(dpMaintenanceDate, tpMaintenanceDate);
                Date expectedReturn = Utils.getDate(dpExpectedReturn, tpExpectedReturn);
                // An empty remarks box yields an empty string, not null.
                String remarks = etRemarksInput.getText().toString();

                // Any negative item id, including AdapterView.INVALID_ROW_ID when nothing is
                // selected, is stored as null rather than as a selected object. The same rule
                // applies to the employee and status spinners.
                Supplier supplier = (spSupplier.getSelectedItemId() < 0) ? null : (Supplier) spSupplier.getSelectedItem();
                Employee employee = (spEmployee.getSelectedItemId() < 0) ? null : (Employee) spEmployee.getSelectedItem();
                StockStatus statusOut = (spStatusOut.getSelectedItemId() < 0) ? null : (StockStatus) spStatusOut.getSelectedItem();

                // Update values.
                if (!hideMaintenanceDate) {
                    maintenanceFlowData.setMaintenanceDate(maintenance, maintenanceDate);
                }
                if (!hideExpectedReturnDate) {
                    maintenanceFlowData.setExpectedReturnDate(maintenance, expectedReturn);
                }
                if (!hideRemarks) {
                    maintenanceFlowData.setRemarksOut(maintenance, remarks);
                }
                if (!hideSupplier) {
                    maintenanceFlowData.setSupplier(maintenance, supplier);
                }
                if (!hideEmployee) {
                    maintenanceFlowData.setEmployee(maintenance, employee);
                }
                if (!hideStatusOut) {
                    maintenanceFlowData.setStatusOut(maintenance, statusOut);
                }

                // Register maintenance.
                if (maintenance != null) {
                    // Only a specific maintenance is registered again after it changes. Flow-wide
                    // values are just stored in maintenanceFlowData for later use.
                    registerMaintenanceList(Collections.singletonList(maintenance));
                }

                alertDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server whether the chosen conditions fit the selected stocks. A false answer shows
     * an error message, and onMaintenanceConditionsValidated is called only on true.
     */
    public void validateMaintenanceConditions(final Maintenance maintenance,
                                              final List<MaintenanceConditionDescription> maintenanceConditionDescriptions,
                                              List<Stock> selected) {

        // The progress indicator is cleared in both callbacks, so it covers exactly the time the
        // request is in flight.
        context.showProgress(true, context.getString(R.string.Processing));
        MaintenanceRepository.validateMaintenanceConditions(context,
                selected,
                maintenanceConditionDescriptions,
                new AsyncResponse<Boolean>() {
                    @Override
                    public void success(Boolean result) {
                        context.showProgress(false);
                        if (!result) {
                            context.showMessage(context.getString(R.string.WrongMaintenanceConditionError),
                                    context.getString(R.string.WrongMaintenanceConditionErrorMessage));
                        } else {
                            onMaintenanceConditionsValidated(maintenance, maintenanceConditionDescriptions);
                        }
                    }

                    @Override
                    public void exception(Exception ex) {
                        context.showProgress(false);
                        context.showError(ex);
                    }
                });
    }

    /**
     * Shared registration implementation for when given a list.
     */
    @Override
    protected final void registerMaintenanceList(List<Maintenance> undoneMaintenances,
                                                 final AsyncResponse<List<Maintenance>> callback) {
        // Passes the list and callback straight to MaintenanceRepository with the activity as
        // context. Because the method is final, every subclass registers through this same call.
        MaintenanceRepository.registerMaintenanceList(this.context,
                undoneMaintenances,
                callback);
    }

    /**
     * Adds the chosen maintenance conditions to the maintenance
     * by creating new MaintenanceDetail objects for it.
     */
    public static void createMaintenanceDetails(final Maintenance maintenance, final List<MaintenanceConditionDescription> maintenanceConditionDescriptions) {
        // Create the MaintenanceDetail
        List<MaintenanceDetail> mdl = new ArrayList<>();
        // Makes one MaintenanceDetail for each pairing of a stock parameter value and a chosen
        // description with the same id, and copies the stock's current value into it. For example,
        // if the stock has values for descriptions 1, 2 and 3 and the chosen list is [2, 3], two
        // details are made. The method reads maintenance.getStock(), so it expects the maintenance
        // to have a stock.
        for (CurrentStockParameterValue cspv : maintenance.getStock().getCurrentStockParameterValues()) {
            for (MaintenanceConditionDescription mcd : maintenanceConditionDescriptions) {
                MaintenanceCondition mc = cspv.getMaintenanceCondition();
                MaintenanceConditionDescription mcdold = mc.getMaintenanceConditionDescription();

                // A parameter value whose description was not chosen produces no detail. An empty
                // chosen list therefore leaves the maintenance with an empty detail list.
                if (mcd.getId() == mcdold.getId()) {
                    MaintenanceDetail md = new MaintenanceDetail();
                    md.setValue(cspv.getValue());
                    md.setMaintenanceCondition(mc);
                    md.setMaintenance(maintenance);

                    mdl.add(md);
                }
            }
        }
        // This replaces any details the maintenance already had instead of adding to them.
        maintenance.setMaintenanceDetails(mdl);
    }
}

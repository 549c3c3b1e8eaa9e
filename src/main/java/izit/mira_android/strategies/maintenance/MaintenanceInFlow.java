/*
 * Base for returning stock from maintenance. onCreate wires each of five input fields to a popup
 * that shows only that field, with clear resetting it through the setter with a null maintenance.
 * showMaintenanceInvoicePopup builds a dialog with rows hidden by flag. Its OK button writes only
 * the visible values to the flow data, and when a maintenance is given it also starts
 * registration. registerMaintenanceList fills any missing return date with the current time before
 * calling the return repository.
 */
package izit.mira_android.strategies.maintenance;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.DisplayEvent;
import be.dorvalix.mira.android.model.Maintenance;
import be.dorvalix.mira.android.model.StockStatus;

import izit.mira_android.ActivityUtils;
import izit.mira_android.R;
import izit.mira_android.Utils;
import izit.mira_android.activities.MiraActivity;
import izit.mira_android.components.AbstractAdapter;
import izit.mira_android.repository.MaintenanceRepository;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

public abstract class MaintenanceInFlow extends MaintenanceFlow {

    public MaintenanceInFlow(MiraActivity context, Semaphore semaphore) {
        super(context, semaphore, DisplayEvent.DisplayEventEnum.MaintenanceIn);
    }

    @Override
    public void onCreate(final MaintenanceFlowData maintenanceFlowData) {
        super.onCreate(maintenanceFlowData);
        // Each field popup passes a null maintenance and hides every row but its own; for cost,
        // costHidden is false and the other four flags are true. configurePopupField skips fields
        // that are null.
        configurePopupField(maintenanceFlowData.ifCost, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setCost(null, null);
            }

            @Override
            public void showPopup() {
                showMaintenanceInvoicePopup(null, false, true, true, true, true);
            }
        });
        configurePopupField(maintenanceFlowData.ifInvoice, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setInvoice(null, null);
            }

            @Override
            public void showPopup() {
                showMaintenanceInvoicePopup(null, true, false, true, true, true);
            }
        });
        configurePopupField(maintenanceFlowData.ifRemarksIn, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setRemarksIn(null, null);
            }

            @Override
            public void showPopup() {
                showMaintenanceInvoicePopup(null, true, true, false, true, true);
            }
        });
        configurePopupField(maintenanceFlowData.ifReturnDate, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setReturnDate(null, null);
            }

            @Override
            public void showPopup() {
                showMaintenanceInvoicePopup(null, true, true, true, false, true);
            }
        });
        configurePopupField(maintenanceFlowData.ifStatusIn, new ActivityUtils.PopupCallback() {
            @Override
            public void clear() {
                maintenanceFlowData.setStatusIn(null, null);
            }

            @Override
            public void showPopup() {
                showMaintenanceInvoicePopup(null, true, true, true, true, false);
            }
        });
    }

    /**
     * Each true flag hides the matching row. A null maintenance means the values are only stored
     * as presets in the flow data.
     */
    public void showMaintenanceInvoicePopup(final Maintenance maintenance, final boolean costHidden, final boolean invoiceHidden, final boolean remarksHidden, final boolean returnDateHidden, final boolean statusInHidden) {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.prompt_maintenance_in, null);
        final DatePicker dpMaintenanceBack = (DatePicker) view.findViewById(R.id.dpMaintenanceBack);
        final TimePicker tpMaintenanceBack = (TimePicker) view.findViewById(R.id.tpMaintenanceBack);
        final EditText etCostInput = (EditText) view.findViewById(R.id.etCost);
        final EditText etInvoiceInput = (EditText) view.findViewById(R.id.etInvoice);
        final EditText etRemarksInput = (EditText) view.findViewById(R.id.etRemarksIn);
        final Button btnOk = (Button) view.findViewById(R.id.btn_maintenanceinvoice_ok);
        final Spinner spStatusIn = (Spinner) view.findViewById(R.id.spStatusIn);
        tpMaintenanceBack.setIs24HourView(true);
        // The OK button is relabelled only for the preset case, where pressing it registers
        // nothing.
        if (maintenance == null) {
            btnOk.setText(context.getString(R.string.Continue));
        }
        if (costHidden) {
            view.findViewById(R.id.llCost).setVisibility(View.GONE);
        }
        if (invoiceHidden) {
            view.findViewById(R.id.llInvoice).setVisibility(View.GONE);
        }
        if (remarksHidden) {
            view.findViewById(R.id.llRemarks).setVisibility(View.GONE);
        }
        if (returnDateHidden) {
            view.findViewById(R.id.llReturnDate).setVisibility(View.GONE);
        }
        if (statusInHidden) {
            view.findViewById(R.id.llStatusIn).setVisibility(View.GONE);
        } else {
            // The status adapter is set only when its row is visible; a hidden status is never
            // written back.
            spStatusIn.setAdapter(new AbstractAdapter.StockStatusAdapter(maintenanceFlowData.stockStatuses, context));
        }
        // The dialog is kept in a final variable so the OK listener can dismiss it after storing
        // values.
        final AlertDialog extraDialog = new AlertDialog.Builder(context)
                .setView(view)
                .show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Double cost = null;
                try {
                    // An empty or non-numeric entry leaves cost null. For example, "12,5" fails to
                    // parse, and null is stored if the cost row is visible.
                    cost = Double.parseDouble(etCostInput.getText().toString());
                } catch (NumberFormatException e) {
                    /* No worries. */
                }
                String invoice = etInvoiceInput.getText().toString();
                String remarks = etRemarksInput.getText().toString();
                // The date is read even when its row is hidden, but it is stored only when the row
                // is visible.
                Date date = Utils.getDate(dpMaintenanceBack, tpMaintenanceBack);
                StockStatus statusIn = null;
                // A negative selected id means no selection, so statusIn stays null.
                if (spStatusIn.getSelectedItemId() >= 0) {
                    statusIn = (StockStatus) spStatusIn.getSelectedItem();
                }
                // Only visible fields are written, so hidden fields keep their earlier values in
                // the flow data.
                if (!costHidden) {
                    maintenanceFlowData.setCost(maintenance, cost);
                }
                if (!invoiceHidden) {
                    maintenanceFlowData.setInvoice(maintenance, invoice);
                }
                if (!remarksHidden) {
                    maintenanceFlowData.setRemarksIn(maintenance, remarks);
                }
                if (!returnDateHidden) {
                    maintenanceFlowData.setReturnDate(maintenance, date);
                }
                if (!statusInHidden) {
                    maintenanceFlowData.setStatusIn(maintenance, statusIn);
                }
                // Registration starts only on the path with a concrete maintenance; field popups
                // just store values.
                if (maintenance != null) {
                    registerMaintenanceList(Collections.singletonList(maintenance));
                }
                extraDialog.dismiss();
            }
        });
    }

    /**
     * Sets the current date as return date where none is set and registers the returned maintenances.
     */
    @Override
    protected void registerMaintenanceList(List<Maintenance> maintenanceList, AsyncResponse<List<Maintenance>> asyncResponse) {
        // One timestamp is used for the whole call, and dates already set are kept. With three
        // maintenances where one already has a date, the other two get the same time.
        Date maintenanceBack = new Date();
        for (Maintenance m : maintenanceList) {
            if (m.getDateBackFromMaintenance() == null) {
                m.setDateBackFromMaintenance(maintenanceBack);
            }
        }
        MaintenanceRepository.returnMaintenanceList(context, maintenanceList, asyncResponse);
    }
}

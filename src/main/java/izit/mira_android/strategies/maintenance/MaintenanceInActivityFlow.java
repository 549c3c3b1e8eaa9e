/*
 * Returns stock from maintenance by barcode. It fetches the last maintenance recorded for the
 * barcode and applies preset values from the flow data. If any setter reports a field, it opens
 * the return popup for those fields; otherwise it registers the return at once.
 */
package izit.mira_android.strategies.maintenance;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Maintenance;

import izit.mira_android.activities.MiraActivity;
import izit.mira_android.repository.MaintenanceRepository;

import java.util.Collections;
import java.util.concurrent.Semaphore;

public class MaintenanceInActivityFlow extends MaintenanceInFlow {

    public MaintenanceInActivityFlow(MiraActivity context, Semaphore semaphore) {
        super(context, semaphore);
    }

    @Override
    public void getObjectByBarcode(String barcode) {
        MaintenanceRepository.getLastMaintenance(context, barcode, new AsyncResponse<Maintenance>() {
            @Override
            public void success(Maintenance maintenance) {
                // The progress indicator is hidden here, even though this method never shows it.
                context.showProgress(false);
                collectMaintenanceInfo(maintenance);
            }

            @Override
            public void exception(Exception ex) {
                context.showProgress(false);
                context.showError(ex);
            }
        });
    }

    /**
     * All five setters run before the check, so each one is called even when an earlier one
     * returns true.
     */
    public void collectMaintenanceInfo(Maintenance maintenance) {
        boolean costSet = maintenanceFlowData.setCost(maintenance);
        boolean invoiceSet = maintenanceFlowData.setInvoice(maintenance);
        boolean remarksSet = maintenanceFlowData.setRemarksIn(maintenance);
        boolean returnDateSet = maintenanceFlowData.setReturnDate(maintenance);
        boolean statusInSet = maintenanceFlowData.setStatusIn(maintenance);

        if (!costSet && !invoiceSet && !remarksSet && !returnDateSet && !statusInSet) {
            registerMaintenanceList(Collections.singletonList(maintenance));
        } else {
            // Each row is hidden when its setter returned false. For example, if only setInvoice
            // returned true, the popup shows just the invoice row.
            showMaintenanceInvoicePopup(maintenance, !costSet, !invoiceSet, !remarksSet, !returnDateSet, !statusInSet);
        }
    }
}

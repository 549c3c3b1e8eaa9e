/*
 * Combines an out flow and an in flow into one inspection run. onCreate hands the same flow data
 * to this object and to both inner flows. Registration uses the inspection repository call. After
 * registration, the out flow's forms are handled first, and the in flow's forms follow once those
 * finish. Activity results go to whichever inner flow is current, and barcode lookups go only to
 * the out flow.
 */
package izit.mira_android.strategies.maintenance;

import android.content.Intent;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Maintenance;

import izit.mira_android.Callback;
import izit.mira_android.activities.MiraActivity;
import izit.mira_android.repository.MaintenanceRepository;

import java.util.List;
import java.util.concurrent.Semaphore;

public class InspectionActivityFlow extends MaintenanceFlow {

    private final MaintenanceInFlow maintenanceInFlow;
    private final MaintenanceOutFlow maintenanceOutFlow;
    private MaintenanceFlow currentFlow;

    public InspectionActivityFlow(MiraActivity activity, Semaphore semaphore, MaintenanceInFlow inFlow, MaintenanceOutFlow outFlow) {
        // The display event is null because handleForms is overridden below and delegates to the
        // inner flows, so this object never builds its own forms handler from it.
        super(activity, semaphore, null);
        // Each run starts on the out flow (see handleForms) so activity results reach the out
        // flow's form handler until its forms finish.
        this.currentFlow = outFlow;
        this.maintenanceInFlow = inFlow;
        this.maintenanceOutFlow = outFlow;
    }

    @Override
    public void onCreate(MaintenanceFlowData maintenanceFlowData) {
        super.onCreate(maintenanceFlowData);
        // Both inner flows receive the same MaintenanceFlowData instance, so values one of them
        // stores there are visible to the other.
        maintenanceInFlow.onCreate(maintenanceFlowData);
        maintenanceOutFlow.onCreate(maintenanceFlowData);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the current inner flow sees the result; the image handler created for this object
        // in super.onCreate is not consulted here.
        return currentFlow.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void registerMaintenanceList(List<Maintenance> maintenanceList, AsyncResponse<List<Maintenance>> asyncResponse) {
        MaintenanceRepository.registerInspectionList(context, maintenanceList, asyncResponse);
    }

    @Override
    public void handleForms(final List<Maintenance> maintenanceList, final Callback callback) {
        // The current flow is switched before each inner handleForms call, so activity results
        // reach the flow whose forms handler is waiting for them.
        currentFlow = maintenanceOutFlow;
        maintenanceOutFlow.handleForms(maintenanceList, new Callback() {
            @Override
            public void cancel(Object reason) {
                // A cancel from the out flow's forms goes straight to the caller, so the in flow's
                // forms never start.
                callback.cancel(reason);
            }

            @Override
            public void finish() {
                // The switch must happen before the in flow starts its forms, or its results would
                // still go to the out flow.
                currentFlow = maintenanceInFlow;
                maintenanceInFlow.handleForms(maintenanceList, callback);
            }
        });
    }

    @Override
    public void getObjectByBarcode(String barcode) {
        maintenanceOutFlow.getObjectByBarcode(barcode);
    }
}

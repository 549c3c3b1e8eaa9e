/*
 * Sends stock out for maintenance by barcode. It looks up the stock and wraps it in a new
 * Maintenance. The type decides the path: a preset or stored value, or a prompt when null.
 * Non-repairs then resolve conditions from a preset list, a single current parameter value, or a
 * prompt. checkOtherParameters then applies presets and either registers or opens the extra-info
 * popup. The onMaintenance...Set and Validated overrides are where the selection steps re-enter
 * this chain.
 */
package izit.mira_android.strategies.maintenance;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.CurrentStockParameterValue;
import be.dorvalix.mira.android.model.Maintenance;
import be.dorvalix.mira.android.model.MaintenanceConditionDescription;
import be.dorvalix.mira.android.model.Stock;

import izit.mira_android.R;
import izit.mira_android.activities.MiraActivity;
import izit.mira_android.repository.StockRepository;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

public class MaintenanceOutActivityFlow extends MaintenanceOutFlow {

    public MaintenanceOutActivityFlow(MiraActivity context, Semaphore semaphore) {
        super(context, semaphore);
    }

    @Override
    public void getObjectByBarcode(String barcode) {
        StockRepository.getStockForConsultation(context, barcode, new AsyncResponse<Stock>() {
            @Override
            public void success(Stock stock) {
                context.showProgress(false);
                // A null stock means nothing matched the barcode; a message is shown and no
                // maintenance is built.
                if (stock == null) {
                    context.showMessage(context.getString(R.string.NoStockObject),
                            context.getString(R.string.NoStockObjectMessage));
                } else {
                    Maintenance maintenance = new Maintenance();
                    maintenance.setStock(stock);
                    checkMaintenanceType(maintenance);
                }
            }

            @Override
            public void exception(Exception ex) {
                context.showProgress(false);
                context.showError(ex);
            }
        });
    }

    public void checkMaintenanceType(Maintenance maintenance) {
        // The preset type overrides the maintenance's own value only when its checkbox is checked.
        if (maintenanceFlowData.ifMaintenanceType.isChecked()) {
            maintenance.setIsRepair(maintenanceFlowData.maintenanceType);
        }
        Boolean isRepair = maintenance.getIsRepair();
        // A null type leads to the type prompt, false goes to conditions, and true skips
        // conditions.
        if (isRepair == null) {
            selectMaintenanceType(maintenance);
        } else if (!isRepair) {
            checkMaintenanceConditions(maintenance);
        } else {
            /* isRepair = true */
            checkOtherParameters(maintenance, null);
        }
    }

    public void checkMaintenanceConditions(Maintenance maintenance) {
        // Preset conditions are validated against this stock. Without presets, exactly one current
        // parameter value is used directly; zero or several values lead to the selection prompt.
        if (maintenanceFlowData.ifMaintenanceConditions.isChecked() && maintenanceFlowData.maintenanceConditions != null) {
            validateMaintenanceConditions(maintenance, maintenanceFlowData.maintenanceConditions,
                    Collections.singletonList(maintenance.getStock()));
        } else {
            List<CurrentStockParameterValue> currentStockParameterValues = maintenance.getStock().getCurrentStockParameterValues();
            if (currentStockParameterValues.size() == 1) {
                onMaintenanceConditionsValidated(maintenance, Collections.singletonList((currentStockParameterValues.get(0).getMaintenanceCondition()).getMaintenanceConditionDescription()));
            } else {
                selectMaintenanceConditions(maintenance);
            }
        }
    }

    /**
     * The repair path passes null, so no maintenance details are created.
     */
    private void checkOtherParameters(Maintenance maintenance, List<MaintenanceConditionDescription> maintenanceConditionDescriptions) {
        if (maintenanceConditionDescriptions != null) {
            MaintenanceOutFlow.createMaintenanceDetails(maintenance, maintenanceConditionDescriptions);
        }
        // All six setters run before the check. The popup shows the fields whose setter returned
        // true, and if none did, registration starts directly. The popup flags begin with the
        // maintenance date, unlike the declaration order here.
        boolean remarksSet = maintenanceFlowData.setRemarksOut(maintenance);
        boolean supplierSet = maintenanceFlowData.setSupplier(maintenance);
        boolean employeeSet = maintenanceFlowData.setEmployee(maintenance);
        boolean statusOutSet = maintenanceFlowData.setStatusOut(maintenance);
        boolean maintenanceDateSet = maintenanceFlowData.setMaintenanceDate(maintenance);
        boolean expectedReturnDateSet = maintenanceFlowData.setExpectedReturnDate(maintenance);
        if (!maintenanceDateSet && !expectedReturnDateSet && !remarksSet && !supplierSet && !employeeSet && !statusOutSet) {
            registerMaintenanceList(Collections.singletonList(maintenance));
        } else {
            showExtraMaintenanceInfoPopup(maintenance, !maintenanceDateSet, !expectedReturnDateSet, !remarksSet, !supplierSet, !employeeSet, !statusOutSet);
        }
    }

    @Override
    protected void onMaintenanceTypeSet(Maintenance maintenance, Boolean isRepair) {
        // The type is stored in the flow data even for a null maintenance. The chain continues
        // only when both the maintenance and the type are non-null.
        maintenanceFlowData.setMaintenanceType(maintenance, isRepair);
        if (maintenance != null && isRepair != null) {
            if (isRepair) {
                checkOtherParameters(maintenance, null);
            } else {
                checkMaintenanceConditions(maintenance);
            }
        }
    }

    @Override
    protected void onMaintenanceConditionsSet(Maintenance maintenance, List<MaintenanceConditionDescription> maintenanceConditionDescriptions) {
        // A null maintenance means the selection came from field setup, so it is kept only as a
        // preset.
        if (maintenance == null) {
            maintenanceFlowData.setMaintenanceConditions(maintenanceConditionDescriptions);
        } else {
            checkOtherParameters(maintenance, maintenanceConditionDescriptions);
        }
    }

    @Override
    protected void onMaintenanceConditionsValidated(Maintenance maintenance, List<MaintenanceConditionDescription> maintenanceConditionDescriptions) {
        checkOtherParameters(maintenance, maintenanceConditionDescriptions);
    }
}

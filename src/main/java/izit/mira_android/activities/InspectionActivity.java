package izit.mira_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import be.dorvalix.mira.android.model.Employee;
import be.dorvalix.mira.android.model.Maintenance;
import be.dorvalix.mira.android.model.StockStatus;
import be.dorvalix.mira.android.model.Supplier;

import izit.mira_android.R;
import izit.mira_android.components.MaintenanceFields;
import izit.mira_android.extensions.ListExtensions;
import izit.mira_android.strategies.maintenance.InspectionActivityFlow;
import izit.mira_android.strategies.maintenance.MaintenanceInActivityFlow;
import izit.mira_android.strategies.maintenance.MaintenanceOutActivityFlow;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

/**
 * Screen for an inspection: a scanned stock goes out to maintenance and back in one go. It answers
 * the out questions, then the in questions, and is registered once, as an in-and-out maintenance.
 */
public class InspectionActivity extends MaintenanceActivity<InspectionActivityFlow>
{
    public InspectionActivity()
    {
        super(R.string.Inspection,
            "inspection_",
            EnumSet.allOf(MaintenanceFields.Type.class),
            new HashSet<>(Arrays.asList(Supplier.class, Employee.class, StockStatus.class)));
        // The out flow hands its maintenance on to the in flow's questions instead of registering
        // it, and the in flow hands it on to the inspection, which registers it.
        final MaintenanceInActivityFlow inFlow = new MaintenanceInActivityFlow(this, semaphore)
        {
            @Override
            public void registerMaintenanceList(List<Maintenance> maintenanceList)
            {
                maintenanceFlow.registerMaintenanceList(maintenanceList);
            }
        };
        MaintenanceOutActivityFlow outFlow = new MaintenanceOutActivityFlow(this, semaphore)
        {
            @Override
            public void registerMaintenanceList(List<Maintenance> maintenanceList)
            {
                inFlow.collectMaintenanceInfo(ListExtensions.single(maintenanceList));
            }
        };
        maintenanceFlow = new InspectionActivityFlow(this, semaphore, inFlow, outFlow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // MiraActivity only reads layout and view ids from a non-null bundle.
        if (savedInstanceState == null)
        {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt(CONTENT_VIEW_KEY, R.layout.activity_inspection);
        savedInstanceState.putInt(MAIN_VIEW_KEY, R.id.rlInspection);
        savedInstanceState.putInt(PROGRESS_VIEW_KEY, R.id.progressBar);
        savedInstanceState.putInt(PROGRESS_TEXT_VIEW_KEY, R.id.lblProgress);
        super.onCreate(savedInstanceState);

        findViewById(R.id.changeMode_inspection).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The mode icon cycles back to the outgoing screen.
                startActivity(new Intent(getApplicationContext(), MaintenanceOutActivity.class));
            }
        });
    }
}

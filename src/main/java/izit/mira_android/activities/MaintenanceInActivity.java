/*
 * Screen for bringing stocks back from maintenance, built on MaintenanceActivity and driven by a
 * MaintenanceInActivityFlow. It passes its own title, a key prefix, the return-side field set, and
 * StockStatus as its only model class.
 */
package izit.mira_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import be.dorvalix.mira.android.model.StockStatus;

import izit.mira_android.R;
import izit.mira_android.components.MaintenanceFields;
import izit.mira_android.strategies.maintenance.MaintenanceInActivityFlow;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class MaintenanceInActivity extends MaintenanceActivity<MaintenanceInActivityFlow>
{
    public MaintenanceInActivity()
    {
        super(R.string.FromMaintenance,
            "maintenanceIn_",
            new HashSet<>(Arrays.asList(
                MaintenanceFields.Type.Cost,
                MaintenanceFields.Type.Invoice,
                MaintenanceFields.Type.RemarksIn,
                MaintenanceFields.Type.ReturnDate,
                MaintenanceFields.Type.StatusIn,
                MaintenanceFields.Type.Images)),
            new HashSet<>(Collections.singletonList(StockStatus.class)));
        // MiraActivity creates semaphore in a field initializer that runs during the super call,
        // so the flow receives the shared single-permit semaphore rather than null.
        maintenanceFlow = new MaintenanceInActivityFlow(this, semaphore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            savedInstanceState = new Bundle();
        }
        // Layout ids go into the bundle before super.onCreate, which reads them to set the content
        // view and find the main and progress views.
        savedInstanceState.putInt(CONTENT_VIEW_KEY, R.layout.activity_maintenance_in);
        savedInstanceState.putInt(MAIN_VIEW_KEY, R.id.rlMaintenanceIn);
        savedInstanceState.putInt(PROGRESS_VIEW_KEY, R.id.progressBar);
        savedInstanceState.putInt(PROGRESS_TEXT_VIEW_KEY, R.id.lblProgress);
        super.onCreate(savedInstanceState);

        // The mode switch opens InspectionActivity on top of this screen; this activity is not
        // finished.
        findViewById(R.id.changeMode_frommaintenance).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(getApplicationContext(), InspectionActivity.class));
            }
        });
    }
}

/*
 * Screen for sending stocks to maintenance, built on MaintenanceActivity with the outgoing field
 * set and driven by a MaintenanceOutActivityFlow. Supplier, Employee and StockStatus are its model
 * classes. Its mode switch opens MaintenanceInActivity, and its search button is tied to the
 * outgoing filter screen.
 */
package izit.mira_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import be.dorvalix.mira.android.model.Employee;
import be.dorvalix.mira.android.model.StockStatus;
import be.dorvalix.mira.android.model.Supplier;

import izit.mira_android.R;
import izit.mira_android.components.MaintenanceFields;
import izit.mira_android.strategies.maintenance.MaintenanceOutActivityFlow;

import java.util.Arrays;
import java.util.HashSet;

public class MaintenanceOutActivity extends MaintenanceActivity<MaintenanceOutActivityFlow>
{
    public MaintenanceOutActivity()
    {
        super(R.string.OnMaintenance,
            "maintenanceOut_",
            new HashSet<>(Arrays.asList(
                MaintenanceFields.Type.MaintenanceType,
                MaintenanceFields.Type.MaintenanceConditions,
                MaintenanceFields.Type.MaintenanceDate,
                MaintenanceFields.Type.ExpectedReturnDate,
                MaintenanceFields.Type.RemarksOut,
                MaintenanceFields.Type.Supplier,
                MaintenanceFields.Type.Employee,
                MaintenanceFields.Type.StatusOut,
                MaintenanceFields.Type.Images)),
            new HashSet<>(Arrays.asList(Supplier.class, Employee.class, StockStatus.class)));
        // As in MaintenanceInActivity, the flow gets the semaphore that MiraActivity's field
        // initializer created during the super call.
        maintenanceFlow = new MaintenanceOutActivityFlow(this, semaphore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            savedInstanceState = new Bundle();
        }
        // Filled before super.onCreate because MiraActivity reads these keys to inflate the layout
        // and locate the views that showProgress switches between.
        savedInstanceState.putInt(CONTENT_VIEW_KEY, R.layout.activity_maintenance_out);
        savedInstanceState.putInt(MAIN_VIEW_KEY, R.id.rlOnMaintenance);
        savedInstanceState.putInt(PROGRESS_VIEW_KEY, R.id.progressBar);
        savedInstanceState.putInt(PROGRESS_TEXT_VIEW_KEY, R.id.lblProgress);
        super.onCreate(savedInstanceState);

        // Starts MaintenanceInActivity on top of this screen without finishing it.
        findViewById(R.id.changeMode_onmaintenance).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(getApplicationContext(), MaintenanceInActivity.class));
            }
        });
        // Runs after super.onCreate so the inflated layout is available when the search button is
        // tied to MaintenanceFilterActivity.MaintenanceOutFilterActivity.
        configureSearchButton(MaintenanceFilterActivity.MaintenanceOutFilterActivity.class);
    }
}

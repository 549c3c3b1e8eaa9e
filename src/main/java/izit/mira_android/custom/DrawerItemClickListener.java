/*
 * Routes navigation drawer taps by list position. The first four positions open activities. Any
 * other position signs out: it sends a DELETE for the refresh token to the backend, and the tokens
 * are cleared locally only after that request succeeds.
 */
package izit.mira_android.custom;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import be.dorvalix.mira.android.ISettings;
import be.dorvalix.mira.android.connection.AsyncResponse;

import izit.mira_android.MiraSettings;
import izit.mira_android.activities.CheckoutActivity;
import izit.mira_android.activities.MaintenanceOutActivity;
import izit.mira_android.activities.MiraActivity;
import izit.mira_android.activities.Settings;
import izit.mira_android.activities.StockConsultation;
import izit.mira_android.connection.HttpTask;
import izit.mira_android.controllers.ApplicationController;

public class DrawerItemClickListener extends MiraActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer's context is the hosting activity; the error branches cast it to
        // MiraActivity, so the drawer must sit in one.
        final Context sender = parent.getContext();
        // Positions are fixed indexes, so reordering the drawer items means changing these
        // branches too.
        if (position == 0) { //Checkout
            sender.startActivity(new Intent(sender, CheckoutActivity.class));
        } else if (position == 1) { //Stock Consultation
            sender.startActivity(new Intent(sender, StockConsultation.class));
        } else if (position == 2) { //Maintenance Out
            sender.startActivity(new Intent(sender, MaintenanceOutActivity.class));
        } else if (position == 3) { //Settings
            sender.startActivity(new Intent(sender, Settings.class));
        } else {
            // Both the settings constructor and the HttpTask constructor can throw, which is why
            // the whole request setup is wrapped here.
            try {
                ISettings settings = new MiraSettings(PreferenceManager.getDefaultSharedPreferences(sender.getApplicationContext()));
                // On success the local tokens are removed and Login opens. On failure the error is
                // shown and the user stays signed in locally, because LogOut is never reached.
                new HttpTask(sender, new AsyncResponse<String>() {
                    @Override
                    public void exception(Exception e) {
                        ((MiraActivity) sender).showError(e);
                    }

                    @Override
                    public void success(String data) {
                        ApplicationController.LogOut(sender);
                    }
                }).execute("DELETE", "token?rt=" + settings.getRefreshToken());
            } catch (Exception e) {
                ((MiraActivity) sender).showError(e);
            }
        }
    }
}

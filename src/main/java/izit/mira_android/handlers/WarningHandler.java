/*
 * Shows warnings one at a time as dialogs, using a RecursiveIterator.
 */
package izit.mira_android.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import izit.mira_android.Callback;
import izit.mira_android.R;
import izit.mira_android.RecursiveIterator;

import java.util.List;

public class WarningHandler {
    public static void showWarnings(Context context, List<String> warnings, Callback finalCallback) {
        // An empty list goes straight to finalCallback's finish. Pressing OK moves on to the next
        // warning; Cancel, or dismissing the dialog, cancels the whole sequence with null.
        new RecursiveIterator<String>(warnings, finalCallback) {
            @Override
            protected void next(String warning) {
                // The next dialog opens only from a button press, so warnings never stack.
                new AlertDialog.Builder(context).setTitle(context.getString(R.string.Warning)).setMessage(warning)
                        .setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                next();
                            }
                        }).setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel(null);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(null);
                    }
                }).show();
            }
        }.next();
    }
}

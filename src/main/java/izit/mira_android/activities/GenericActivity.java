/*
 * Base for screens that look up an object by barcode. The barcode can come from a manual entry
 * dialog, from a camera scan through ZXing's IntentIntegrator, or from key events that carry
 * characters. Every path ends in the subclass's getObjectByBarcode. The manual and camera paths
 * show a searching progress first; the key path does not. Subclasses pass a string resource id for
 * the action bar title, and isScanning is true from scanBarcode until the next onActivityResult.
 */
package izit.mira_android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import izit.mira_android.R;
import izit.mira_android.zxing.AnyOrientationCaptureActivity;

/**
 * Generic Activity class where others can derive from.
 * Mostly used to scan barcodes.
 */
public abstract class GenericActivity extends MiraActivity {

    /**
     * Only the resource id is kept in the constructor; the text is resolved in onCreate, once
     * resources are available.
     */
    final private int titleId;
    protected String title;
    /**
     * Set true when a camera scan starts and reset on every activity result, whatever its outcome.
     */
    protected boolean isScanning;

    public GenericActivity(int titleId) {
        this.titleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getString(titleId);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        isScanning = false;
    }

    /**
     * Prompt user for barcode manually
     */
    protected void promptManual() {
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without a parent, since the dialog takes the view through setView.
        final View barcodeDialogView = inflater.inflate(R.layout.prompt_barcode, null);
        final EditText txtBarcode = (EditText) barcodeDialogView.findViewById(R.id.txtBarcode);

        // The barcode text is passed to the lookup as typed, without trimming.
        final AlertDialog dialog =
                new AlertDialog.Builder(this)
                        .setView(barcodeDialogView)
                        .setPositiveButton(getString(R.string.Search), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgress(true, getString(R.string.Searching));
                                getObjectByBarcode(txtBarcode.getText().toString());
                            }
                        })
                        .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgress(false);
                                dialog.dismiss();
                            }
                        })
                        .create();
        // Dialog buttons exist only once the dialog is shown, so Search is disabled in the show
        // listener, which keeps an empty barcode from being searched.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        });
        // Search is enabled again whenever the field is non-empty and disabled when it is cleared.
        txtBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(s));
            }
        });
        dialog.show();
    }

    /**
     * Scan a barcode through the camera
     */
    protected void scanBarcode() {
        // start the scanner
        isScanning = true;
        // Uses a capture activity with the orientation lock turned off and a beep on a successful
        // scan.
        IntentIntegrator api = new IntentIntegrator(GenericActivity.this);
        api.setCaptureActivity(AnyOrientationCaptureActivity.class);
        api.setOrientationLocked(false);
        api.setBeepEnabled(true);
        api.initiateScan();
    }

    /**
     * Barcode received as key event characters
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only events that carry characters, as a keyboard-wedge scanner sends them, are treated
        // as a barcode, and their text is trimmed. Other keys, back included, get the default
        // handling.
        if (event.getCharacters() != null) {
            // Surrounding whitespace is trimmed before the lookup.
            String scanData = event.getCharacters().trim();
            getObjectByBarcode(scanData);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult gives null for a result that is not a scan, and that case shows the
        // not-found warning.
        IntentResult scanResult =
                IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            String contents = scanResult.getContents();
            // Null contents, as when the scan is cancelled, end without a lookup or a message.
            if (contents != null) {
                showProgress(true, getString(R.string.Searching));
                getObjectByBarcode(contents);
            }
        } else {
            showMessage(getString(R.string.Warning), getString(R.string.BarcodeNotFound));
        }

        isScanning = false;
    }

    /**
     * Get database object by the barcode
     * @param barcode   barcode string
     */
    protected abstract void getObjectByBarcode(String barcode);
}

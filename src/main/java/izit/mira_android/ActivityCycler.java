package izit.mira_android;

import android.app.Activity;
import android.content.Intent;

import be.dorvalix.mira.android.connection.AsyncResponse;

import izit.mira_android.activities.MiraActivity;

import java.util.List;

/**
 * Cycler for activity results. Iterates over a list of items, and for each item launches an
 * activity with a given request code. It calls {@code createIntent} to construct the intent for a
 * given item, lazily when that item is reached.
 * <p/>
 * At the end it will execute the given callback.
 * <p/>
 * Activity results have to be passed to {@code onActivityResult}.
 */
public abstract class ActivityCycler<E> {

    private int requestCode;
    private Callback callback;
    private List<E> itemList;
    private AsyncResponse<E> delegate;

    private MiraActivity context;

    public ActivityCycler(final MiraActivity context, List<E> itemList, int requestCode, final Callback callback) {
        this.context = context;
        this.itemList = itemList;
        this.requestCode = requestCode;
        this.callback = callback;

        // Shared by every item. Success hides the progress and advances to the next item. Failure
        // hides it and ends the whole run through callback.cancel, and the remaining items are
        // never launched.
        this.delegate = new AsyncResponse<E>() {
            @Override
            public void success(E output) {
                context.showProgress(false);
                cycle();
            }

            @Override
            public void exception(Exception e) {
                context.showProgress(false);
                callback.cancel(e);
            }
        };
    }

    /**
     * Removes items from the caller's list, so the list is consumed and one call starts the run.
     * An empty list finishes at once.
     */
    public final void cycle() {
        if (!itemList.isEmpty()) {
            E item = itemList.remove(0);
            context.startActivityForResult(createIntent(item), this.requestCode);
        } else { // no items left
            callback.finish();
        }
    }

    protected abstract Intent createIntent(E item);

    /**
     * Returns true when the request code belongs to this cycler, so the caller can stop
     * dispatching. A cancelled activity skips its item and moves on. Any other result code throws.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The progress shown here is hidden only by the delegate. handleResult must
                // therefore eventually call success or exception, or the indicator stays up and
                // the run stalls.
                context.showProgress(true, context.getString(R.string.Processing));
                handleResult(data, this.delegate);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                this.cycle();
            } else {
                throw new IllegalArgumentException("Unhandled result code " + resultCode);
            }
            return true;
        } else {
            return false;
        }
    }

    protected abstract void handleResult(Intent data, AsyncResponse<E> delegate);

}

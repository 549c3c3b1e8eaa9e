/*
 * Consumes a list one item at a time: each call to next() removes the first item from the caller's
 * list and passes it to next(item). Once the list is empty it reports finish to the Callback
 * instead. Subclasses can end early through cancel or finish.
 */
package izit.mira_android;

import java.util.List;

public abstract class RecursiveIterator<I> {

    private List<I> items;

    private Callback callback;

    public RecursiveIterator(List<I> items, Callback callback) {
        this.items = items;
        this.callback = callback;
    }

    public final void next() {
        if (!this.items.isEmpty()) {
            next(this.items.remove(0));
        } else { // no items left
            finish();
        }
    }

    protected final void cancel(Object reason) {
        this.callback.cancel(reason);
    }

    protected final void finish() {
        this.callback.finish();
    }

    protected abstract void next(I item);

}

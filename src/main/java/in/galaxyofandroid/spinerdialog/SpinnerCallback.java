/*
 * Handles a picked item; label defaults to toString and supplies the filter text.
 */
package in.galaxyofandroid.spinerdialog;

public abstract class SpinnerCallback<E> {

    public abstract void onClick(E item);

    public String label(E item) {
        return item.toString();
    }

}

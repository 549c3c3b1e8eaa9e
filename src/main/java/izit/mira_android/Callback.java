/*
 * Completion listener: finish ends normally, cancel ends with a reason.
 */
package izit.mira_android;

public interface Callback {

    void finish();

    void cancel(Object reason);

}

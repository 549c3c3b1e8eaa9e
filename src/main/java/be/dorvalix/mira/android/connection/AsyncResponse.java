/*
 * Callback receiving either the failure or the string result of an HttpTask.
 */
package be.dorvalix.mira.android.connection;

public interface AsyncResponse<T> {
    void exception(Exception ex);
    void success(T response);
}

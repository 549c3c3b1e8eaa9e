/*
 * Spinner dialog callback that adds isEnabled, returning true unless a subclass overrides it.
 */
package izit.mira_android.components;

public abstract class SpinnerCallback<E> extends in.galaxyofandroid.spinerdialog.SpinnerCallback<E>
{
  public boolean isEnabled()
  {
    return true;
  }
}

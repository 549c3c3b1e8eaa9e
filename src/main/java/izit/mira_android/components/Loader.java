/*
 * Counts the tasks running for one activity so its progress indicator stays on until the last of
 * them ends, and holds their errors until then. Each AsyncResponse counts as one task from its
 * construction until success or exception; showProgress can also be called directly in matched
 * pairs.
 */
package izit.mira_android.components;

import izit.mira_android.activities.MiraActivity;

import java.util.ArrayList;
import java.util.List;

public class Loader
{
  private final MiraActivity context;
  private final boolean showErrors;
  private final List<Exception> exceptions;
  private int taskCount;

  /**
   * Creating a response starts a task, so it must end in success or exception to bring the count
   * back down.
   */
  public abstract class AsyncResponse<T> implements be.dorvalix.mira.android.connection.AsyncResponse<T>
  {
    public AsyncResponse()
    {
      showProgress(true);
    }

    public void success(T result)
    {
      showProgress(false);
      successInternal(result);
    }

    protected abstract void successInternal(T result);

    public void exception(Exception exception)
    {
      // Stored before the count drops, so if this was the last task the error is shown in the same
      // call.
      exceptions.add(exception);
      showProgress(false);
      exceptionInternal();
    }

    protected void exceptionInternal()
    {
    }
  }

  public Loader(MiraActivity context, boolean showErrors)
  {
    this.context = context;
    this.showErrors = showErrors;
    this.exceptions = new ArrayList<>();
  }

  public synchronized void showProgress(boolean show)
  {
    showProgress(show, null);
  }

  public synchronized void showProgress(boolean show, String label)
  {
    if (show)
    {
      taskCount++;
      context.showProgress(true, label);
    }
    else
    {
      taskCount--;

      // More ends than starts; the count is already below zero when this throws.
      if (taskCount < 0)
      {
        throw new IllegalStateException("Negative task count");
      }
      else if (taskCount == 0)
      {
        context.showProgress(false);

        if (showErrors)
        {
          for (Exception exception : exceptions)
          {
            context.showError(exception);
          }
        }
        // Each error is shown once, so later tasks do not bring it back.
        exceptions.clear();
      }
    }
  }
}

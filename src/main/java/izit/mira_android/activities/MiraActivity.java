/*
 * Base activity that inflates its layout from resource ids passed in the onCreate bundle, and
 * offers shared dialogs and a progress overlay. Subclasses put CONTENT_VIEW_KEY, MAIN_VIEW_KEY,
 * PROGRESS_VIEW_KEY and PROGRESS_TEXT_VIEW_KEY into the bundle before calling onCreate. The views
 * found from those ids are the ones showProgress switches between. showError builds on
 * showMessage, and the semaphore is exposed to subclasses as a one-permit lock.
 */
package izit.mira_android.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import izit.mira_android.R;
import izit.mira_android.handlers.ErrorHandler;

import java.util.concurrent.Semaphore;

@SuppressWarnings("deprecation")
public class MiraActivity extends AppCompatActivity
{
    public static final String CONTENT_VIEW_KEY = "izit.mira_android.activities.MiraActivity.CONTENT_VIEW_KEY";
    public static final String MAIN_VIEW_KEY = "izit.mira_android.activities.MiraActivity.MAIN_VIEW_KEY";
    public static final String PROGRESS_VIEW_KEY = "izit.mira_android.activities.MiraActivity.PROGRESS_VIEW_KEY";
    public static final String PROGRESS_TEXT_VIEW_KEY = "izit.mira_android.activities.MiraActivity.PROGRESS_TEXT_VIEW_KEY";
    /**
     * One permit, created as a field initializer so it already exists inside subclass
     * constructors.
     */
    protected final Semaphore semaphore = new Semaphore(1);
    private View mMainView;
    private View mProgressView;
    private TextView mProgressTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without a bundle no layout is set and the private view fields stay null, so only
        // subclasses that supplied the keys can use showProgress. A missing key reads as 0.
        if (savedInstanceState != null)
        {
            setContentView(savedInstanceState.getInt(CONTENT_VIEW_KEY));
            mMainView = findViewById(savedInstanceState.getInt(MAIN_VIEW_KEY));
            mProgressView = findViewById(savedInstanceState.getInt(PROGRESS_VIEW_KEY));
            mProgressTextView = (TextView) findViewById(savedInstanceState.getInt(PROGRESS_TEXT_VIEW_KEY));
        }
    }

    public final Dialog showMessage(String title, String message)
    {
        return showMessage(title, message, null);
    }

    /**
     * A null clickListener still shows the OK button; tapping it only dismisses the dialog. The
     * shown dialog is returned so callers can attach further listeners.
     */
    public final Dialog showMessage(String title, String message, DialogInterface.OnClickListener clickListener)
    {
        return new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton(getString(R.string.OK), clickListener)
            .show();
    }

    public void showError(Object responseData)
    {
        showError(responseData, null);
    }

    public void showError(Object message, final izit.mira_android.Callback callback)
    {
        // Without a callback both listeners stay null and the dialog only dismisses. With a
        // callback, OK calls callback.finish() and cancelling the dialog, for example with back,
        // calls callback.cancel(null).
        DialogInterface.OnClickListener clickListener = null;
        DialogInterface.OnCancelListener onCancelListener = null;
        if (callback != null)
        {
            clickListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    callback.finish();
                }
            };
            onCancelListener = new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    callback.cancel(null);
                }
            };
        }
        // ErrorHandler.interpret turns the message object into the text shown under the Error
        // title.
        showMessage(getString(R.string.Error), ErrorHandler.interpret(this, message), clickListener)
            .setOnCancelListener(onCancelListener);
    }

    public void showProgress(final boolean show, String message)
    {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            // Visibility is set at once and set again in each onAnimationEnd, while alpha fades
            // over the system short animation time.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mMainView.setVisibility(show ? View.GONE : View.VISIBLE);
            mMainView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    mMainView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
            // The label is toggled together with the spinner. A null or empty message keeps the
            // label's previous text, which is why showProgress(show) passes an empty string.
            mProgressTextView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (message != null && !message.isEmpty())
            {
                mProgressTextView.setText(message);
            }
        }
        else
        {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mMainView.setVisibility(show ? View.GONE : View.VISIBLE);
            // On this path the message argument is not applied, so the label shows whatever text
            // it already holds.
            mProgressTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showProgress(final boolean show)
    {
        // The empty string keeps the progress label's current text.
        showProgress(show, "");
    }
}

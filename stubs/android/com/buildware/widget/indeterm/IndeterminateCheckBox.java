/*
 * Stand-in for the IndeterminateCheckBox library (com.buildware.widget.indeterm), which no registry
 * reachable here serves: a check box with a third, indeterminate state. getState() is true when
 * checked, false when unchecked and null when indeterminate; a click toggles.
 */
package com.buildware.widget.indeterm;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class IndeterminateCheckBox extends AppCompatCheckBox {

    public interface OnStateChangedListener {
        void onStateChanged(IndeterminateCheckBox checkBox, Boolean state);
    }

    private boolean indeterminate;
    private OnStateChangedListener onStateChangedListener;

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        if (indeterminate)
            setState(true);
        else
            setState(!isChecked());
    }

    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    public void setState(Boolean state) {
        Boolean old = getState();
        indeterminate = state == null;
        if (state != null)
            super.setChecked(state);
        // Here the indeterminate state shows only as half opacity of the whole view, unlike the
        // library, which draws it through its own indeterminate drawable state on the check mark.
        setAlpha(indeterminate ? 0.5f : 1f);
        refreshDrawableState();
        if (onStateChangedListener != null && (old == null ? state != null : !old.equals(state)))
            onStateChangedListener.onStateChanged(this, state);
    }

    @Override
    public void setChecked(boolean checked) {
        if (onStateChangedListener == null) {
            indeterminate = false;
            super.setChecked(checked);
        } else {
            setState(checked);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }
}

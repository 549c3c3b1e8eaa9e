/*
 * Three-state checkbox whose public tri-state is a remapping of the base IndeterminateCheckBox
 * state. translate swaps null and false and leaves true unchanged, so one method converts in both
 * directions. toggle steps through null, true and false in the remapped terms, and state-change
 * listeners are wrapped so they also receive remapped values.
 */
package izit.mira_android;

import android.content.Context;
import android.util.AttributeSet;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

public class CheckBox3 extends IndeterminateCheckBox {

    public CheckBox3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        // Cycles through the tri-states: null -> true -> false -> null
        Boolean triState = getTriState();
        if (triState == null) {
            setTriState(true);
        } else if (triState) {
            setTriState(false);
        } else {
            setTriState(null);
        }
    }

    public Boolean getTriState() {
        return translate(getState());
    }

    public void setTriState(Boolean triState) {
        setState(translate(triState));
    }

    public Boolean translate(Boolean triState) {
        // Applying this twice returns the input: null becomes false and then null again, so
        // getTriState and setTriState can both use it; a base state of null reads as false.
        if (triState == null) {
            return false;
        } else if (triState == true) {
            return true;
        } else {
            return null;
        }
    }

    @Override
    public void setOnStateChangedListener(final OnStateChangedListener listener) {
        // Listeners see the same remapped value that getTriState returns, not the raw base state.
        super.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void onStateChanged(IndeterminateCheckBox box, Boolean state) {
                listener.onStateChanged(box, translate(state));
            }
        });
    }

}

// Stand-in for the vendor UI kit's switch (not served): a framework Switch. With a wait listener
// set, a tap does not toggle: the listener is asked and the app sets the new state itself.
package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class VMoveBoolButton extends Switch {
    /** Told when the checked state changes. */
    public interface n_2 {
        void b(VMoveBoolButton button, boolean checked);
    }

    /** Asked on a tap when set; the switch then waits for the app to set its state. */
    public interface o_2 {
        void a(VMoveBoolButton button);
    }

    private n_2 checkedChangeListener;
    private o_2 waitListener;
    private boolean notWait;
    private int callbackType;

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.switchStyle);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBBKCheckedChangeListener(n_2 listener) {
        this.checkedChangeListener = listener;
    }

    public void setOnWaitListener(o_2 listener) {
        this.waitListener = listener;
    }

    public void setNotWait(boolean notWait) {
        this.notWait = notWait;
    }

    /** Kept for the callers; the listener hears only changes made by the user (see setCheckedInternal). */
    public void setCallbackType(int type) {
        this.callbackType = type;
    }

    public int getCallbackType() {
        return callbackType;
    }

    @Override
    public void toggle() {
        if (waitListener != null && !notWait) {
            waitListener.a(this);
            return;
        }
        setCheckedInternal(!isChecked(), true);
    }

    @Override
    public void setChecked(boolean checked) {
        setCheckedInternal(checked, false);
    }

    /** Sets the state at once, without animation. */
    public void setCheckedDirectly(boolean checked) {
        setCheckedInternal(checked, false);
        jumpDrawablesToCurrentState();
    }

    // Only a tap tells the listener: the screens set a switch from what they store and from the
    // outcome of a login or a password check without it being taken as the user's choice.
    private void setCheckedInternal(boolean checked, boolean fromUser) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && checkedChangeListener != null && fromUser) {
            checkedChangeListener.b(this, checked);
        }
    }
}

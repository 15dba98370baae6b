// Stand-in for the phone maker's framework switch widget android.widget.BbkMoveBoolButton (not in
// android-all): a working on/off switch built on the platform Switch, which draws itself and keeps
// its checked state; changes go to the OnBBKCheckedChangeListener.
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BbkMoveBoolButton extends Switch {

    /** Told when the switch is turned on or off. */
    public interface OnBBKCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton button, boolean isChecked);
    }

    public BbkMoveBoolButton(Context context) {
        super(context);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbkMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBBKCheckedChangeListener(final OnBBKCheckedChangeListener listener) {
        if (listener == null) {
            setOnCheckedChangeListener(null);
            return;
        }
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(BbkMoveBoolButton.this, isChecked);
            }
        });
    }
}

package app.timelimit.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;

import com.torviria.widget.selection.VRadioButton;

/**
 * A radio button that ignores restored instance state from the view hierarchy.
 */
public class StateFreeRadioButton extends VRadioButton {
    public StateFreeRadioButton(Context context) {
        super(context);
    }

    /**
     * Empty body skips restoring saved state, so state set in code is not overwritten after
     * recreation.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {

    }
}

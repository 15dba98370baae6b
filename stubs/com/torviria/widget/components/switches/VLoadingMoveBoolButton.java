// Stand-in for the vendor UI kit's switch with a loading state (not served): a FrameLayout holding
// a VMoveBoolButton and a small progress spinner shown while loading.
package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class VLoadingMoveBoolButton extends FrameLayout {
    private final VMoveBoolButton moveBoolButton;
    private final ProgressBar loadingView;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        moveBoolButton = new VMoveBoolButton(context);
        addView(moveBoolButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public VMoveBoolButton getMoveBoolButton() {
        return moveBoolButton;
    }

    /** Whether the switch is on. */
    public boolean d() {
        return moveBoolButton.isChecked();
    }

    public boolean isChecked() {
        return moveBoolButton.isChecked();
    }

    public void setChecked(boolean checked) {
        moveBoolButton.setChecked(checked);
    }

    public void setCheckedDirectly(boolean checked) {
        moveBoolButton.setCheckedDirectly(checked);
    }

    public void setOnBBKCheckedChangeListener(VMoveBoolButton.n_2 listener) {
        moveBoolButton.setOnBBKCheckedChangeListener(listener);
    }

    public void setOnWaitListener(VMoveBoolButton.o_2 listener) {
        moveBoolButton.setOnWaitListener(listener);
    }

    public void setNotWait(boolean notWait) {
        moveBoolButton.setNotWait(notWait);
    }

    public void setCallbackType(int type) {
        moveBoolButton.setCallbackType(type);
    }

    /** Shows the spinner in place of the switch while something loads. */
    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        moveBoolButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        moveBoolButton.setEnabled(enabled);
    }

    @Override
    public boolean performClick() {
        return moveBoolButton.performClick();
    }
}

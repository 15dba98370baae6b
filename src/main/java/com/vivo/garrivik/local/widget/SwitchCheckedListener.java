package com.vivo.garrivik.local.widget;

import android.widget.BbkMoveBoolButton;

/**
 * Passes a switch change of a SwitchPreferenceView on to its listener, with the row position.
 */
class SwitchCheckedListener implements BbkMoveBoolButton.OnBBKCheckedChangeListener {
    final SwitchPreferenceView view;
    final SwitchPreferenceView.OnCheckedChangeListener listener;
    final int position;

    SwitchCheckedListener(SwitchPreferenceView view, SwitchPreferenceView.OnCheckedChangeListener listener, int position) {
        this.view = view;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(BbkMoveBoolButton button, boolean isChecked) {
        if (this.listener != null) {
            this.listener.onCheckedChanged(this.position, isChecked);
        }
    }
}

/*
 * Shows SelectRoleActivity's parentTips view while the watched compound button is checked, and
 * hides it while it is unchecked.
 */
package com.vivo.garrivik.local.view;

import android.view.View;
import android.widget.CompoundButton;

class RoleCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /** The activity. */
    final SelectRoleActivity activity;

    /**
     * Instantiates a new role check change listener.
     *
     * @param activity the activity
     */
    RoleCheckChangeListener(SelectRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            this.activity.parentTips.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the layout, so nearby views do
            // not shift when the button toggles.
            this.activity.parentTips.setVisibility(View.INVISIBLE);
        }
    }
}

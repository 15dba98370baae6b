/*
 * A ListContent row that uses widget type 3 and takes its switch view from ListContent as a
 * VLoadingMoveBoolButton. Callers receive state changes through CheckedCallback, along with the
 * row position they registered. For accessibility, the button is hidden, and a delegate on the row
 * marks the node as checkable, sets its checked flag from the button's d(), and gives Switch as
 * its class name. The style methods choose card and divider looks for a row that heads a group or
 * stands alone.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;

public class VSwitchListContent extends ListContent {
    private final VLoadingMoveBoolButton switchButton;

    public VSwitchListContent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // This must run before getSwitchView is read two lines below. The cast there throws
        // ClassCastException if the returned view is not a VLoadingMoveBoolButton.
        setWidgetType(3);
        setSelectable(false);
        switchButton = (VLoadingMoveBoolButton) getSwitchView();
        updateContentDescription();
    }

    public boolean getChecked() {
        if (switchButton != null) {
            return switchButton.d();
        }
        return false;
    }

    /**
     * pos is passed back unchanged, so one callback can serve many rows. Each call replaces the
     * earlier listener, and callback must be non-null by the time the button fires.
     */
    public void setOnCheckedListener(final int pos, final CheckedCallback callback) {
        if (switchButton != null) {
            switchButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.n_2() {
                @Override
                public void b(VMoveBoolButton vMoveBoolButton, boolean checked) {
                    callback.onCheckedChanged(pos, checked);
                    updateContentDescription();
                }
            });
        }
    }

    public void setCheckedDirectly(Boolean checked) {
        if (switchButton != null) {
            switchButton.setCheckedDirectly(checked);
            updateContentDescription();
        }
    }

    public void setChecked(Boolean checked) {
        if (switchButton != null) {
            switchButton.setChecked(checked);
            updateContentDescription();
        }
    }

    /**
     * Title and subtitle are joined with no separator: "Sound" and "Muted" give "SoundMuted". If
     * both are empty, the earlier description is kept rather than cleared.
     */
    public void updateContentDescription() {
        if (switchButton == null) {
            return;
        }
        TextView content = getTitleView();
        TextView subContent = getSubtitleView();
        String contentDescription = (null == content ? "" : content.getText().toString()) + (null == subContent ? "" : subContent.getText().toString());
        if (!TextUtils.isEmpty(contentDescription)) {
            setContentDescription(contentDescription);
        }
        switchButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Each call installs a new delegate in place of the previous one. The delegate reads the
        // button whenever a node is built, so the reported checked flag stays current between
        // calls.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(switchButton.d());
                info.setClassName(Switch.class.getName());
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (switchButton != null) {
            switchButton.setEnabled(enabled);
        }
    }

    /**
     * Switch on: the row heads a card whose rows follow below it.
     */
    public void showOpenedStyle() {
        setTopCardStyle();
    }

    /**
     * Switch off: the row is a card of its own.
     */
    public void showClosedStyle() {
        setSingleCardStyle();
    }

    /**
     * The divider below the row shows only while rows follow it (switch on).
     */
    public void updateStyle(boolean opened) {
        showDivider(opened);
        updateCardStyle();
    }

    /**
     * In the minor-mode guide the switch row stands alone: its own card, no divider.
     */
    public void applyMinorStyle() {
        setSingleCardStyle();
        showDivider(false);
    }

    /**
     * Forwarded to the button. The call is ignored when no switch button exists.
     */
    public void setCallbackType(int callbackType) {
        if (switchButton != null) {
            switchButton.setCallbackType(callbackType);
        }
    }

    public void setNotWait(boolean notWait) {
        if (switchButton != null) {
            switchButton.setNotWait(notWait);
        }
    }

    public void setOnWaitListener(VMoveBoolButton.o_2 onWaitListener) {
        switchButton.setOnWaitListener(onWaitListener);
    }

    /**
     * Implemented by the owner of a list of switch rows, which tells rows apart by the pos given
     * to setOnCheckedListener.
     */
    public interface CheckedCallback {

        void onCheckedChanged(int pos, boolean isChecked);
    }
}
